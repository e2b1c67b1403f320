/*
 * Hosts the common-words widget: sets the layout, then finds and starts the CommondWordsWidget,
 * and unlike most screens here it sets no title or back icon.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.commond_words.CommondWordsWidget;
import com.bravatro.assemble.R;

public class CommondWordsActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commond_words);
        super.onCreateContent(savedInstanceState);
    }
    @Override
    public void onAfterCreate(Bundle save) {
        // This only delegates to the base, so nothing is added after creation.
        super.onAfterCreate(save);
    }
    @Override
    public CoreWidget onCreateWidget() {
        CommondWordsWidget widget =  findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
