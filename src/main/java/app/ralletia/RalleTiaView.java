package app.ralletia;

import mvp.BaseView;

public interface RalleTiaView extends BaseView {

    void onSaveSuccess();

    void getOptionSuccess();
}
