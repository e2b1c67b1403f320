/*
 * Runs voice speed matching, with the type always fixed to "audio". getPresenter lazily builds the
 * presenter and image loader, onCreateContent inflates the layout and caches the views, and
 * onAfterCreate fills them and starts the request. The presenter then calls showSpeedDatingData,
 * which sets the title tip, configures the background-wait button and starts the scrolling lines.
 * Most exit paths post the integer 6 on EventBus before finishing. The background-wait button
 * reports "wait", stores a preference flag, posts 8 and finishes.
 */
package com.cyretor.speeddating;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.SpeedDating;
import com.app.svga.SVGAImageView;
import com.app.util.SPManager;
import com.bimoliao.speeddating.R;
import com.bravatro.cyretor.view.LoadingTextView;

import org.greenrobot.eventbus.EventBus;

import app.calldialog.CallDialogController;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

import speeddating.SpeedDatingView;
import speeddating.SpeedDatingPresenter;

public class SpeedDatingWidget extends BaseWidget implements SpeedDatingView {

    public SpeedDatingPresenter presenter;
    public ImagePresenter imageLoader;
    public String type;
    public SVGAImageView svgaImageView;
    public VerticalScrollTextView scrollTextView;
    public LoadingTextView titleTipView;
    public ImageView topRightIcon;
    public ImageView topLeftIcon;
    public TextView topCenterText;

    /**
     * Top-left asks for exit confirmation, top-right opens the audio history and tv_backend moves
     * the user into background waiting.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                showExitDialog();
            } else if (v.getId() == R.id.tv_backend) {
                // When the call controller reports busy (and shows its own tip), the click does
                // nothing more.
                if (CallDialogController.getInstance().checkBusyWithTip()) {
                    return;
                }
                presenter.reportAction("wait");
                // The flag is stored as the string "1" under "back_wait" before the event is
                // posted and the widget finishes.
                SPManager.getInstance().putString("back_wait", "1");
                EventBus.getDefault().post(8);
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                presenter.openHistory("audio");
            }
        }
    };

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
    public void addViewAction() {
        setViewOnClick(R.id.tv_backend, clickListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Both objects are created on the first call. onAfterCreate dereferences both without
        // checks, so this must have run before it.
        if (null == presenter) {
            presenter = new SpeedDatingPresenter(this);
        }
        if (null == imageLoader) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        imageLoader.loadImage(presenter.getModel().getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        type = "audio";
        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }
        // A sex value of 1 selects speed_dating_audio.svga, and any other value selects the _nv
        // variant.
        if (1 == presenter.getModel().getSex()) {
            svgaImageView.load("speed_dating_audio.svga");
        } else {
            svgaImageView.load("speed_dating_audio_nv.svga");
        }
        topCenterText.setText("语音速配");
        topLeftIcon.setBackgroundResource(R.mipmap.icon_title_back);
        topRightIcon.setBackgroundResource(R.mipmap.icon_history);
        // The type is selected before startRequest so the request is made for audio.
        presenter.selectType(type);
        presenter.startRequest();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating);

        ImageView bgView = (ImageView) findViewById(R.id.iv_bg);
        // onAfterCreate and showSpeedDatingData use these cached fields directly, so this method
        // must run before them.
        svgaImageView = (SVGAImageView) findViewById(R.id.svga_speed_dating);
        scrollTextView = (VerticalScrollTextView) findViewById(R.id.tv_someone_calling);
        titleTipView = (LoadingTextView) findViewById(R.id.tv_title_tip);
        topLeftIcon = (ImageView) findViewById(R.id.iv_top_left);
        topCenterText = (TextView) findViewById(R.id.txt_top_center);
        topRightIcon = (ImageView) findViewById(R.id.iv_top_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the text switcher's handler loop so no more ticks fire after destruction.
        scrollTextView.stopScroll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts 6 and shows the exit dialog, but the key event is still passed to the
        // superclass and its result returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            EventBus.getDefault().post(6);
            showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onExit() {
        EventBus.getDefault().post(6);
        finish();
    }

    @Override
    public void showSpeedDatingData(SpeedDating data) {
        setText(R.id.tv_title_tip, data.getTitle());
        // The background button is configured only for non-male users. backend_wait 1 shows it
        // selected with a fixed string, 0 shows it unselected with the server tip, and any other
        // value leaves it as it was.
        if (!presenter.getModel().isMan()) {
            if (1 == data.getBackend_wait()) {
                setVisibility(R.id.tv_backend, true);
                setSelected(R.id.tv_backend, true);
                setText(R.id.tv_backend, R.string.speed_backend);
            } else if (0 == data.getBackend_wait()) {
                setVisibility(R.id.tv_backend, true);
                setSelected(R.id.tv_backend, false);
                setText(R.id.tv_backend, data.getBackend_wait_tip());
            }
        }
        setVisibility(R.id.tv_title_tip, true);
        titleTipView.startLoading();
        // A null or empty content list keeps the previously set lines.
        scrollTextView.setTextList(data.getContents());
        scrollTextView.startScroll();
    }

    public void showExitDialog() {
        SpeedDatingDialog dialog = new SpeedDatingDialog(getContext());
        // When sex is 0 the dialog gets its own message and confirm text; otherwise it keeps its
        // defaults.
        if (0 == presenter.getModel().getSex()) {
            dialog.setMessage("确定放弃语音速配聊天赚钱吗?");
            dialog.setConfirmText("继续赚钱");
        }
        dialog.setCallback(new SpeedDatingDialog.Callback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                presenter.reportAction("close");
                EventBus.getDefault().post(6);
                finish();
            }
        });
        dialog.show();
    }
}
