package views;

import com.app.model.protocol.bean.Fish;

import java.util.List;

import app.view.BaseView;

/** 推广位 (fish) 的视图: 弹窗、顶部横幅与悬浮三种位置 */
public interface FishAdView extends BaseView {

    void onAdDialog(Fish fish);

    void onAdBanner(List<Fish> fishes);

    void onAdFloat(Fish fish);
}
