package im;

import com.app.model.protocol.bean.UploadIdCard;

import app.view.BaseView;

public interface CardIdAuthView extends BaseView {

    void showIdCardResult(UploadIdCard card);
}
