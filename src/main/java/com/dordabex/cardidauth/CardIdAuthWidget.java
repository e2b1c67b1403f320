/*
 * Drives a real-name verification screen: the user types a name and an ID number, picks two photos
 * (one holding the ID card and one avatar), and the widget submits them through its presenter.
 * Picked images come back in onActivityResult under request codes 23 and 24. Each one loads a
 * bitmap, records the path and shows a success marker. The commit button's selected state is
 * recomputed from both text fields and both markers whenever text or photos change. Even so,
 * submit re-checks every input itself before calling the presenter. Upload results return through
 * onUploadIdCardResult as either a toast or a confirm dialog.
 */
package com.dordabex.cardidauth;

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

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.listener.DialogConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.util.ImageUtil;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.realnameauth.R;

import java.util.List;

/**
 * 身份证认证
 */
public class CardIdAuthWidget extends BaseWidget implements CardIdAuthView {

    private ImageView holdImageView;
    private ImageView avatarImageView;
    /**
     * Success markers stay hidden until a photo of that kind is picked, and nothing here hides
     * them again. Their visibility is half of the rule for the commit button's selected state.
     */
    private ImageView avatarUploadSucceedView;
    private ImageView holdUploadSucceedView;

    private CardIdAuthPresenter presenter;

    /**
     * Each path and its bitmap are set together in onActivityResult, and submit refuses to
     * continue unless both parts of a pair are present.
     */
    protected String holdImagePath;
    protected String avatarImagePath;
    public Bitmap holdBitmap;
    public Bitmap avatarBitmap;
    private EditText nameEdit;
    private EditText idCardEdit;
    private UploadIdCard uploadIdCard;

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
    protected void onCreateContent() {
        loadLayout(R.layout.widget_realname_auth_verify);

        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.realname_auth_online)));

        holdImageView = (ImageView) findViewById(R.id.iv_hold_identity_authentication);
        avatarImageView = (ImageView) findViewById(R.id.iv_identity_authentication_avatar);
        avatarUploadSucceedView = (ImageView) findViewById(R.id.iv_upload_succeed);
        holdUploadSucceedView = (ImageView) findViewById(R.id.iv_hold_upload_succeed);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // All four clickable views share clickListener, which dispatches on the view id.
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        setViewOnClick(R.id.iv_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.iv_identity_authentication_avatar, clickListener);

        // Both fields share one watcher, so an edit in either one recomputes the commit button
        // state.
        nameEdit.addTextChangedListener(textWatcher);
        idCardEdit.addTextChangedListener(textWatcher);
    }

    private DialogConfirmListener confirmDialogListener = new DialogConfirmListener() {

        @Override
        public void confirm(Dialog dialog) {
            // Confirming the result dialog forwards to the controller's onAuthDialogConfirm.
            presenter.getController().onAuthDialogConfirm("");
        }
    };

    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_commit) {
                submit();
            } else if (id == R.id.tv_online_service) {
                presenter.getController().openOnlineService(2);
            } else if (id == R.id.iv_hold_identity_authentication) {
                // request code 23: photo holding the ID card
                selectPicture(23);
            } else if (id == R.id.iv_identity_authentication_avatar) {
                // request code 24: avatar photo
                selectPicture(24);
            }
        }
    };

    @Override
    public void onUploadIdCardResult(UploadIdCard uploadIdCard) {
        this.uploadIdCard = uploadIdCard;
        // An error code of -1 is reported as a brief toast. Any other code opens a TipDialog
        // showing error_reason, whose confirm goes through confirmDialogListener.
        if (uploadIdCard.getError_code() == -1) {
            showToast(uploadIdCard.getError_reason());
        } else {
            com.app.dialog.TipDialog dialog=new com.app.dialog.TipDialog(getContext(),uploadIdCard.getError_reason());
            dialog.setConfirmListener(confirmDialogListener);
            dialog.show();
        }
    }

    public void selectPicture(int event) {
        // The event argument is passed on as the request code that onActivityResult later matches
        // against 23 and 24.
        PictureSelectUtil.selectImage(1, true, false, true, event);
    }

    public void submit(){
        // Checks run in screen order and stop at the first failure, so one tap shows at most one
        // toast. Fields are trimmed, so whitespace-only input counts as empty.
        if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
            showToast(R.string.please_input_name);
            return;
        }
        if(TextUtils.isEmpty(idCardEdit.getText().toString().trim())){
            showToast(R.string.please_input_id_number);
            return;
        }
        // Only a minimum length is enforced: a 14-character number is rejected, while 15 or more
        // characters pass without any format check.
        if(idCardEdit.getText().toString().trim().length()<15){
            showToast(R.string.id_number_is_wrong);
            return;
        }
        // A photo counts as chosen only when both its path and its decoded bitmap exist.
        if(TextUtils.isEmpty(holdImagePath)||holdBitmap==null){
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }

        if(TextUtils.isEmpty(avatarImagePath)||avatarBitmap==null){
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        // The presenter receives the file paths, not the bitmaps; the bitmaps feed only the
        // previews.
        presenter.submitIdCardAuth(nameEdit.getText().toString().trim(),idCardEdit.getText().toString().trim(),holdImagePath,avatarImagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The old bitmap is released before each replacement, so if several items come back, only
        // the last one stays on screen and in holdImagePath.
        if (requestCode == 23) {
            List<LocalMedia> localMedia = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localVideo : localMedia) {
                ImageUtil.releaseBitmap(holdBitmap);
                // The same a() value is decoded for the preview and stored as the path that submit
                // sends.
                holdBitmap= ImageUtil.getRightBitmap(localVideo.a());
                holdImageView.setImageBitmap(holdBitmap);
                holdImagePath=localVideo.a();
                // The marker is shown before the check below, so this photo's own marker already
                // counts toward the button state.
                setVisibility(R.id.iv_hold_upload_succeed,View.VISIBLE);
                String name = nameEdit.getText().toString().trim();
                String identityNum = idCardEdit.getText().toString().trim();
                // The button is selected only when both trimmed fields are non-empty and both
                // markers are visible. For example, with name and ID typed but no avatar yet,
                // picking this photo leaves it unselected.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(identityNum)&&holdUploadSucceedView.getVisibility()==View.VISIBLE&&avatarUploadSucceedView.getVisibility()==View.VISIBLE) {
                    setSelected(R.id.tv_commit, true);
                }else{
                    setSelected(R.id.tv_commit, false);
                }
            }
        }else if (requestCode== 24){
            // Mirrors the request-23 branch for the avatar, writing avatarBitmap, avatarImagePath
            // and the iv_upload_succeed marker.
            List<LocalMedia> localMedia = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localVideo : localMedia) {
                ImageUtil.releaseBitmap(avatarBitmap);
                avatarBitmap= ImageUtil.getRightBitmap(localVideo.a());
                avatarImageView.setImageBitmap(avatarBitmap);
                avatarImagePath=localVideo.a();
                setVisibility(R.id.iv_upload_succeed,View.VISIBLE);
                String name = nameEdit.getText().toString().trim();
                String identityNum = idCardEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(identityNum)&&holdUploadSucceedView.getVisibility()==View.VISIBLE&&avatarUploadSucceedView.getVisibility()==View.VISIBLE) {
                    setSelected(R.id.tv_commit, true);
                }else{
                    setSelected(R.id.tv_commit, false);
                }
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit in either field, so clearing one field deselects the
            // commit button even when both photos are chosen.
            String name = nameEdit.getText().toString().trim();
            String identityNum = idCardEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(identityNum)&&holdUploadSucceedView.getVisibility()==View.VISIBLE&&avatarUploadSucceedView.getVisibility()==View.VISIBLE) {
                setSelected(R.id.tv_commit, true);
            }else{
                setSelected(R.id.tv_commit, false);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Bitmaps are released only when present and not yet recycled, and this happens before the
        // base class tears down.
        if (holdBitmap != null && !holdBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(holdBitmap);
        }
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(avatarBitmap);
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on first request. The click, dialog and submit paths use
        // presenter directly and need it to exist.
        if (presenter == null) {
            presenter = new CardIdAuthPresenter(this);
        }
        return presenter;
    }
}
