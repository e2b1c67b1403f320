/*
 * Shows a success screen: it loads its layout, sets a back icon in the top bar and shows the
 * string from getParamStr() as the title. Tapping either the back icon or the tv_succeed view
 * closes the screen through finish(). It has no presenter.
 */
package com.dordabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.realnameauth.R;

public class RealSucceedWidget extends BaseWidget {

    private TextView titleText;//标题
    private ImageView backButton;//返回按键

    public RealSucceedWidget(Context context) {
        super(context);
    }

    public RealSucceedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealSucceedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // The findViewById lookups below follow loadLayout, so the views they look up are already
        // in place.
        loadLayout(R.layout.widget_real_succeed);
        titleText =findViewById(R.id.txt_top_center);
        backButton =findViewById(R.id.iv_top_left);
        backButton.setImageResource(R.mipmap.icon_back_black);
        String title = getParamStr();
        titleText.setText(title);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Both ids share one listener, and each of its branches calls finish(), so either tap ends
        // the screen.
        setViewOnClick(R.id.iv_top_left,clickListener);
        setViewOnClick(R.id.tv_succeed,clickListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_top_left){
                finish();
            } else if (v.getId() == R.id.tv_succeed){
                finish();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Null is returned because nothing on this screen needs a presenter.
        return null;
    }

}
