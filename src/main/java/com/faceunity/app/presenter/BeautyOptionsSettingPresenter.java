package com.faceunity.app.presenter;

import android.content.Context;

import com.app.j.AnchorImp;
import com.faceunity.app.iview.IBeautyOptionsSettingView;

import app.presenter2.BasePresenter;
import app.view.BaseView;

// 美颜设置页: 持有本地画面 (预览) 对象
public class BeautyOptionsSettingPresenter extends BasePresenter {
    public IBeautyOptionsSettingView view;
    public AnchorImp anchorImp;

    public BeautyOptionsSettingPresenter(IBeautyOptionsSettingView view) {
        this.view = view;
        anchorImp = new AnchorImp((Context) view);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public AnchorImp getAnchorImp() {
        return anchorImp;
    }
}
