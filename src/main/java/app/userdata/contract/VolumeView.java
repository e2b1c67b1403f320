/*
 * View contract that receives a float volume and a color given as three int RGB parts.
 */
package app.userdata.contract;

import app.view.BaseView;

public interface VolumeView extends BaseView {
    void setVolume(float val);

    void setColorRgb(int r, int g, int b);
}
