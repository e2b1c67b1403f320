/*
 * Shows the accosting-opener editing page. It inflates its layout, then finds the
 * EditAccosstingSayWidget under R.id.widget, starts it with this activity and returns it as the
 * page widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.editaccostingsay.EditAccosstingSayWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：搭讪开场白
 */
public class EditAccosstingActivity extends BaseActivity {

    public EditAccosstingSayWidget editRalvavelSayWidget;

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_edit_accossting);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The generic findViewById result is cast implicitly, so a different view type under
        // R.id.widget fails with ClassCastException.
        editRalvavelSayWidget = findViewById(R.id.widget);
        editRalvavelSayWidget.start(this);
        return editRalvavelSayWidget;
    }
}
