/*
 * Hosts the audio upload widget, and addViewAction adds a back icon and a string-resource title
 * after the base setup.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.subinfo.audiotag.RalleTiaWidget;
import com.bravatro.assemble.R;

public class AudioTagActivity extends BaseActivity {

    public RalleTiaWidget ralleTiaWidget;
    /**
     * This is a plain View.OnClickListener rather than a ViewClickListener; it is built at
     * construction and only finishes the activity.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_tag);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        ralleTiaWidget = (RalleTiaWidget) findViewById(R.id.widget);
        ralleTiaWidget.start(this);
        return ralleTiaWidget;
    }

    @Override
    public void addViewAction() {
        // The base setup runs first, so the back icon and title set below are applied after it.
        super.addViewAction();
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
        setTitle(R.string.upload_audio);
    }
}
