package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.subinfo.nickname.NicknameWidget;
import com.bravatro.assemble.R;

public class NickNameActivity extends BaseActivity {

    public NicknameWidget nicknameWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nick_name);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        nicknameWidget = findViewById(R.id.widget);
        nicknameWidget.start(this);
        return nicknameWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle(R.string.title_nickname);
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nicknameWidget != null) {
                nicknameWidget.submit();
            }
        }
    };
}
