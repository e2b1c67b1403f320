package app.userdata.contract;

import mvp.BaseView;

public interface VolumeView extends BaseView {
    void setVolume(float val);

    void setColorRgb(int r, int g, int b);
}
