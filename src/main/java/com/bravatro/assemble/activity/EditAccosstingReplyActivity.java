/*
 * Hosts the page for editing accosting replies. Its layout is inflated in onCreateContent, and
 * onCreateWidget starts the EditRalvavelReplyWidget found there with this activity and returns it.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.editaccosstingreply.EditRalvavelReplyWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：编辑搭讪回复
 */
public class EditAccosstingReplyActivity extends BaseActivity {

    /**
     * Only delegates to the base class; no title or back button is set here.
     */
    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_edit_accossting_reply);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        EditRalvavelReplyWidget editRalvavelReplyWidget = findViewById(R.id.widget);
        editRalvavelReplyWidget.start(this);
        return editRalvavelReplyWidget;
    }
}
