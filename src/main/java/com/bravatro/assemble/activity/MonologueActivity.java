package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.subinfo.monologue.MonologueWidget;
import com.bravatro.assemble.R;

public class MonologueActivity extends BaseActivity {

    public MonologueWidget monologueWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monologue);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        monologueWidget = findViewById(R.id.widget);
        monologueWidget.start(this);
        return monologueWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle(R.string.title_monologue);
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (monologueWidget != null) {
                monologueWidget.submit();
            }
        }
    };
}
