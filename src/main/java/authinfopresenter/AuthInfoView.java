package authinfopresenter;

import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;

import app.view.BaseView;

public interface AuthInfoView extends BaseView {

    void showUpdate(UpdateP updateP);

    void showProductChannels(ProductChannels productChannels);
}
