/*
 * Tag-picking screen: the widget kept in tagWidget supplies the title and handles confirm. The
 * title bar gets a back icon and a right-hand text that share one listener.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.subinfo.tag.TagWidget;
import com.bravatro.assemble.R;

public class TagActivity extends BaseActivity {

    public TagWidget tagWidget;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_back_black, clickListener);
        setRightText("确定",clickListener);
        setRightTextColor(0x80B27AF6, 14);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The title comes from the widget only if tagWidget is already set at this point;
        // otherwise no title is set here.
        if (tagWidget != null) {
            setTitle(tagWidget.getTagTitle());
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        tagWidget = findViewById(R.id.widget);
        tagWidget.start(this);
        return tagWidget;
    }

    /**
     * Both the back icon and the right text use this listener, so either tap calls confirm on the
     * widget. A tap does nothing while tagWidget is null.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getTagWidget(TagActivity.this) != null) {
                getTagWidget(TagActivity.this).confirm();
            }
        }
    };

    @Override
    public void setRightTextColor(int color, float textSizepx) {
        // Creates the right button first if it does not exist yet, so the styling calls below have
        // a view to work on.
        if (btnRight == null) {
            loadRightButton();
        }
        btnRight.setTextColor(color);
        btnRight.setTextSize(textSizepx);
        btnRight.getPaint().setFakeBoldText(true);
    }
    public static TagWidget getTagWidget(TagActivity tagActivity) {
        return tagActivity.tagWidget;
    }
}
