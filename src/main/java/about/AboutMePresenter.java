package about;

import android.content.Intent;
import android.net.Uri;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 关于我们: 新版本与客服信息
 */
public class AboutMePresenter extends BasePresenter {
    public AboutMeView view;

    public AboutMePresenter(AboutMeView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 查询新版本 (不弹升级框)
    public void loadUpdate() {
        getDataStore().checkUpgrade(true, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showUpdate(p);
                }
            }
        });
    }

    // 客服电话与工作时间
    public void loadChannels() {
        HTTPCaller.Instance().get(ProductChannels.class, RuntimeData.getInstance().getURL("/api/product_channels"),
                new RequestDataCallback<ProductChannels>() {
                    @Override
                    public void dataCallback(ProductChannels p) {
                        if (checkCallbackData(p, false) && p.isErrorNone()) {
                            view.showChannels(p);
                        }
                    }
                });
    }

    public void callPhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }
}
