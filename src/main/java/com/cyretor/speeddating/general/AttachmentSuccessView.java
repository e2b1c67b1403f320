/*
 * Shows the match-success screen: it loads the current user's avatar and the other party's avatar,
 * nickname and age/location line, then animates the attachment image and both avatars into place.
 * When the right-hand avatar's entry animation ends, it reports to the registered CallBack. If
 * initiative is true, onClose is called after a two-second pause; otherwise onRecharge is called
 * at once. The two-argument constructor inflates the layout and creates the image loader that
 * showSuccess depends on, and the one-argument constructor delegates to it.
 */
package com.cyretor.speeddating.general;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.bimoliao.speeddating.R;

import app.presenter2.ImagePresenter;

public class AttachmentSuccessView extends RelativeLayout {
    public AnsenImageView ivReceiveAvatar;
    public AnsenImageView ivOneselfAvatar;
    public TextView tvUserInfo;
    public ImageView ivAttachment;
    public ImagePresenter imageLoader;
    public TextView tvNickname;

    public CallBack callBack;

    public AttachmentSuccessView(Context context) {
        this(context, null);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view; the
     * view fields stay null until this has run.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_attachment_success, this, true);
        ivReceiveAvatar = view.findViewById(R.id.iv_receive_avatar);
        ivOneselfAvatar = view.findViewById(R.id.iv_oneself_avatar);
        tvUserInfo = view.findViewById(R.id.tv_user_info);
        ivAttachment = view.findViewById(R.id.iv_attachment);
        tvNickname = view.findViewById(R.id.tv_nickname);
    }

    /**
     * The initiative flag only decides which callback fires once the avatars finish entering.
     */
    public void showSuccess(User oneself, AgoraDialog dialog, boolean initiative) {
        imageLoader.loadImageNoPlaceholder(oneself.getAvatar_url(), ivOneselfAvatar);
        // The other party is whichever side of the dialog is not oneself: for example, if oneself
        // has id 7 and the sender has id 7, the receiver is shown; for any other sender id, the
        // sender is shown.
        User receiverUser = oneself.getId() == dialog.getSender().getId() ? dialog.getReceiver() : dialog.getSender();
        imageLoader.loadImageNoPlaceholder(receiverUser.getAvatar_url(), ivReceiveAvatar);
        tvNickname.setText(receiverUser.getNickname());
        // With an empty location the line is just the age text; otherwise it is the age text, a
        // hyphen, then the location.
        tvUserInfo.setText(receiverUser.getAge_text() + (TextUtils.isEmpty(receiverUser.getLocation_text()) ? "" : "-" + receiverUser.getLocation_text()));
        // Grows from zero to full size around the image's centre (pivots 0.5 relative to itself);
        // fillAfter keeps the full size after the one-second run instead of snapping back.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        ivAttachment.startAnimation(scaleAnimation);
        Animation attachmentRightEnter = AnimationUtils.loadAnimation(getContext(), R.anim.anim_attachment_right_enter);
        ivOneselfAvatar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_attachment_left_enter));
        ivReceiveAvatar.startAnimation(attachmentRightEnter);
        // The listener is registered just after startAnimation, but the animation only advances on
        // later frames, so onAnimationEnd still fires.
        attachmentRightEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (initiative) {
                    // The two-second delay keeps the success screen visible before the callback
                    // closes it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The callback may never have been set, so each call is guarded.
                            if (callBack != null) {
                                callBack.onClose(dialog);
                            }
                        }
                    }, 2000);
                } else {
                    if (callBack != null) {
                        callBack.onRecharge(dialog);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public AttachmentSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // The loader is created after inflation and is used by every avatar load in showSuccess.
        imageLoader = new ImagePresenter(-1);
    }

    /**
     * Receiver of the two outcomes of showSuccess, each given the dialog that was shown.
     */
    public interface CallBack {
        void onClose(AgoraDialog dialog);

        void onRecharge(AgoraDialog dialog);
    }
}
