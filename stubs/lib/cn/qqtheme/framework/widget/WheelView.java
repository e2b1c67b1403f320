// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry; only the members the app uses.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.view.View;

public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    // 分割线样式
    public static class DividerConfig {
        public boolean visible = true;
        public int color = 0xFF83CDE6;
        public float ratio = 0;
        public float thick = 1;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }
}
