/*
 * Runs a profile step for choosing an avatar. Tapping the avatar opens AvatarTipDialog, where
 * confirming leads to pickAvatar and the camera option opens the camera. A chosen image comes back
 * through addPhoto, which shows it, stores the URL in the presenter and enables Next. Next calls
 * saveAvatar only when the presenter holds a URL, and onSaveSuccess then advances through the
 * callback. getPresenter creates the presenter lazily, while addPhoto and the click listener use
 * the field directly.
 */
package app.perfect.avatar;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import listener.DialogListener;
import com.app.listener.ViewClickListener;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Perfect;
import com.app.util.PictureSelectUtil;
import com.cyretor.editinfo.AvatarTipDialog;
import com.cyretor.editinfo.R;

import perfect.EditInfoCallback;
import perfect.PerfectPresenter;
import perfect.PerfectView;

public class AvatarPerfectFragment
extends BaseFragment
implements PerfectView {
    private ImageView avatarBg;
    private ImageView avatarView;
    private EditInfoCallback callback;
    /**
     * Created in the constructor; the dialog's confirm action routes to pickAvatar.
     */
    private DialogListener dialogListener;
    private ViewClickListener clickListener = new ViewClickListener(){

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_next) {
                // Ignores Next until addPhoto has given the presenter a URL.
                if (TextUtils.isEmpty((CharSequence)AvatarPerfectFragment.this.presenter.getAvatarUrl())) {
                    return;
                }
                // Starts the save; moving on to the next step happens only in onSaveSuccess.
                AvatarPerfectFragment.this.presenter.saveAvatar();
            } else if (view.getId() == R.id.iv_avatar) {
                AvatarPerfectFragment.this.showAvatarTipDialog();
            }
        }
    };
    private Perfect perfect;
    private PerfectPresenter presenter;

    public AvatarPerfectFragment(Perfect perfect, EditInfoCallback editInfoCallback) {
        this.dialogListener = new DialogListener(){

            @Override
            public void confirm(Dialog dialog) {
                AvatarPerfectFragment.this.pickAvatar();
            }
        };
        this.perfect = perfect;
        this.callback = editInfoCallback;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        this.setViewClickListener(R.id.tv_next, this.clickListener);
        this.setViewClickListener(R.id.iv_avatar, this.clickListener);
    }

    @Override
    public void getOptionSuccess() {
    }

    @Override
    public PerfectPresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new PerfectPresenter((PerfectView)this);
        }
        return this.presenter;
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        this.setText(R.id.tv_title, Html.fromHtml(String.format(this.perfect.getTitle(), new Object[0])));
        this.setText(R.id.tv_red_title, this.perfect.getRed_title());
        // Unlike the audio step, no options are loaded here, and the description is shown
        // directly.
        this.setText(R.id.tv_content, this.perfect.getDescription());
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        this.setContentView(R.layout.fragment_avatar_perfect);
        super.onCreateContent(bundle);
        this.avatarView = (ImageView)this.findViewById(R.id.iv_avatar);
        this.avatarBg = (ImageView)this.findViewById(R.id.iv_avatar_bg);
    }

    @Override
    public void onSaveSuccess() {
        // If the callback is null, a successful save causes no navigation.
        EditInfoCallback editInfoCallback = this.callback;
        if (editInfoCallback != null) {
            editInfoCallback.goNext();
        }
    }

    /**
     * Expects getPresenter to have created the presenter already, because setAvatarUrl is called
     * on the field.
     */
    public void addPhoto(String url) {
        this.displayImageCircle(url, this.avatarView, -1);
        this.presenter.setAvatarUrl(url);
        // 8 is View.GONE, so the placeholder background is removed once a photo is shown.
        this.avatarBg.setVisibility(8);
        this.setSelected(R.id.tv_next, true);
        // Replaces the title with the upload-success string, which is rendered as HTML.
        CharSequence charSequence = Html.fromHtml(String.format(this.getString(R.string.avatar_upload_success), new Object[0]));
        this.setText(R.id.tv_title, charSequence);
    }

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    @Override
    public void onSkipped() {
    }

    private void showAvatarTipDialog() {
        AvatarTipDialog avatarTipDialog = new AvatarTipDialog(this.getActivity());
        avatarTipDialog.setDialogListener(this.dialogListener);
        // The camera option opens the camera directly, bypassing dialogListener and pickAvatar.
        avatarTipDialog.setCameraListener(new AvatarTipDialog.CameraListener(){

            @Override
            public void onCameraClick() {
                PictureSelectUtil.openCamera();
            }
        });
        avatarTipDialog.show();
    }

}
