package iview;

import app.view.BaseView;

// 语音速配弹窗
public interface AudioSpeedView extends BaseView {
}
