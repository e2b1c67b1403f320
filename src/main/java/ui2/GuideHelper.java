package ui2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.listener.ViewClickListener;
import com.app.util.DisplayHelper;

// 页面右下角的悬浮引导入口: 在根布局中距底部 bottomDp、距右边 rightDp 处放一张图, 点击回调
public class GuideHelper {
    public static ImageView showOverlay(Activity activity, RelativeLayout root, int imageRes, int bottomDp, int rightDp, final ViewClickListener listener) {
        if (activity == null || root == null) return null;
        final ImageView imageView = new ImageView(activity);
        imageView.setImageResource(imageRes);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = DisplayHelper.dp2px(bottomDp);
        params.rightMargin = DisplayHelper.dp2px(rightDp);
        imageView.setId(View.generateViewId());
        root.addView(imageView, params);
        // the entry's word, on its image (touches go through to the image)
        TextView word = new TextView(activity);
        word.setText(imageRes == R.mipmap.icon_get_cash ? R.string.word_get_cash : R.string.word_guide);
        word.setTextColor(0xFFFFFFFF);
        word.setTextSize(11);
        word.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        for (int rule : new int[]{RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM})
            wordParams.addRule(rule, imageView.getId());
        root.addView(word, wordParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return imageView;
    }
}
