package popup;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.listener.ViewClickListener;

import ui2.GuideHelper;

// 首页的悬浮引导入口 (邀请引导 / 领现金任务), 同 GuideHelper.showOverlay
public class GuidePopupHelper {
    public static ImageView showPopup(Activity activity, RelativeLayout root, int imageRes, int bottomDp, int rightDp, ViewClickListener listener) {
        return GuideHelper.showOverlay(activity, root, imageRes, bottomDp, rightDp, listener);
    }
}
