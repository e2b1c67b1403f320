/*
 * Hosts the cover video widget and stores it in a public field, and addViewAction adds a
 * string-resource title and a back icon after the base setup.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.subinfo.covervideo.CoverVideoWidget;
import com.bravatro.assemble.R;

public class CoverVideoActivity extends BaseActivity {

    public CoverVideoWidget coverVideoWidget;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle(R.string.title_covervideo);
        // backListener is already built by its field initializer at this point.
        setLeftPic(R.mipmap.icon_back_black, backListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cover_video);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        coverVideoWidget = (CoverVideoWidget) findViewById(R.id.widget);
        coverVideoWidget.start(this);
        return coverVideoWidget;
    }

    public ViewClickListener backListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Only a click whose view id is view_top_left finishes the activity; a click from any
            // other view handed this listener is ignored.
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
}
