package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Level;
import com.bravatro.cyretor.R;

import app.dialog.BaseDialog;
import app.presenter2.ImagePresenter;

/**
 * 用户的魅力等级: 头像、等级图标、等级与说明; "查看等级"打开魅力等级页
 */
public class CharmLevelDialog extends BaseDialog {
    public Level level;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            dismiss();
            if (v.getId() == R.id.tv_level_more) {
                RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl(getLevelUrl());
            }
        }
    };

    public CharmLevelDialog(Activity activity, Level level) {
        super(activity, R.style.base_dialog);
        this.level = level;
        setContentView(R.layout.dialog_level_info);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        ((TextView) findViewById(R.id.tv_level)).setText("Lv." + level.getLevel());
        ((TextView) findViewById(R.id.tv_describe)).setText(level.getDescribe());
        imageLoader.loadImageWithPlaceholder(level.getAvatar(), (ImageView) findViewById(R.id.iv_avatar), R.mipmap.icon_default_avatar);
        imageLoader.loadImage(level.getLevel_icon_url(), (ImageView) findViewById(R.id.iv_level));
        findViewById(R.id.tv_level_more).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    public String getTitle() {
        return getContext().getString(R.string.level_charm_title);
    }

    public String getLevelUrl() {
        return "app://users/charm";
    }
}
