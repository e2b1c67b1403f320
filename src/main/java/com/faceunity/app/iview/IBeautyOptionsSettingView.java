package com.faceunity.app.iview;

import app.view.BaseView;

// 美颜设置页
public interface IBeautyOptionsSettingView extends BaseView {
}
