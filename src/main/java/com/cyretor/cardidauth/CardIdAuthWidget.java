/*
 * Runs an identity check form: a name, an ID number and two photos, one held and one of the card,
 * each picked through the picture selector. Each pick comes back through onActivityResult, which
 * decodes the image into a bitmap, shows it and makes that slot's success indicator visible. The
 * commit button is highlighted only when both text fields are filled and both indicators are
 * visible. The watcher and both pick branches re-check this rule. submit validates again and
 * passes the text and file paths to the presenter, and showIdCardResult shows the reply as a toast
 * or a popup. Bitmaps are released on replacement and on destroy.
 */
package com.cyretor.cardidauth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import listener.DialogListener;
import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.ImageUtil;
import com.app.util.PictureSelectUtil;
import com.cyretor.realnameauth.R;
import com.luck.picture.lib.entity.LocalMedia;

import im.CardIdAuthPresenter;
import im.CardIdAuthView;

import java.util.ArrayList;

import popup.TipPopupDialog;

import app.presenter2.BaseRequestPresenter;

public class CardIdAuthWidget extends BaseWidget implements CardIdAuthView {

    public CardIdAuthPresenter presenter;
    public EditText nameEdit, idNumberEdit;
    public ImageView holdImageView, avatarImageView, uploadSucceedView, holdUploadSucceedView;
    public String avatarPath, holdPath;
    public Bitmap avatarBitmap, holdBitmap;

    public CardIdAuthWidget(Context context) {
        super(context);
    }

    public CardIdAuthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardIdAuthWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_realname_auth_verify);
        // The label text is parsed as HTML before it is shown.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.realname_auth_online)));
        holdImageView = (ImageView) findViewById(R.id.iv_hold_identity_authentication);
        avatarImageView = (ImageView) findViewById(R.id.iv_identity_authentication_avatar);
        uploadSucceedView = (ImageView) findViewById(R.id.iv_upload_succeed);
        holdUploadSucceedView = (ImageView) findViewById(R.id.iv_hold_upload_succeed);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idNumberEdit = (EditText) findViewById(R.id.et_idcard);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        setViewOnClick(R.id.iv_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.iv_identity_authentication_avatar, clickListener);
        nameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Typing alone cannot select the commit button until both photos are picked, because the rule
     * also needs both success indicators visible.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = nameEdit.getText().toString().trim();
            String idNumber = idNumberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || holdUploadSucceedView.getVisibility() != View.VISIBLE
                    || uploadSucceedView.getVisibility() != View.VISIBLE) {
                setSelected(R.id.tv_commit, false);
            } else {
                setSelected(R.id.tv_commit, true);
            }
        }
    };

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_commit) {
                submit();

            } else if (v.getId() == R.id.tv_online_service) {
                presenter.getAppController().openOnlineService(2);

            } else if (v.getId() == R.id.iv_hold_identity_authentication) {
                // 23 and 24 are request codes only; onActivityResult uses them to tell which photo
                // slot a result fills.
                selectImage(23);

            } else if (v.getId() == R.id.iv_identity_authentication_avatar) {
                selectImage(24);

            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CardIdAuthPresenter(this);
        }
        return presenter;
    }

    public void selectImage(int requestCode) {
        // The request code is passed through so the result can be matched to its slot.
        PictureSelectUtil.selectImage(1, true, false, true, requestCode);
    }

    private DialogListener dialogListener = new DialogListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.getAppController().goBack();

        }
    };

    public void submit() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
            return;
        }
        // Only a minimum length is checked: a 14-character number is rejected, and any number of
        // 15 or more characters passes with no check on its characters.
        if (idNumberEdit.getText().toString().trim().length() < 15) {
            showToast(R.string.id_number_is_wrong);
            return;
        }
        // A path alone is not enough; the decoded bitmap must also be present.
        if (TextUtils.isEmpty(holdPath) || holdBitmap == null) {
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }
        if (TextUtils.isEmpty(avatarPath) || avatarBitmap == null) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        // The presenter receives the file paths, while the bitmaps are kept for display.
        presenter.uploadIdCard(nameEdit.getText().toString().trim(), idNumberEdit.getText().toString().trim(), holdPath, avatarPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read; only the request code chooses the branch, and other codes are
        // ignored.
        if (requestCode == 23) {
            // Each returned item replaces the one before it, so if several are returned only the
            // last is kept.
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                // The old bitmap is released before the new one is decoded, so a replaced photo
                // does not keep its memory.
                ImageUtil.releaseBitmap(holdBitmap);
                holdBitmap = ImageUtil.getRightBitmap(media.getPath());
                holdImageView.setImageBitmap(holdBitmap);
                holdPath = media.getPath();
                // Making this indicator visible is what marks the slot as filled for the readiness
                // rule.
                setVisibility(R.id.iv_hold_upload_succeed, View.VISIBLE);
                // Same readiness rule as the text watcher, repeated because picking a photo
                // changes no text and so does not trigger the watcher.
                String name = nameEdit.getText().toString().trim();
                String idNumber = idNumberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || holdUploadSucceedView.getVisibility() != View.VISIBLE
                        || uploadSucceedView.getVisibility() != View.VISIBLE) {
                    setSelected(R.id.tv_commit, false);
                } else {
                    setSelected(R.id.tv_commit, true);
                }
            }
        } else if (requestCode == 24) {
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                ImageUtil.releaseBitmap(avatarBitmap);
                avatarBitmap = ImageUtil.getRightBitmap(media.getPath());
                avatarImageView.setImageBitmap(avatarBitmap);
                avatarPath = media.getPath();
                // Marks the card-photo slot as filled, the counterpart of the held-photo branch.
                setVisibility(R.id.iv_upload_succeed, View.VISIBLE);
                String name = nameEdit.getText().toString().trim();
                String idNumber = idNumberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || holdUploadSucceedView.getVisibility() != View.VISIBLE
                        || uploadSucceedView.getVisibility() != View.VISIBLE) {
                    setSelected(R.id.tv_commit, false);
                } else {
                    setSelected(R.id.tv_commit, true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each bitmap is released only if it exists and is not yet recycled, and this happens
        // before the base class tears down.
        if (holdBitmap != null && !holdBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(holdBitmap);
        }
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(avatarBitmap);
        }
        super.onDestroy();
    }

    @Override
    public void showIdCardResult(UploadIdCard card) {
        // An error code of -1 only shows the reason as a toast; any other code opens a popup
        // instead.
        if (card.getError_code() == -1) {
            showToast(card.getError_reason());
            return;
        }
        TipPopup tipPopup = new TipPopup();
        // The popup text reuses error_reason; the close control is hidden and a single button is
        // offered.
        tipPopup.setContent(card.getError_reason());
        tipPopup.setShow_close(false);
        tipPopup.setIcon("");
        ArrayList<Button> btnList = new ArrayList<>();
        Button button = new Button();
        button.setClient_url("app://main/home"); // 到首页
        button.setStyle("background"); // 按钮样式, 背景：background
        button.setContent("确定");
        btnList.add(button);
        tipPopup.setButtons(btnList);
        TipPopupDialog dialog = new TipPopupDialog(getContext(), tipPopup);
        dialog.show();
    }
}
