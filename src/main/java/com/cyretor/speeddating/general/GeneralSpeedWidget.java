/*
 * Runs the speed-matching screen, which holds a match-type selector, a rotating planet of user
 * avatars, a matching progress panel and the AttachmentSuccessView. It serves as the SpeedView for
 * SpeedPresenter, which drives it through showMatching, showMatchSuccess, showMatchRecharge,
 * resetMatch, onCallRejected and onDataLoaded. onCreateContent binds the views. onAfterCreate
 * parses a "source,type" parameter, fills the planet from the current user's cached fast users or
 * marks loadFailed, and asks the presenter to load data; when the source is "change", matching
 * starts at once. Avatar downloads and the match timer run on background threads and hand UI work
 * back through the handler.
 */
package com.cyretor.speeddating.general;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.views.soulplanet.view.SoulPlanetsView;
import com.bimoliao.speeddating.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFactory;
import app.api.Analytics;

import speed.SpeedAdapter;
import speed.SpeedPresenter;
import speed.SpeedView;

import org.greenrobot.eventbus.EventBus;

import app.presenter2.BaseRequestPresenter;

import com.app.listener.ViewClickListener;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

public class GeneralSpeedWidget extends BaseWidget implements SpeedView {
    public SpeedPresenter presenter;
    public SpeedShowView speedShowView;
    public ImageView ivTopLeft;
    public TextView txtTopCenter;
    public ImageView ivTopRight;
    public SVGAImageView svgaBg;
    public SVGAImageView svgaSpeeding;
    public SoulPlanetsView soulPlanetView;
    public AttachmentSuccessView attachmentView;
    public SpeedAdapter adapter;
    public String source;
    /**
     * Stays "loaded" unless onAfterCreate finds no cached planet bitmaps and sets "loadFailed";
     * that value makes onDataLoaded download avatars itself.
     */
    public String loadState = "loaded";
    /**
     * Runs on the thread that created the widget and takes UI work from background threads: 2001
     * shows the planet after avatars are downloaded, and 2002 redraws the elapsed-seconds label.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    // The planet is only shown when the screen was opened without a source,
                    // because a "change" reopen goes straight into matching.
                    if (TextUtils.isEmpty(source)) {
                        showUsers(presenter.getPlanetUsers());
                        svgaBg.stopSvga();
                    }
                    break;
                case 2002:
                    setText(R.id.tv_speeding_time, "正在飞快匹配... " + presenter.getMatchSeconds() + "秒");
                    break;
            }
        }
    };


    /**
     * The position indexes the presenter's planet user list, the same list the adapter was built
     * from in showUsers.
     */
    public SoulPlanetsView.OnTagClickListener tagClickListener = new SoulPlanetsView.OnTagClickListener() {
        @Override
        public void onTagClick(ViewGroup parent, View view, int position) {
            User user = presenter.getPlanetUsers().get(position);
            requestPermissionAndChat(user, speedShowView.getType(), null);
        }
    };

    public AttachmentSuccessView.CallBack attachmentCallBack = new AttachmentSuccessView.CallBack() {
        @Override
        public void onClose(AgoraDialog dialog) {
            if (dialog == null) return;
            // A state of -1 ends the timer loop started in showMatching; the seconds are then
            // zeroed for the next match.
            presenter.setMatchState(-1);
            presenter.setMatchSeconds(0);
            ApiFactory.getMatchService().sendMatchAction("close", dialog.getType(), null);
            ApiFactory.getDialogController().showCallDialog(dialog);
        }


        @Override
        public void onRecharge(AgoraDialog dialog) {
            // Nothing happens when the dialog carries no recharge data.
            if (dialog.getRecharge() == null) return;
            ApiFactory.getDialogController().showRecharge(dialog.getRecharge());
        }
    };

    public SpeedShowView.SpeedCallback speedShowCallBack = new SpeedShowView.SpeedCallback() {
        @Override
        public void onUserCall(User user, String type) {
            requestPermissionAndChat(user, type, null);
        }

        @Override
        public void onSpeedRequest(String type) {
            presenter.startMatch(type);
        }
    };

    public ViewClickListener viewClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Top-left asks before leaving, top-right opens the "video" history, and cancel stops
            // matching for the type currently selected.
            if (view.getId() == R.id.view_top_left) {
                showExitDialog();
            } else if (view.getId() == R.id.view_top_right) {//history
                presenter.getAppController().openSpeedDatingHistory("video");
            } else if (view.getId() == R.id.tv_cancle) {
                presenter.cancelMatch(speedShowView.getType());
            }
        }
    };

    /**
     * Wires every listener and callback; the views bound in onCreateContent must already exist.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, viewClickListener);
        setViewOnClick(R.id.view_top_right, viewClickListener);
        setViewOnClick(R.id.tv_cancle, viewClickListener);
        speedShowView.setCallBack(speedShowCallBack);
        attachmentView.setCallBack(attachmentCallBack);

        soulPlanetView.setOnTagClickListener(tagClickListener);
    }

    public GeneralSpeedWidget(Context context) {
        super(context);
    }

    @Override
    public void changeMatch() {
        // The type is read before finish so the reopened screen keeps the same type, with "change"
        // passed as the source.
        String speedType = speedShowView.getType();
        finish();
        presenter.getAppController().openGeneralSpeed("change", speedType);
    }

    /**
     * The call is only placed once permissions are granted; a denial or forced denial does
     * nothing.
     */
    public final void requestPermissionAndChat(User user, String type, String messageName) {
        PermissionManager.getInstance().requestCallPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.callUser(user, type, messageName);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        });
    }

    @Override
    public void showMatchSuccess(AgoraDialog dialog) {
        // Hides the selector, planet and progress panel and stops both SVGA animations, so only
        // the success view remains.
        speedShowView.setVisibility(View.GONE);
        soulPlanetView.setVisibility(View.GONE);
        setVisibility(R.id.cl_speeding, View.GONE);
        svgaSpeeding.stopSvga();
        svgaBg.stopSvga();
        setVisibility(R.id.attachment_view, View.VISIBLE);
        // initiative is true here, so the success view closes itself after its delay and onClose
        // opens the call dialog.
        attachmentView.showSuccess(presenter.getCurrentUser(), dialog, true);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // The presenter is created lazily on first request and the same instance is returned
        // afterwards.
        if (presenter == null) {
            presenter = new SpeedPresenter(this);
        }
        return presenter;
    }

    @Override
    public void resetMatch() {
        speedShowView.setVisibility(View.VISIBLE);
        setVisibility(R.id.attachment_view, View.GONE);
        showUsers(presenter.getPlanetUsers());
        // Clearing the source lets later avatar-download completions (message 2001) show the
        // planet again.
        source = "";
        setVisibility(R.id.cl_speeding, View.GONE);
        svgaSpeeding.stopSvga();
        svgaBg.stopSvga();
    }


    /**
     * Draws random indexes until pickSize distinct ones are taken and adds each user in draw
     * order, with repeats skipped through pickedMap. When pickSize equals the list size, the
     * result is a shuffle: with 3 users, drawing 2, 2, 0, 1 yields users 2, 0, 1.
     */
    public final ArrayList<User> randomPick(List<User> dataList, int pickSize) {//用于存放已被选取的下标
        Map<Integer, Object> pickedMap = new HashMap<>();
        //随机取下标
        ArrayList<User> pickUsers = new ArrayList<>();
        while (pickedMap.size() < pickSize) {
            // Math.random is in [0, 1), so the truncated product lies in 0..size-1; for example,
            // with size 5 and 0.93, the index is 4.
            int randomItem = (int) (Math.random() * dataList.size());
            if (!pickedMap.containsKey(randomItem)) {
                pickedMap.put(randomItem, "");
                pickUsers.add(dataList.get(randomItem));
            }
        }
        return pickUsers;
    }

    @Override
    public void onCallRejected() {
        Analytics.getInstance().onEvent("speed_chat_close_ing", "speed_chat_close_ing");
        // After three seconds, the code tells the user the callee cannot answer, closes the call
        // dialog and restarts matching with the same type.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the toast and the new match from being started for a screen that is
                // already closing.
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                    return;
                }
                presenter.getAppController().showToast("该女用户暂时不方便接听，正在为您重新匹配中");
                MLog.i("liqm", "关闭通话 弹窗");
                ApiFactory.getDialogController().closeCallDialog();
                presenter.startMatch(speedShowView.getType());
            }
        }, 3000);
    }

    public void showUsers(ArrayList<User> users) {
        // Each call builds a fresh adapter over the given list and restarts the planet animation.
        adapter = new SpeedAdapter(users);
        soulPlanetView.setAdapter(adapter);
        startPlanetAnimation();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String param = getParamStr();
        // A parameter such as "change,video" splits into source "change" and type "video"; without
        // a comma the whole parameter is the type and the source stays unset.
        if (!TextUtils.isEmpty(param) && param.contains(",")) {
            String[] strings = param.split(",");
            source = strings[0];
            param = strings[1];
        }
        // An empty parameter falls back to the "video" type.
        speedShowView.initType(TextUtils.isEmpty(getParamStr()) ? "video" : param);
        txtTopCenter.setText("在线速配");
        ivTopLeft.setBackgroundResource(R.mipmap.icon_title_back);
        ivTopRight.setBackgroundResource(R.mipmap.icon_history);
        //如果接口返回图片则用接口返回数据
        if (presenter.getCurrentUser().getFast_users() != null &&
                presenter.getCurrentUser().getFast_users().size() > 0 &&
                presenter.getCurrentUser().getFast_users().get(presenter.getCurrentUser().getFast_users().size() - 1).getPlanetBitmap() != null) {
            //随机打乱头像顺序
            ArrayList<User> users = randomPick(presenter.getCurrentUser().getFast_users(), presenter.getCurrentUser().getFast_users().size());
            // The cached list counts as usable only when its last user has a planet bitmap; the
            // shuffled order is stored back on the current user and appended to the planet users.
            presenter.getCurrentUser().setFast_users(users);
            presenter.getPlanetUsers().addAll(presenter.getCurrentUser().getFast_users());
            if (TextUtils.isEmpty(source)) {
                showUsers(presenter.getPlanetUsers());
            }
        } else {//如果接口未返回图片则使用默认图
            // With no usable bitmaps, onDataLoaded is flagged to download avatars, and a
            // placeholder SVGA plays meanwhile unless a source was given.
            loadState = "loadFailed";
            if (TextUtils.isEmpty(source)) {
                svgaBg.load("svga_general_speed_liuling.svga");
            }
        }
        presenter.loadData();
        // A "change" reopen starts matching immediately with the parsed type.
        if (TextUtils.equals(source, "change")) {
            presenter.startMatch(param);
        }
    }

    @Override
    public void onCreateContent() {
        // Binds every view field the other methods use; they are null until this runs.
        loadLayout(R.layout.widget_general_speed);
        speedShowView = (SpeedShowView) findViewById(R.id.speed_show_view);
        ivTopLeft = (ImageView) findViewById(R.id.iv_top_left);
        txtTopCenter = (TextView) findViewById(R.id.txt_top_center);
        ivTopRight = (ImageView) findViewById(R.id.iv_top_right);
        svgaBg = (SVGAImageView) findViewById(R.id.svga_bg);
        svgaSpeeding = (SVGAImageView) findViewById(R.id.svga_speeding);
        attachmentView = (AttachmentSuccessView) findViewById(R.id.attachment_view);
        soulPlanetView = findViewById(R.id.soul_planet_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts event 6 and shows the exit dialog, but the key is still passed to the base
        // class, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(6);
            showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onDataLoaded() {
        // Only when no cached bitmaps existed does it download each user's avatar on a background
        // thread; refreshContent below runs right away without waiting.
        if (TextUtils.equals(loadState, "loadFailed")) {
            List<User> users = presenter.getSpeedDatingInfo().getUsers();
            //接口未返回图片时，下载头像作为星球图
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < users.size(); i++) {
                        User user = users.get(i);
                        try {
                            URL url = new URL(user.getAvatar_url());
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            // A user whose avatar fails to decode keeps no bitmap, and any
                            // exception is printed and skipped, so one bad URL does not stop the
                            // loop.
                            if (bitmap != null) {
                                user.setPlanetBitmap(bitmap);
                            }
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is created if missing so the following clear and addAll calls
                    // always have a target.
                    if (presenter.getCurrentUser().getFast_users() == null) {
                        presenter.getCurrentUser().setFast_users(new ArrayList<User>());
                    }
                    // The fast users are replaced by the downloaded list, and the same users are
                    // appended to the planet list.
                    presenter.getCurrentUser().getFast_users().clear();
                    presenter.getCurrentUser().getFast_users().addAll(users);
                    presenter.getPlanetUsers().addAll(users);
                    if (TextUtils.isEmpty(source)) {
                        // The planet is shown through the handler because this code runs off the
                        // main thread.
                        handler.sendEmptyMessage(2001);
                    }
                }
            }.start();
        }
        refreshContent();
    }


    @Override
    public void showMatching() {
        // Switches to the matching panel with its two SVGA animations and resets the label to zero
        // seconds.
        svgaBg.load("svga_general_speeding.svga");
        speedShowView.setVisibility(View.GONE);
        soulPlanetView.setVisibility(View.GONE);
        setVisibility(R.id.attachment_view, View.GONE);
        setVisibility(R.id.cl_speeding, View.VISIBLE);
        svgaSpeeding.load("svga_general_speeding_dian.svga");
        setText(R.id.tv_speeding_time, "正在飞快匹配... 0秒");
        new Thread() {
            @Override
            public void run() {
                try {
                    // Repeats until the match state becomes -1, for example when onClose resets
                    // it. Each pass sleeps one second, posts a label update to the main thread,
                    // and advances the seconds count.
                    while (presenter.getMatchState() != -1) {
                        Thread.sleep(1000);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setText(R.id.tv_speeding_time, "正在飞快匹配... " + presenter.getMatchSeconds() + "秒");
                            }
                        });
                        presenter.setMatchSeconds(presenter.getMatchSeconds() + 1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public final void refreshContent() {
        // The count is random in the 5000 to 10000 range and replaces the "ooo" placeholder in the
        // content string; if zero comes back, the fixed 1123 is used instead.
        int onlineNum = Util.getRandomInt(5000, 10000);
        if (onlineNum == 0) {
            onlineNum = 1123;
        }
        // The guard skips the update if the view has not been bound yet.
        if (speedShowView != null) {
            speedShowView.showContent(getString(R.string.general_speed_content).replace("ooo", onlineNum + ""), presenter.getSpeedDatingInfo().getFree_fast_text(), presenter.getSpeedDatingInfo().getFloating_users());
        }
    }

    public void showExitDialog() {
        SpeedDatingDialog dialog = new SpeedDatingDialog(getContext());
        // Users whose sex value is 0 see a different message and confirm label.
        if (presenter.getCurrentUser().getSex() == 0) {
            dialog.setMessage("确定放弃语音速配聊天赚钱吗?");
            dialog.setConfirmText("继续赚钱");
        }
        dialog.setCallback(new SpeedDatingDialog.Callback() {
            @Override
            public void onCancel() {
                // Cancel leaves the screen: it sends the "close" action for the current type,
                // posts event 6 and finishes; confirm only dismisses the dialog and stays.
                presenter.sendMatchAction("close", speedShowView.getType());
                EventBus.getDefault().post(6);
                finish();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void startPlanetAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_general_speed);
        // The animation is attached rather than started, so it plays once the now-visible planet
        // is drawn.
        soulPlanetView.setAnimation(operatingAnim);
        soulPlanetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMatchRecharge(AgoraDialog dialog) {
        speedShowView.setVisibility(View.GONE);
        soulPlanetView.setVisibility(View.GONE);
        setVisibility(R.id.cl_speeding, View.GONE);
        svgaSpeeding.stopSvga();
        svgaBg.stopSvga();
        setVisibility(R.id.attachment_view, View.VISIBLE);
        // initiative is false here, so the success view calls onRecharge as soon as the avatars
        // have entered.
        attachmentView.showSuccess(presenter.getCurrentUser(), dialog, false);
    }

    public GeneralSpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralSpeedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
