/*
 * Shows the gift wall. Its layout is inflated, the status bar is made transparent with the boolean
 * flag set, and the GiftWallWidget under R.id.widget is started with this activity and returned as
 * the page widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.giftwall.GiftWallWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：礼物墙
 */
public class GiftWallActivity extends BaseActivity {

    public GiftWallWidget giftWallWidget;

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_giftwall);
        super.onCreateContent(bundle);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent,true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        giftWallWidget = findViewById(R.id.widget);
        giftWallWidget.start(this);
        return giftWallWidget;
    }
}
