/*
 * Builds a dialog showing a constellation-match result from a Consetall: a title, the match degree
 * as a percentage line, and body text. All setup happens in the constructor, so the dialog is
 * ready once built. Outside touches are disabled, so only the close view dismisses it.
 */
package app.chat2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.dialog.BaseDialog;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Consetall;
import com.cyretor.chat.R;

import java.lang.reflect.Field;

public class ConstellDialog extends BaseDialog {
    public TextView contentView;
    public TextView numberView;
    public TextView titleView;

    public ConstellDialog(Context context, Consetall info) {
        this(context, R.style.dialog, info);
    }

    public ConstellDialog(Context context, int themeResId, Consetall info) {
        super(context, themeResId);
        setContentView(R.layout.dialog_constell);
        Window window = getWindow();
        // Window flags and a transparent status bar color are applied only on API 21 and up, where
        // setStatusBarColor exists.
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            window.addFlags(Integer.MIN_VALUE);
            window.addFlags(67108864);
            window.setStatusBarColor(0);
            // The reflective change is limited to API 24 and up. Any lookup or access failure is
            // swallowed, which leaves the default tint in place.
            if (Build.VERSION.SDK_INT >= 24) {
                // Clear the semi-transparent status bar tint the system decor view applies
                try {
                    Field field = Class.forName("com.android.internal.policy.DecorView").getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), 0);
                } catch (Exception e) {
                }
            }
        }
        setCanceledOnTouchOutside(false);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setText(info.getTitle());
        this.numberView = (TextView) findViewById(R.id.tv_number);
        // The degree is placed between a fixed label and a percent sign, so a degree of 85 shows
        // the label followed by 85%.
        this.numberView.setText("星座匹配度：" + info.getDegree() + "%");
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.contentView.setText(info.getContent());
        findViewById(R.id.view_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                ConstellDialog.this.dismiss();
            }
        });
    }
}
