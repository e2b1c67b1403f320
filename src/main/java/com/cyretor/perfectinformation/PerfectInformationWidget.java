/*
 * Builds the profile-completion screen where the user sets a nickname, optional invitation code,
 * avatar and age before entering the main activity. onCreateContent binds the views and hands the
 * runtime user to the presenter. onAfterCreate then fills the fields from that user and builds the
 * age picker. Every field edit writes straight into that shared user object. validateAndSubmit
 * either saves it at once or first uploads a locally picked avatar. onProfileSaved clears the task
 * and opens the main activity, and skip reaches it without saving.
 */
package com.cyretor.perfectinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.Util;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.presenter.UserProfileEditPresenter;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

import com.bravatro.cyretor.view.UserProfileEditView;

public class PerfectInformationWidget extends BaseWidget implements UserProfileEditView {
    public ImageView avatarImage, avatarAddIcon;
    public TextView defaultAvatarText, auditText;
    public EditText nicknameEdit, invitationCodeEdit;
    public AnsenTextView finishButton;
    public AgeAdapter ageAdapter;
    public AutoLocateHorizontalView agePicker;
    public UserProfileEditPresenter presenter;
    public ImagePresenter imageLoader;

    public PerfectInformationWidget(Context context) {
        super(context);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(avatarImage, clickListener);
        setViewOnClick(R.id.tv_change_another_one, clickListener);
        setViewOnClick(R.id.btn_finish, clickListener);
    }

    @Override
    public void onNicknameSaved(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        }
    }

    /**
     * One listener serves the avatar, the random-nickname link and the finish button, dispatching
     * on view id.
     */
    public ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_change_another_one) {
                presenter.loadRandomNickname();
            } else if (id == R.id.iv_avatar) {
                pickAvatar();
            } else if (id == R.id.btn_finish) {
                validateAndSubmit();
            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        // The presenter is created once and reused, while a new ImagePresenter replaces
        // imageLoader on every call.
        presenter = presenter != null ? presenter : new UserProfileEditPresenter(this);
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    public void submit() {
        validateAndSubmit();
    }

    // 跳过: 不保存资料直接进入主页
    public void skip() {
        onProfileSaved();
    }

    public final void validateAndSubmit() {
        String nickname = nicknameEdit.getText().toString().trim();

        // The nickname is trimmed first, so a blank or spaces-only entry shows a toast and nothing
        // is saved.
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.nickname_not_null);
            return;
        }

        presenter.getUser().setNickname(nickname);
        // An empty invitation code leaves any code already on the user unchanged.
        if (!TextUtils.isEmpty(invitationCodeEdit.getText().toString().trim())) {
            presenter.getUser().setInvitation_code(invitationCodeEdit.getText().toString().trim());
        }

        MLog.i("presenter", presenter.getUser().getAvatar_url());

        if (TextUtils.isEmpty(presenter.getUser().getAvatar_url())) {
            presenter.saveUserInfo();
        } else {
            // a local image path has to be uploaded before the info is saved
            if (presenter.getUser().getAvatar_url().startsWith("http://") || presenter.getUser().getAvatar_url().startsWith("https://")) {
                presenter.saveUserInfo();
            } else {
                presenter.uploadAvatar();
            }
        }
    }

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 15 with RESULT_OK is handled as an avatar pick; any other result
        // restores the empty-avatar hints.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            List<LocalMedia> sel = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia : sel) {
                String path = localMedia.getPath();
                // A cropped copy, when present, is preferred over the original path.
                if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                    path = localMedia.getCutPath();
                }
                MLog.i("ansen", "图片路径:" + path);
                imageLoader.loadImageInto(path, avatarImage);
                // With several selected items each one overwrites the avatar, so the last one
                // wins.
                presenter.getUser().setAvatar_url(path);
            }
            defaultAvatarText.setVisibility(View.INVISIBLE);
            avatarAddIcon.setVisibility(View.INVISIBLE);
            auditText.setVisibility(View.VISIBLE);
        } else {

            defaultAvatarText.setVisibility(View.VISIBLE);
            avatarAddIcon.setVisibility(View.VISIBLE);
            auditText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the finish button's selected state in step with whether the trimmed nickname is
     * non-empty.
     */
    public TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MLog.d("textWatcher", "beforeTextChanged: " + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MLog.d("textWatcher", "onTextChanged: 144" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = nicknameEdit.getText().toString().trim();
            MLog.d("textWatcher", "afterTextChanged: " + name);
            if(TextUtils.isEmpty(name)){
                finishButton.setSelected(false);
            }else{
                finishButton.setSelected(true);
            }
        }
    };
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        nicknameEdit.addTextChangedListener(nicknameWatcher);
        // Setting the text after adding the watcher runs afterTextChanged, so the finish button
        // starts in the right state.
        nicknameEdit.setText(presenter.getUser().getNickname());
        nicknameEdit.requestFocus();
        // Puts the cursor after the existing nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        // The upload icon is passed for use when the user has no avatar URL.
        imageLoader.loadImageWithSize(presenter.getUser().getAvatar_url(), avatarImage, R.mipmap.icon_upload_avatar);
        initAgePicker();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_perfect_information);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        finishButton = (AnsenTextView) findViewById(R.id.btn_finish);
        invitationCodeEdit = (EditText) findViewById(R.id.et_invitation_code);
        defaultAvatarText = (TextView) findViewById(R.id.tv_default_avatar);
        AnsenImageView avatarBg = (AnsenImageView) findViewById(R.id.iv_avatar_bg);
        auditText = (TextView) findViewById(R.id.tv_audit);
        avatarAddIcon = (ImageView) findViewById(R.id.iv_avatar_add);
        agePicker = (AutoLocateHorizontalView) findViewById(R.id.horizontal_view_age);
        // With no runtime user the screen closes at once, because every later step reads and
        // writes presenter.getUser().
        User my = BaseRuntimeData.getInstance().getUser();
        if (my == null) {
            finish();
            return;
        }
        presenter.setUser(my);
    }

    /**
     * Must run after onCreateContent, since it uses agePicker and the presenter's user.
     */
    public final void initAgePicker() {
        String[] array_ages = getResources().getStringArray(R.array.array_ages);
        List<String> ages = new ArrayList<>(Arrays.asList(array_ages));

        ageAdapter = new AgeAdapter(getContext(), ages);
        ageAdapter.setListener(new AgeAdapter.AgeSelectListener() {
            @Override
            public void onAgeSelected(int position) {
                if (null == agePicker) {
                    return;
                }
                // Positions outside the list are ignored, so a stale row position cannot move the
                // picker past its ends.
                if (position >= 0 && position < ages.size()) {
                    agePicker.moveToPosition(position);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        agePicker.setLayoutManager(manager);
        agePicker.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int position) {
                // Scrolling the picker writes the age label at the new position into the user,
                // replacing the random default.
                presenter.getUser().setAge(ages.get(position));
            }
        });

        // Picks a random default age with a higher range for men than for others.
        int age = presenter.getUser().isMan() ? Util.getRandomInt(26, 39) : Util.getRandomInt(21, 31);
        // The picker index is the age minus 19, so an age of 26 starts at position 7.
        agePicker.setInitPos(age - 19);
        // The default is stored as its plain number string before the adapter is attached, so it
        // is saved even if the user never scrolls.
        presenter.getUser().setAge(age + "");
        agePicker.setAdapter(ageAdapter);
        ageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProfileSaved() {
        // Clearing the task means back from the main screen cannot return here.
        mActivity.goTo(presenter.getMainActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.finish();
    }
}
