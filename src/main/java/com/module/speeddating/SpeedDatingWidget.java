/*
 * Runs the audio speed-dating waiting screen. It plays an SVGA animation and asks
 * SpeedDatingPresenter to load data for the "audio" type. It then shows the returned title, a
 * scrolling list of contents and, for non-male users, a button to keep waiting in the background.
 * That button calls leave("wait"), stores back_wait as "1" and posts 8 on EventBus. The back key's
 * confirmation dialog calls leave("close") and posts 6. Neither way out does anything while a call
 * is active, and onDatingEnded also posts 6 and closes the screen.
 */
package com.module.speeddating;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.SpeedDating;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.presenter.PageParam;
import com.app.svga.SVGAImageView;
import com.app.util.SPManager;
import com.bravatro.kiwi.view.LoadingTextView;

import org.greenrobot.eventbus.EventBus;

public class SpeedDatingWidget extends BaseWidget implements SpeedDatingView {

    public SpeedDatingPresenter presenter;
    /**
     * Created lazily together with the presenter in getPresenter.
     */
    public PageParam speedDatingPresenter;
    private ImageView backgroundView;
    private SVGAImageView svgaView;
    private VerticalScrollTextView scrollTextView;
    private LoadingTextView titleTip;
    private String audioType;
    private ViewClickListener backendClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_backend) {

                // An active call blocks leaving, and the early return also skips finish.
                if (CallStateManager.getInstance().isCalling()) {
                    return;
                }

                //返回等待
                presenter.leave("wait");
                SPManager.getInstance().putString("back_wait", "1");
                EventBus.getDefault().post(8);
            }
            // Reached for any clicked view that the check above does not stop.
            finish();
        }
    };

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        svgaView = (SVGAImageView) findViewById(R.id.svga_speed_dating);
        scrollTextView = (VerticalScrollTextView) findViewById(R.id.tv_someone_calling);
        titleTip = (LoadingTextView) findViewById(R.id.tv_title_tip);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_backend, backendClickListener);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        audioType = "audio";
        if (TextUtils.isEmpty(audioType)) {
            finish();
            return;
        }
        svgaView.playAsset("speed_dating_audio.svga");
        presenter.setType(audioType);
        presenter.loadData();
    }

    public SpeedDatingWidget(Context context) {
        super(context);
    }

    public SpeedDatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The dialog is shown, and the key event is still passed on to the base class.
            EventBus.getDefault().post(6);
            showCloseDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSpeedDatingLoaded(SpeedDating speedDating) {
        setText(R.id.tv_title_tip, speedDating.getTitle());
        // Only non-male users get the background-wait button. A value of 1 shows it selected with
        // the fixed label, 0 shows it unselected with the server's tip, and any other value leaves
        // it as the layout set it.
        if (!presenter.getUser().isMan()) {
            if (speedDating.getBackend_wait() == 1) {
                setVisibility(R.id.tv_backend, true);
                setSelected(R.id.tv_backend, true);
                setText(R.id.tv_backend, R.string.speed_backend);
            } else if (speedDating.getBackend_wait() == 0) {
                setVisibility(R.id.tv_backend, true);
                setSelected(R.id.tv_backend, false);
                setText(R.id.tv_backend, speedDating.getBackend_wait_tip());
            }
        }

        setVisibility(R.id.tv_title_tip, true);
        titleTip.startLoading();
        // The scroll list is replaced only when contents is non-empty; otherwise earlier text
        // stays.
        scrollTextView.setTextList(speedDating.getContents());
        scrollTextView.startScrolling();
    }

    @Override
    public void onDatingEnded() {
        EventBus.getDefault().post(6);
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new SpeedDatingPresenter(this);
        }
        if (null == speedDatingPresenter) {
            speedDatingPresenter = new PageParam(-1);
        }
        return presenter;
    }

    public void showCloseDialog() {
        SpeedDatingDialog dialog = new SpeedDatingDialog(getContext());
        dialog.setCallback(new SpeedDatingDialog.ClickCallback() {
            @Override
            public void onConfirm() {
                if (CallStateManager.getInstance().isCalling()) {
                    return;
                }

                presenter.leave("close");
                EventBus.getDefault().post(6);
                finish();
            }

            @Override
            public void onCancel() {
                // Confirm does not dismiss the dialog itself before finishing; only cancel
                // dismisses it explicitly.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the handler loop so no more text updates are queued.
        scrollTextView.stopScrolling();
    }
}
