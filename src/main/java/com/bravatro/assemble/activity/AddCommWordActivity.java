/*
 * Hosts the add-common-word widget: sets the layout, then looks the widget up, starts it with this
 * activity and keeps it in a public field.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.add_word.AddWordWidget;
import com.bravatro.assemble.R;

public class AddCommWordActivity extends BaseActivity {
    public AddWordWidget addWordWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_comm_word);
        super.onCreateContent(savedInstanceState);
    }


    @Override
    public CoreWidget onCreateWidget() {
        // The cast fails if the view with id widget is not an AddWordWidget.
        addWordWidget = (AddWordWidget) findViewById(R.id.widget);
        addWordWidget.start(this);
        return addWordWidget;
    }

}
