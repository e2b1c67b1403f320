package about;

import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;

import app.view.BaseView;

/**
 * 关于我们页面
 */
public interface AboutMeView extends BaseView {
    void showUpdate(UpdateP p);

    void showChannels(ProductChannels channels);
}
