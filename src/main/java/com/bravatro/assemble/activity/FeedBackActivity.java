/*
 * Hosts the feedback page around a FeedBackWidget that onCreateWidget stores in feedBackWidget.
 * onAfterCreate adds a back icon and, only if that widget is already set, a title and a right-hand
 * text button. The button opens SystemChatActivity with the argument "2" and is styled in the
 * secondary end colour at size 14.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.feedback.FeedBackWidget;
import com.bravatro.assemble.R;

public class FeedBackActivity extends BaseActivity {

    public FeedBackWidget feedBackWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        feedBackWidget = findViewById(R.id.widget);
        feedBackWidget.start(this);
        return feedBackWidget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The back icon finishes the activity only while feedBackWidget is non-null;
                // otherwise the click does nothing.
                if (getWidget(FeedBackActivity.this) != null) {
                    finish();
                }
            }
        });
        if (feedBackWidget != null) {
            setTitle(R.string.title_feedback);
            setRightText(R.string.title_feedback_kunder, new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (getWidget(FeedBackActivity.this) != null) {
                        goTo(SystemChatActivity.class, String.valueOf(2));
                    }
                }
            });
            setRightTextColor(getResources().getColor(R.color.secondary_end_color),14);
        }
    }

    /**
     * Static accessor used by the anonymous listeners; it reads the field at click time, so a
     * widget set after onAfterCreate is still seen.
     */
    public static FeedBackWidget getWidget(FeedBackActivity activity) {
        return activity.feedBackWidget;
    }
}
