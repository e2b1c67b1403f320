/*
 * Shows the user's album: the layout supplies a MyAlbumWidget that onCreateWidget finds, starts
 * and stores, and onAfterCreate uses that stored reference to decide whether to add the title and
 * back icon.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.album.MyAlbumWidget;
import com.bravatro.assemble.R;

public class AlbumActivity extends BaseActivity {

    public MyAlbumWidget albumWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        albumWidget = (MyAlbumWidget) findViewById(R.id.widget);
        albumWidget.start(this);
        return albumWidget;
    }

    @Override
    public void onAfterCreate(Bundle save) {
        super.onAfterCreate(save);
        // The title and back icon are set only when onCreateWidget has assigned the widget; if it
        // was never assigned, the screen has neither.
        if (albumWidget != null) {
            setTitle(R.string.my_album);
            setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    finish();
                }
            });

        }
    }
}
