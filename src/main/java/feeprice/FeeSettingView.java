package feeprice;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface FeeSettingView extends BaseView {

    // type: audio_price / video_price / chat_price
    void showPricePicker(String type, UserOptionP userOptionP);

    void updatePriceText(String type, User user);
}
