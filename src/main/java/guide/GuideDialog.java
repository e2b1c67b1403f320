package guide;

import android.app.Activity;
import android.view.View;

import com.bravatro.cyretor.view.HintView;

import java.util.ArrayList;
import java.util.List;

// 聊天页新手引导: HintView.Anchor 指定说明图的位置, setPosition(第几步) 显示, setOnFinish 设置结束回调
public class GuideDialog extends GuideView {

    public GuideDialog(Activity activity, List<View> targets, int[] iconResIds, List<HintView.Anchor> anchors, List<Integer> textResIds) {
        super(activity, targets, iconResIds, toDirections(anchors), textResIds);
    }

    public static List<HintView.Direction> toDirections(List<HintView.Anchor> anchors) {
        List<HintView.Direction> directions = new ArrayList<>();
        for (HintView.Anchor anchor : anchors) directions.add(HintView.Direction.valueOf(anchor.name()));
        return directions;
    }

    public void setPosition(int step) {
        show(step);
    }

    public void setOnFinish(final Runnable runnable) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (runnable != null) runnable.run();
            }
        });
    }
}
