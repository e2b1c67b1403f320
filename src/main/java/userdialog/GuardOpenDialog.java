package userdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.GuardPopup;
import com.bravatro.assemble.R;

import app.api.ApiFactory;
import app.dialog.BaseDialog;
import app.presenter.GuardPopupPresenter;
import app.presenter2.ImagePresenter;
import views.GuardPopupView;

/**
 * 开通守护: 拉取对方的守护说明, 确定后打开守护页 (click_url)
 */
public class GuardOpenDialog extends BaseDialog implements GuardPopupView {
    public GuardPopupPresenter presenter;
    public int userId;
    public GuardInfo guardInfo;
    public ImageView avatarView;
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public GuardOpenDialog(Context context, int userId) {
        super(context, R.style.base_dialog);
        this.userId = userId;
        setContentView(R.layout.dialog_guard);
        avatarView = findViewById(R.id.iv_avatar);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        getPresenter().loadGuardPopup(String.valueOf(userId));
    }

    @Override
    public GuardPopupPresenter getPresenter() {
        if (presenter == null) presenter = new GuardPopupPresenter(this);
        return presenter;
    }

    @Override
    public void showGuardPopup(GuardPopup popup) {
        bindGuardInfo(popup.getGuard_info());
    }

    public void bindGuardInfo(GuardInfo info) {
        guardInfo = info;
        imageLoader.loadImage(info.getAvatar_url(), avatarView);
        titleView.setText(info.getTitle());
        contentView.setText(info.getDescription());
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (view.getId() == R.id.tv_confirm && guardInfo != null && !TextUtils.isEmpty(guardInfo.getClick_url())) {
                ApiFactory.getFunctionRouter().openUrl(guardInfo.getClick_url());
            }
        }
    };
}
