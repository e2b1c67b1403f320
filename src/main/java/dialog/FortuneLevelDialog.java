package dialog;

import android.app.Activity;

import com.app.model.protocol.bean.Level;
import com.bravatro.cyretor.R;

/**
 * 用户的财富等级; "查看等级"打开财富等级页
 */
public class FortuneLevelDialog extends CharmLevelDialog {

    public FortuneLevelDialog(Activity activity, Level level) {
        super(activity, level);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.level_fortune_title);
    }

    @Override
    public String getLevelUrl() {
        return "app://users/fortune";
    }
}
