package guide;

import android.app.Activity;
import android.view.View;

import com.bravatro.cyretor.view.HintView;

import java.util.ArrayList;
import java.util.List;

// 新手引导 (GuideView) 以 HintView.Position 指定说明图的位置, 结束时回调 FinishListener
public class GuideOverlay extends GuideView {

    public GuideOverlay(Activity activity, List<View> targets, int[] iconResIds, List<HintView.Position> positions, List<Integer> textResIds) {
        super(activity, targets, iconResIds, toDirections(positions), textResIds);
    }

    public static List<HintView.Direction> toDirections(List<HintView.Position> positions) {
        List<HintView.Direction> directions = new ArrayList<>();
        for (HintView.Position position : positions) directions.add(HintView.Direction.valueOf(position.name()));
        return directions;
    }

    public void setListener(final FinishListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) listener.onFinish();
            }
        });
    }

    public interface FinishListener {
        void onFinish();
    }
}
