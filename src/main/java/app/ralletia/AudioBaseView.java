package app.ralletia;

import mvp.BaseView;

public interface AudioBaseView extends BaseView {
    void getOptionSuccess();

    void onSaveFinished(String text);
}
