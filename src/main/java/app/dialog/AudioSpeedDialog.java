/*
 * Shows a speed-match dialog built from an InterAction: the current user's avatar, avatars and
 * distance labels for the first five users when at least five are given, and HTML content. The
 * constructor inflates the layout, obtains the presenter, binds views and starts the rotation
 * animations. One shared click listener either dismisses the dialog or starts an audio permission
 * request. When permission is granted, the presenter's data store is asked to open a fast dialog
 * with "change" and "audio", and a statistics event is recorded; denial does nothing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.app.views.HtmlTextView;

import com.app.listener.ViewClickListener;
import iview.AudioSpeedView;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;
import presenter.AudioSpeedPresenter;
import app.presenter2.ImagePresenter;

import java.util.List;

public class AudioSpeedDialog extends BaseDialog implements AudioSpeedView {

    /**
     * Created in the constructor with -1 before any image is loaded; every avatar here is loaded
     * without a placeholder.
     */
    public ImagePresenter imageLoader;

    public AnsenImageView avatarView;
    public RelativeLayout groupLayout;
    public AnsenImageView avatarOne;
    public TextView distanceOne;
    public LinearLayout layoutOne;
    public AnsenImageView avatarTwo;
    public TextView distanceTwo;
    public LinearLayout layoutTwo;
    public AnsenImageView avatarThree;
    public TextView distanceThree;
    public LinearLayout layoutThree;
    public AnsenImageView avatarFour;
    public TextView distanceFour;
    public LinearLayout layoutFour;
    public AnsenImageView avatarFive;
    public TextView distanceFive;
    public LinearLayout layoutFive;
    public HtmlTextView contentView;
    public AnsenLinearLayout audioButton;

    /**
     * Has no field initializer on purpose. The BaseDialog constructor already calls the overridden
     * getPresenter, and an initializer would run after super() and overwrite the instance created
     * there.
     */
    public AudioSpeedPresenter presenter;

    public AudioSpeedDialog(Context context, InterAction action) {
        this(context, R.style.base_dialog, action);
    }

    public AudioSpeedDialog(Context context, int themeResId, InterAction action) {
        super(context, themeResId);
        setContentView(R.layout.dialog_audio_speed);
        // Must exist before the avatar loads below; it is also created when action is null, so the
        // field is never null after construction.
        imageLoader = new ImagePresenter(-1);
        // Outside taps do not close the dialog; the close button's listener does.
        setCanceledOnTouchOutside(false);
        // The presenter was already built during the super constructor, so this returns the same
        // instance.
        getPresenter();
        // With a null action nothing is bound: view fields stay null, no click listeners are set
        // and no animation starts.
        if (action == null){
            return;
        }
        avatarView = findViewById(R.id.iv_avatar);
        // The centre avatar comes from the presenter's current user, not from the action.
        imageLoader.loadImageNoPlaceholder(presenter.getCurrentUser().getAvatar_url(), avatarView);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        groupLayout = findViewById(R.id.ll_viewgroup);
        avatarOne = findViewById(R.id.iv_one);
        distanceOne = findViewById(R.id.tv_one);
        layoutOne = findViewById(R.id.ll_one);
        avatarTwo = findViewById(R.id.iv_two);
        distanceTwo = findViewById(R.id.tv_two);
        layoutTwo = findViewById(R.id.ll_two);
        avatarThree = findViewById(R.id.iv_three);
        distanceThree = findViewById(R.id.tv_three);
        layoutThree = findViewById(R.id.ll_three);
        avatarFour = findViewById(R.id.iv_four);
        distanceFour = findViewById(R.id.tv_four);
        layoutFour = findViewById(R.id.ll_four);
        avatarFive = findViewById(R.id.iv_five);
        distanceFive = findViewById(R.id.tv_five);
        layoutFive = findViewById(R.id.ll_five);
        List<User> users = action.getUsers();
        // Five or more users are required. With fewer, the five slots keep whatever the layout
        // shows, and users after the fifth are ignored; index 0 goes to slot one through index 4
        // to slot five.
        if (users != null && users.size() >= 5){
            imageLoader.loadImageNoPlaceholder(users.get(0).getAvatar_url(), avatarOne);
            imageLoader.loadImageNoPlaceholder(users.get(1).getAvatar_url(), avatarTwo);
            imageLoader.loadImageNoPlaceholder(users.get(2).getAvatar_url(), avatarThree);
            imageLoader.loadImageNoPlaceholder(users.get(3).getAvatar_url(), avatarFour);
            imageLoader.loadImageNoPlaceholder(users.get(4).getAvatar_url(), avatarFive);
            distanceOne.setText(users.get(0).getDistance());
            distanceTwo.setText(users.get(1).getDistance());
            distanceThree.setText(users.get(2).getDistance());
            distanceFour.setText(users.get(3).getDistance());
            distanceFive.setText(users.get(4).getDistance());
        }
        contentView = findViewById(R.id.html_content);
        contentView.setHtmlText(action.getContent());
        audioButton = findViewById(R.id.ll_click_audio);
        audioButton.setOnClickListener(clickListener);

        // The group layout and the five user layouts get different animations. One animationFan
        // instance is shared by all five layouts, so they run in step, and they start even when no
        // users were filled in.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.audio_rotate);
        Animation animationFan = AnimationUtils.loadAnimation(getContext(), R.anim.audio_rotate_fan);
        groupLayout.startAnimation(animation);
        layoutOne.startAnimation(animationFan);
        layoutTwo.startAnimation(animationFan);
        layoutThree.startAnimation(animationFan);
        layoutFour.startAnimation(animationFan);
        layoutFive.startAnimation(animationFan);
    }

    /**
     * A field initializer runs after the super constructor but before this constructor's body, so
     * the listener is non-null when the body attaches it.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_close) {
                AudioSpeedDialog.this.dismiss();
            } else if (id == R.id.ll_click_audio) {
                requestAudioPermission();
            }
        }
    };

    /**
     * Declined permission is ignored by the empty onPermissionsDenied and onForceDenied callbacks,
     * so the dialog simply stays open.
     */
    public final void requestAudioPermission() {
        PermissionManager.getInstance().requestAudioPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Goes through getPresenter rather than the field, which cannot be null here.
                getPresenter().getDataStore().openFastDialog("change", "audio");
                RuntimeData.getInstance().addStatisticalEvent("speed_dating", "语音速配弹窗");
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> list) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }

        });
    }

    @Override
    public AudioSpeedPresenter getPresenter() {
        if (presenter == null){
            presenter = new AudioSpeedPresenter(this);
        }
        return presenter;
    }
}
