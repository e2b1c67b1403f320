/*
 * Lets the signed-in user complete a profile: nickname, optional invitation code, avatar and age,
 * each written into the presenter's editing user. Setup runs in stages: onCreateContent binds
 * views and hands the runtime user to the presenter, onAfterCreate fills the nickname, avatar and
 * age picker from it, and addViewAction wires the avatar, "change another one" and finish clicks
 * to one listener. Finishing validates the nickname and invitation code, then either saves
 * directly or uploads a local avatar first. navigateHome replaces the task with the main activity.
 */
package com.module.perfectinformation;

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

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.PageParam;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.Util;
import com.kiwi.perfectinformation.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerfectInformationWidget extends BaseWidget implements PerfectInformationView {

    /**
     * Created only in getPresenter; its editing user is the shared object every input writes into.
     */
    protected PerfectInformationPresenter presenter;

    protected ImageView avatarView;
    protected EditText nicknameEdit;
    protected EditText invitationCodeEdit;
    protected TextView defaultAvatarText;
    protected AnsenTextView finishButton;
    private AutoLocateHorizontalView ageLocateView;
    private AgeAdapter ageAdapter;
    /**
     * Replaced with a new instance on every getPresenter call.
     */
    protected PageParam imageLoader;

    public PerfectInformationWidget(Context context) {
        super(context);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_perfect_information);

        avatarView = findViewById(R.id.iv_avatar);
        nicknameEdit = findViewById(R.id.et_nickname);
        finishButton = findViewById(R.id.btn_finish);
        invitationCodeEdit = findViewById(R.id.et_invitation_code);
        defaultAvatarText = findViewById(R.id.tv_default_avatar);
        ageLocateView = findViewById(R.id.horizontal_view_age);

        User user = BaseRuntimeData.getInstance().getUser();
        // With no runtime user the page closes and returns early, so the presenter is never given
        // a null user.
        if (user == null) {
            finish();
            return;
        }
        presenter.setUser(user);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        nicknameEdit.addTextChangedListener(nicknameWatcher);
        nicknameEdit.setText(presenter.getEditingUser().getNickname());
        nicknameEdit.requestFocus();
        // Puts the cursor after the last character, e.g. nickname "Ann" gives selection index 3.
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        // Falls back to the upload icon when the editing user's avatar cannot be shown.
        imageLoader.displayImage(presenter.getEditingUser().getAvatar_url(), avatarView, R.mipmap.icon_upload_avatar);
        initAgeView();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setViewOnClick(avatarView, clickListener);
        setViewOnClick(R.id.tv_change_another_one, clickListener);
        setViewOnClick(R.id.btn_finish, clickListener);
    }

    /**
     * Links the picker both ways: a tap in the adapter scrolls the view to that item, and each
     * change of the centred item writes that ageList entry into the editing user.
     */
    private void initAgeView() {
        final String[] ages = getResources().getStringArray(R.array.array_ages);
        List<String> ageList = new ArrayList<>(Arrays.asList(ages));
        ageAdapter = new AgeAdapter(getContext(), ageList);
        ageAdapter.setAgeSelectListener(new AgeAdapter.AgeSelectListener() {
            @Override
            public void onAgeSelected(int selectPosition) {
                if (ageLocateView != null) {
                    // Ignores positions outside the list, so a stray index cannot make the view
                    // scroll past its items.
                    if (selectPosition >= 0 && selectPosition < ageList.size()) {
                        ageLocateView.moveToPosition(selectPosition);
                    }
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ageLocateView.setLayoutManager(manager);
        ageLocateView.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void onSelectedPositionChanged(int position) {
                // 选中年龄
                presenter.getEditingUser().setAge(ageList.get(position));
            }
        });
        // The presenter age is set as a literal rather than read from ageList, so entry 6 of
        // array_ages and this value must be kept in agreement for the first display to match what
        // is saved.
        ageLocateView.setInitPos(6);  // 设置初始位置
        presenter.getEditingUser().setAge("24");  // 24岁

        // The adapter is attached only after the layout manager, listener and start position are
        // set.
        ageLocateView.setAdapter(ageAdapter);
        ageAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateHome() {
        // Clearing the task means back navigation cannot return to this page after the profile is
        // done.
        mActivity.goTo(presenter.getMainActivityClass(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.finish();
    }

    @Override
    public void setNickname2(String nickname2) {
        // An empty suggestion leaves the current text untouched.
        if (!TextUtils.isEmpty(nickname2)) {
            nicknameEdit.setText(nickname2);
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        }
    }

    /**
     * 点击完成
     */
    private void submit() {

        // Trimmed before checking, so a nickname of only spaces, e.g. "  ", becomes "" and is
        // rejected.
        String nick = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            showToast(R.string.nickname_not_null);
            return;
        }
        String invitation_code = invitationCodeEdit.getText().toString();
        // An empty code is allowed; only a non-empty one has to pass Util.isInvitationCode.
        if (!TextUtils.isEmpty(invitation_code) && !Util.isInvitationCode(invitation_code)) {
            showToast(R.string.invitation_code_error);
            return;
        }
        presenter.getEditingUser().setNickname(nick);
        // The code is validated as typed but stored trimmed, and only when something remains after
        // trimming.
        if (!TextUtils.isEmpty(invitationCodeEdit.getText().toString().trim())) {
            presenter.getEditingUser().setInvitation_code(invitationCodeEdit.getText().toString().trim());
        }
        MLog.i("presenter", presenter.getEditingUser().getAvatar_url());
        // An http or https avatar is already remote and is saved as is; any other non-empty value
        // is a picked local path, e.g. one starting with "/storage", and goes through
        // uploadAvatar; no avatar saves without one.
        if (!TextUtils.isEmpty(presenter.getEditingUser().getAvatar_url())) {
            if (presenter.getEditingUser().getAvatar_url().startsWith("http://")
                    || presenter.getEditingUser().getAvatar_url().startsWith("https://")) {
                presenter.saveInformation();
            } else {
                presenter.uploadAvatar();
            }
        } else {
            presenter.saveInformation();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Built once; later calls reuse the same presenter.
        if (presenter == null) {
            presenter = new PerfectInformationPresenter(this);
        }
        imageLoader = new PageParam(-1);
        return presenter;
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // One listener serves all three clickable views, told apart by id.
            int i = v.getId();
            if (i == R.id.tv_change_another_one) {
                presenter.randomNickname();
            } else if (i == R.id.iv_avatar) {
                selectAvatar();
            } else if (i == R.id.btn_finish) {
                submit();
            }
        }
    };

    public void selectAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; requestCode 15 must match the request made by the picture
        // selector.
        if (resultCode == -1 && requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                String picturePath = media.a();
                // Uses c() when it is non-empty and otherwise a().
                if (!TextUtils.isEmpty(media.c()))
                    picturePath = media.c();
                MLog.i("marlow", "图片路径:" + picturePath);
                imageLoader.displayLocalImage(picturePath, avatarView);
                // Each selected item overwrites the avatar, so with several results the last one
                // is kept.
                presenter.getEditingUser().setAvatar_url(picturePath);
            }
            defaultAvatarText.setVisibility(View.INVISIBLE);
        } else {
            // A cancelled or unrelated result shows the default-avatar text again.
            defaultAvatarText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the finish button's selected look in step with the nickname; submit still checks the
     * text itself.
     */
    public TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            MLog.d("textWatcher", "beforeTextChanged: " + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            MLog.d("textWatcher", "onTextChanged: 144" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String nick = nicknameEdit.getText().toString().trim();
            MLog.d("textWatcher", "afterTextChanged: " + nick);
            // Trimmed text decides, so typing only spaces leaves the button unselected.
            if (!TextUtils.isEmpty(nick)) {
                finishButton.setSelected(true);
            } else {
                finishButton.setSelected(false);
            }
        }
    };
}
