/*
 * Shows a centered dialog that the user cannot cancel, where they fill in a nickname, avatar, age
 * and an optional invitation code. The constructor reads the user from UserProfileEditPresenter,
 * fills in the nickname and avatar, and builds the horizontal age picker. Every later edit is
 * written onto that presenter's user object. The finish button's selected state follows whether
 * the nickname is blank, and submitting either saves at once or first uploads the avatar. The
 * overridden showMessage and onDismiss hooks let outside code replace the nickname text or close
 * the dialog.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.Util;
import com.bravatro.cyretor.R;
import com.cyretor.perfectinformation.AgeAdapter;
import com.cyretor.perfectinformation.AutoLocateHorizontalView;
import com.bravatro.cyretor.view.MessageView;

import app.dialog.BaseDialog;

import app.presenter.UserProfileEditPresenter;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

import com.app.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 完善个人信息弹窗
 */
public class PerfectInformationDialog extends BaseDialog implements MessageView {

    public EditText nicknameInput;
    public AnsenTextView finishButton;
    public EditText invitationInput;
    public ImageView avatarView;
    public TextView defaultAvatarText;
    public TextView auditText;
    public ImageView avatarAddView;
    /**
     * Holds the user being edited; the constructor, the listeners and submitInformation all read
     * and write through getUser(), so it must exist before the constructor body runs.
     */
    public UserProfileEditPresenter presenter;
    public AutoLocateHorizontalView ageSelector;
    public TextView changeAnotherButton;
    /**
     * Made fresh on each getPresenter call and used by the constructor and showAvatar to load
     * images.
     */
    public ImagePresenter imageLoader;
    public AgeAdapter agePicker;

    /**
     * Back presses and taps outside are both disabled, so the dialog closes only through dismiss
     * or onDismiss.
     */
    public PerfectInformationDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_perfect_information);
        Window dialogWindow = this.getWindow();
        // dialog弹出位置
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full screen width with height wrapping the content; these attributes must be set back
        // onto the window to take effect.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        avatarView = findViewById(R.id.iv_avatar);
        nicknameInput = findViewById(R.id.et_nickname);
        finishButton = findViewById(R.id.btn_finish);
        invitationInput = findViewById(R.id.et_invitation_code);
        defaultAvatarText = findViewById(R.id.tv_default_avatar);
        AnsenImageView avatarBackground = findViewById(R.id.iv_avatar_bg);
        auditText = findViewById(R.id.tv_audit);
        avatarAddView = findViewById(R.id.iv_avatar_add);
        ageSelector = (AutoLocateHorizontalView) findViewById(R.id.horizontal_view_age);
        changeAnotherButton = findViewById(R.id.tv_change_another_one);
        User tempUser = presenter.getUser2();
        // With no user there is nothing to edit, so the dialog closes before any listener is
        // attached or any field is filled.
        if (tempUser == null) {
            dismiss();
            return;
        }
        presenter.setUser(tempUser);
        MLog.i("用户", presenter.getUser2().toString());
        // The watcher is attached before the nickname is filled in, so the prefilled name already
        // sets the finish button's selected state.
        nicknameInput.addTextChangedListener(textWatcher);
        nicknameInput.setText(presenter.getUser().getNickname());
        nicknameInput.requestFocus();
        // Puts the cursor after the last character of the prefilled nickname.
        nicknameInput.setSelection(nicknameInput.getText().toString().length());
        imageLoader.loadImageWithSize(presenter.getUser().getAvatar_url(), avatarView, R.mipmap.icon_upload_avatar);
        initAgePicker();
        avatarView.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        changeAnotherButton.setOnClickListener(clickListener);
    }

    /**
     * One listener serves three views and tells them apart by view id; a click from any other view
     * does nothing.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_change_another_one) {
                presenter.loadRandomNickname();
            } else if (v.getId() == R.id.iv_avatar) {
                //头像
                pickAvatar();
            } else if (v.getId() == R.id.btn_finish) {
                //完成
                submitInformation();
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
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
            // Reads the field again and trims it, so a nickname of only spaces counts as empty and
            // clears the selected state.
            String temp = nicknameInput.getText().toString().trim();
            MLog.d("textWatcher", "afterTextChanged: " + temp);
            if (!TextUtils.isEmpty(temp)) {
                finishButton.setSelected(true);
            } else {
                finishButton.setSelected(false);
            }
        }
    };

    @Override
    public void showMessage(String msg) {
        // An empty or null message is ignored, so the current nickname is kept. Otherwise it
        // replaces the nickname and the cursor moves to the end.
        if (!TextUtils.isEmpty(msg)) {
            nicknameInput.setText(msg);
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
        }
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
    }

    public final void submitInformation() {
        String nickname = nicknameInput.getText().toString().trim();
        // Stops with a toast when the trimmed nickname is empty; nothing is written to the user in
        // that case.
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.nickname_not_null);
            return;
        }
        invitationInput.getText().toString();
        presenter.getUser().setNickname(nickname);
        // The invitation code is stored only when it is non-blank after trimming, so a value
        // already on the user is not cleared by an empty field.
        if (!TextUtils.isEmpty(invitationInput.getText().toString().trim())) {
            presenter.getUser().setInvitation_code(invitationInput.getText().toString().trim());
        }

        MLog.i("presenter", presenter.getUser().getAvatar_url());
        if (!TextUtils.isEmpty(presenter.getUser().getAvatar_url())) {
            if (presenter.getUser().getAvatar_url().startsWith("http://") || (presenter.getUser().getAvatar_url().startsWith("https://"))) {
                // 图片已上传
                presenter.saveUserInfo();
            } else {
                presenter.uploadAvatar();
            }
        } else {
            presenter.saveUserInfo();
        }
    }

    /**
     * A non-null path shows the image, stores the path as the avatar URL and swaps the placeholder
     * views for the audit label. A null path brings the placeholder back and leaves the stored URL
     * unchanged.
     */
    public void showAvatar(String path) {
        if (path != null) {
            imageLoader.loadImageInto(path, avatarView);
            presenter.getUser().setAvatar_url(path);
            defaultAvatarText.setVisibility(View.GONE);
            avatarAddView.setVisibility(View.INVISIBLE);
            auditText.setVisibility(View.VISIBLE);
        } else {
            defaultAvatarText.setVisibility(View.VISIBLE);
            avatarAddView.setVisibility(View.VISIBLE);
            auditText.setVisibility(View.INVISIBLE);
        }
    }

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserProfileEditPresenter(this);
        }
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    public final void initAgePicker() {
        final String[] ages = getContext().getResources().getStringArray(R.array.array_ages);
        // Copied into a modifiable ArrayList; the same list backs the adapter, the range check and
        // the position-to-age lookup.
        List<String> agesList = new ArrayList<>(Arrays.asList(ages));

        agePicker = new AgeAdapter(getContext(), agesList);
        agePicker.setListener(new AgeAdapter.AgeSelectListener() {
            @Override
            public void onAgeSelected(int pos) {
                // Ignores positions outside the list, so the selector never moves to an index that
                // does not exist.
                if (ageSelector != null && pos >= 0 && pos < agesList.size()) {
                    ageSelector.moveToPosition(pos);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ageSelector.setLayoutManager(layoutManager);
        ageSelector.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                // The user's age is set to the label at the selected position, not to a number
                // computed from the position.
                presenter.getUser().setAge(agesList.get(pos));
            }
        });

        int age;
        if (presenter.getUser().isMan()) {
            // The random default range depends on isMan(): 26 to 39 when true, 21 to 31 otherwise.
            age = Util.getRandomInt(26, 39);
        } else {
            age = Util.getRandomInt(21, 31);
        }
        // The initial position is the age minus 19, so a random age of 26 opens the picker at
        // index 7. The same age is also stored on the user as the string "26".
        ageSelector.setInitPos(age - 19);
        presenter.getUser().setAge(age + "");

        // The adapter is set only after the initial position, so the first layout starts at the
        // chosen age.
        ageSelector.setAdapter(agePicker);
        agePicker.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        this.dismiss();
    }


}
