package guide;

import android.app.Activity;
import android.view.View;

import com.bravatro.cyretor.view.HintView;

import java.util.List;

// 首页新手引导: start(第几步) 显示, onFinish 设置结束回调
public class GuideController extends GuideOverlay {

    public GuideController(Activity activity, List<View> targets, int[] iconResIds, List<HintView.Position> positions, List<Integer> textResIds) {
        super(activity, targets, iconResIds, positions, textResIds);
    }

    public GuideController start(int step) {
        show(step);
        return this;
    }

    public GuideController onFinish(final Runnable runnable) {
        setListener(new FinishListener() {
            @Override
            public void onFinish() {
                if (runnable != null) runnable.run();
            }
        });
        return this;
    }
}
