/*
 * Shows the result of a real-person check and lets the user retry it. onAfterCreate reads a
 * RealPersonAuth parameter and fills the avatar and photo images, two "unqualified" labels, the
 * reason text and the selected state of two menu buttons. The retry link resubmits the presenter's
 * stored image. showAuthResult then either closes the widget after 200 ms on status 1 or redraws
 * the same fields. The presenter and imagePresenter fields are used directly, so getPresenter and
 * onCreateContent must have run before onAfterCreate or any click.
 */
package com.cyretor;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.views.HtmlTextView;
import com.cyretor.realnameauth.R;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import realauth.AuthResultView;
import realauth.RealResultPresenter;

public class RealResultWidget extends BaseWidget implements AuthResultView {

    public RealResultPresenter presenter;
    /**
     * -1 means no resubmit is pending; the retry click sets it to 1 and showAuthResult sets it
     * back to -1, so repeated taps send only one request.
     */
    public int retryState = -1;
    public AnsenTextView peopleUnqualifiedText;
    public ImageView realPersonImage;
    public HtmlTextView contentHtml;
    public AnsenTextView topMenuText;
    public AnsenTextView bottomMenuText;
    public HtmlTextView againHtmlText;
    public ImageView avatarImage;
    public ImagePresenter imagePresenter;
    public AnsenTextView avatarUnqualifiedText;
    /**
     * The behaviour of both menu buttons depends on their selected state, which is true whenever
     * the auth status is not 3.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_top_menu) {
                // Selected means status is not 3: close and go back; otherwise also open the
                // avatar tab of profile editing.
                if (topMenuText.isSelected()) {
                    finish();
                    presenter.getController().goBack();
                } else {
                    finish();
                    presenter.getController().goBack();
                    presenter.getController().openEditProfileTab("avatar");
                }
            }else if (v.getId() == R.id.tv_bottom_menu) {
                // The bottom branch mirrors the top: when selected it only opens avatar editing
                // and keeps this widget open; otherwise it closes and goes back.
                if (bottomMenuText.isSelected()) {
                    presenter.getController().openEditProfileTab("avatar");
                } else {
                    finish();
                    presenter.getController().goBack();
                }
            }else if (v.getId() == R.id.html_again) {
                // Ignored while a resubmit is pending or when the presenter holds an empty image
                // path.
                if (retryState != -1 || presenter.getAuthImage().isEmpty()) {
                    return;
                }
                showProgress();
                presenter.submitAuth(presenter.getAuthImage(), 2);
                retryState = 1;
            }
        }
    };

    public RealResultWidget(Context context) {
        super(context);
    }

    public RealResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealResultWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        topMenuText.setOnClickListener(clickListener);
        bottomMenuText.setOnClickListener(clickListener);
        againHtmlText.setOnClickListener(clickListener);
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public ImagePresenter getImagePresenter() {
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return imagePresenter;
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RealResultPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_real_result);
        // Creates imagePresenter here because onAfterCreate and showAuthResult read the field
        // directly.
        getImagePresenter();
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        avatarUnqualifiedText = (AnsenTextView) findViewById(R.id.tv_avatar_unqualified);
        realPersonImage = (ImageView) findViewById(R.id.iv_people);
        peopleUnqualifiedText = (AnsenTextView) findViewById(R.id.tv_people_unqualified);
        contentHtml = (HtmlTextView) findViewById(R.id.html_content);
        topMenuText = (AnsenTextView) findViewById(R.id.tv_top_menu);
        bottomMenuText = (AnsenTextView) findViewById(R.id.tv_bottom_menu);
        againHtmlText = (HtmlTextView) findViewById(R.id.html_again);
        // The whole HtmlTextView is clickable, not just the coloured span.
        againHtmlText.setHtmlText("<font color=\"#9DA1AC\">我已编辑头像</font> 点击<font color=\"#8C57FC\">重新认证</font>");
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A parameter of another type makes the cast throw; it is caught and auth stays null, so
        // the views keep their layout defaults.
        RealPersonAuth auth = null;
        try {
            auth = (RealPersonAuth) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (auth == null) {
            return;
        }
        presenter.setRealResultUrl(auth.getReal_result_url());
        imagePresenter.loadImage(auth.getAvatar(), avatarImage);
        imagePresenter.loadImage(auth.getReal_person_image(), realPersonImage);
        // Status 3 shows only the avatar label and unselects both menus; status 4 shows only the
        // photo label; any other status shows neither label.
        avatarUnqualifiedText.setVisibility(auth.getAuth_status() == 3 ? View.VISIBLE : View.GONE);
        peopleUnqualifiedText.setVisibility(auth.getAuth_status() == 4 ? View.VISIBLE : View.GONE);
        contentHtml.setHtmlText(auth.getAuth_reason());
        topMenuText.setSelected(auth.getAuth_status() != 3);
        bottomMenuText.setSelected(auth.getAuth_status() != 3);
    }

    @Override
    public void showAuthResult(RealPersonAuth bean) {
        retryState = -1;
        // Status 1 skips the redraw. The toast and finish run 200 ms later through a Handler bound
        // to the calling thread's Looper.
        if (bean.getAuth_status() == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getController().showToast("认证成功");
                    finish();
                }
            }, 200);
            return;
        }
        // Any other status redraws the same fields as onAfterCreate, so a retry that fails again
        // updates the images, labels and menu states in place.
        imagePresenter.loadImage(bean.getAvatar(), avatarImage);
        imagePresenter.loadImage(bean.getReal_person_image(), realPersonImage);
        avatarUnqualifiedText.setVisibility(bean.getAuth_status() == 3 ? View.VISIBLE : View.GONE);
        peopleUnqualifiedText.setVisibility(bean.getAuth_status() == 4 ? View.VISIBLE : View.GONE);
        contentHtml.setHtmlText(bean.getAuth_reason());
        topMenuText.setSelected(bean.getAuth_status() != 3);
        bottomMenuText.setSelected(bean.getAuth_status() != 3);
    }
}
