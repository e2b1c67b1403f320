/*
 * Hosts the profile-info editor around an EditInfoWidget, which onCreateWidget starts and stores
 * in editInfoWidget. onAfterCreate wires the back icon to the widget's handleBack. When the widget
 * is present, it picks a mode from getOtherUser: with no other user it shows the edit title and
 * binds tv_complete to saveInfo, otherwise it titles the page with that user's nickname. The
 * system back key also calls saveInfo before the default back handling.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.widget.CoreWidget;
import com.cyretor.editinfo.EditInfoWidget;
import com.bravatro.assemble.R;

public class EditInfoActivity extends BaseActivity {
    public EditInfoWidget editInfoWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        editInfoWidget = findViewById(R.id.widget);
        editInfoWidget.start(this);
        return editInfoWidget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getWidget(EditInfoActivity.this) != null) {
                    getWidget(EditInfoActivity.this).handleBack();
                }
            }
        });
        // Skipped entirely if onCreateWidget has not yet stored the widget, leaving neither the
        // title nor the save button set.
        if (editInfoWidget != null) {
            User otherUser = editInfoWidget.getOtherUser();
            if (otherUser == null) {
                setTitle(R.string.title_edit_info);
                setViewOnClick(R.id.tv_complete, new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (getWidget(EditInfoActivity.this) != null) {
                            getWidget(EditInfoActivity.this).saveInfo();
                        }
                    }
                });
            } else {
                setTitle(otherUser.getNickname());
            }
        }
    }

    @Override
    public void setRightTextColor(int resColor, float dimenSize) {
        // Creates the right button on demand, so colouring it before any right text was set does
        // not hit a null btnRight.
        if (btnRight == null) {
            loadRightButton();
        }
        btnRight.setTextColor(resColor);
        btnRight.setTextSize(dimenSize);
        btnRight.getPaint().setFakeBoldText(true);
    }

    public static EditInfoWidget getWidget(EditInfoActivity activity) {
        return activity.editInfoWidget;
    }

    @Override
    public void onBackPressed() {
        if (editInfoWidget != null) {
            editInfoWidget.saveInfo();
        }
        super.onBackPressed();
    }
}
