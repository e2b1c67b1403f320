package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;
import com.app.util.Util;

import app.download.DownloadTask;
import app.download.Downloader;

import listener.DialogListener;

import com.bumptech.glide.request.target.ViewTarget;

import com.bumptech.glide.request.transition.Transition;

import app.dialog.BaseDialog;

import app.api.ActivityNavigator;
import app.api.Analytics;

/**
 * Lazy singleton. The dialog field tracks the update or download dialog that is open now.
 */
public class UpdateManager {
    public static UpdateManager instance;
    public Dialog dialog;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void showUpdateDialog(final ActivityNavigator nav, final UpdateP p, final DialogListener listener) {
        final Activity act = nav.getCurrentActivity();
        if (Util.isActivityUseable(act) == false) {
            return;
        }
        MLog.i(act.getClass().getName());

        if (TextUtils.isEmpty(p.file_url)) {
            return;
        }
        // A tracked dialog that is still showing blocks a second one; a dismissed dialog does not
        // block, even if it was not cleared.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final BaseDialog dlg = new BaseDialog(act, R.style.myDialogTheme);
        setDialog(dlg);
        // The dialog cannot be cancelled, so only its buttons close it.
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.dialog_version_update);
        final ImageView iv_head = (ImageView) dlg.findViewById(R.id.iv_head);
        if (iv_head != null && iv_head.getVisibility() == View.VISIBLE) {
            Analytics.getImageLoader().loadBitmap(R.mipmap.bg_update_version_head, new ViewTarget<ImageView, Bitmap>(iv_head) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    iv_head.setImageBitmap(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {

                }
            });
        }

        final TextView txt_update_tip_title = (TextView) dlg.findViewById(R.id.txt_update_tip_title);
        final TextView txt_update_tip_feature = (TextView) dlg.findViewById(R.id.txt_update_tip_feature);
        TextView tv_version = (TextView) dlg.findViewById(R.id.tv_version);
        // Unlike the optional views, tv_version and both buttons are used without null checks, so
        // the layout must contain them.
        tv_version.setText(String.format(act.getResources().getString(R.string.version_name), p.version_name));
        TextView tv_update_time = (TextView) dlg.findViewById(R.id.tv_update_time);
        if (tv_update_time != null) {
            tv_update_time.setText(act.getResources().getString(R.string.update_time) + p.created_at_text);
        }

        TextView tv_package_size = (TextView) dlg.findViewById(R.id.tv_package_size);
        if (tv_package_size != null) {
            tv_package_size.setText(act.getString(R.string.package_size) + p.size);
            // The size text is filled in but the view stays hidden.
            tv_package_size.setVisibility(View.GONE);
        }

        if (txt_update_tip_title != null) {
            if (TextUtils.isEmpty(p.version_name)) {
                txt_update_tip_title.setText(act.getResources().getString(R.string.update_title_default));
            } else {
                txt_update_tip_title.setText(String.format(act.getResources().getString(R.string.update_title), p.version_name));
            }

        }

        if (txt_update_tip_feature != null && !TextUtils.isEmpty(p.feature)) {
            // CRLF becomes <br> because Html.fromHtml collapses raw line breaks.
            txt_update_tip_feature.setText(Html.fromHtml(p.feature.replace("\r\n", "<br>")));
            if (p.feature != null && p.feature.length() > 200) {
                // Feature text longer than 200 characters scrolls inside its view.
                txt_update_tip_feature.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
        final View btn_specified_update = dlg.findViewById(R.id.btn_update_tip_update);
        final View btn_update_tip_ignore = dlg.findViewById(R.id.btn_update_tip_ignore);
        final View view_line_split = dlg.findViewById(R.id.view_line_split);
        if (view_line_split != null) {
            view_line_split.setVisibility(p.force_update == 1 ? View.GONE : View.VISIBLE);
        }
        // When force_update is 1 the ignore button is hidden, so the only way out is to update.
        if (p.force_update == 1) {
            btn_update_tip_ignore.setVisibility(View.GONE);
        } else {
            btn_update_tip_ignore.setVisibility(View.VISIBLE);
        }


        btn_update_tip_ignore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (listener != null) {
                    // The listener receives null, not the dialog.
                    listener.cancel(null);
                }
                clearDialog();
            }
        });

        /**
         * 处理升级
         */
        btn_specified_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Clearing before showDownloadDialog matters: that method tracks its new dialog,
                // and clearing afterwards would drop it.
                clearDialog();
                showDownloadDialog(nav, p);
            }
        });
        // show() can throw when the activity window is gone; clearing then keeps later calls from
        // being blocked.
        try {
            dlg.show();
        } catch (Exception e) {
            clearDialog();
            e.printStackTrace();
        }
    }

    /**
     * Downloads with no progress UI; the update dialog appears only on completion.
     */
    public void downloadUpdate(ActivityNavigator nav, UpdateP p) {
        DownloadTask task = new DownloadTask();
        task.setVersionName("V" + p.version_name);
        // file_url is overwritten with the resolved URL, so the object keeps the resolved form
        // afterwards.
        p.file_url = RuntimeData.getInstance().getURL(p.file_url);
        task.setUrl(p.file_url);
        task.setMd5(p.md5);
        task.setSize(p.bytes);

        Downloader downloader = new Downloader(task, new UpdateDownloadCallback(this, nav, p));
        downloader.start();
    }

    public DialogListener listener = new DialogListener() {

        @Override
        public void confirm(Dialog dialog) {

        }

        @Override
        public void cancel(Dialog dialog) {
            // Ignoring the update is tracked as the "upgrade" event.
            Analytics.getInstance().trackEvent("upgrade", 0, null);
        }
    };

    public static DialogListener getListener(UpdateManager updateManager) {
        return updateManager.listener;
    }

    public void clearDialog() {
        this.dialog = null;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    public void showDownloadDialog(final ActivityNavigator nav, final UpdateP p) {
        Activity act = nav.getCurrentActivity();
        if (act.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(p.file_url)) {
            return;
        }
        final Dialog dlg = new Dialog(act, R.style.myDialogTheme);
        setDialog(dlg);
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.update_dialog_down);
        dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);

        final TextView txt_update_down_title = (TextView) dlg.findViewById(R.id.txt_update_down_title);
        final TextView txt_update_down_time = (TextView) dlg.findViewById(R.id.txt_update_down_time);
        final TextView txt_update_down_speed = (TextView) dlg.findViewById(R.id.txt_update_down_speed);
        final Button btn_update_down_install = (Button) dlg.findViewById(R.id.btn_update_down_install);
        btn_update_down_install.setVisibility(View.GONE);
        final ProgressBar pgb_update_down = (ProgressBar) dlg.findViewById(R.id.pgb_update_down);
        pgb_update_down.setMax(100);
        String version = "V" + p.version_name;
        String text = null;
        if (TextUtils.isEmpty(p.version_name)) {
            text = act.getResources().getString(R.string.update_title_default);
        } else {
            text = String.format(act.getResources().getString(R.string.update_title_down), version);
        }
        if (txt_update_down_title != null) {
            txt_update_down_title.setText(text);
        }

        // Message codes: 0 is complete, 1 is error, 2 is progress. All are sent from the download
        // listener below.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (msg.obj != null) {
                            DownloadTask task = (DownloadTask) msg.obj;
                            // A hidden dialog is shown here for a non-forced update before it
                            // switches to its install state.
                            if (p.force_update == 0 && !task.isDownloaded()) {
                                dlg.show();
                            }
                            btn_update_down_install.setVisibility(View.VISIBLE);
                            pgb_update_down.setVisibility(View.GONE);
                            txt_update_down_time.setVisibility(View.GONE);
                            txt_update_down_speed.setVisibility(View.GONE);
                            txt_update_down_title.setText(String.format(act.getString(R.string.update_down_success), task.getName()));
                        }
                        break;
                    case 1:
                        dlg.dismiss();
                        Toast.makeText(act, act.getString(R.string.update_fail),
                                Toast.LENGTH_LONG).show();
                        clearDialog();
                        break;
                    case 2:
                        if (msg.obj == null) {
                            break;
                        }
                        DownloadTask task = (DownloadTask) msg.obj;
                        // Multiplying before dividing keeps whole percents, e.g. 3,000,000 of
                        // 12,000,000 bytes gives 25. A total size of 0 throws ArithmeticException.
                        long progress = task.getDownloadedBytes() * 100 / task.getTotalSize();
                        pgb_update_down.setProgress((int) progress);

                        // With a speed of 0 the remaining-time division is skipped.
                        if (task.getSpeed() == 0) {
                            break;
                        }
                        // Remaining bytes over speed, passed to formatTime with second and minute
                        // labels. For example, 9,000,000 bytes left at 300,000 gives 30.
                        long time = (task.getTotalSize() - task.getDownloadedBytes()) / task.getSpeed();
                        txt_update_down_time.setText(Util.formatTime((int) time,
                                act.getString(R.string.notify_time_second),
                                act.getString(R.string.notify_time_minute)));
                        txt_update_down_speed.setText(Util.formatSpeed(task.getSpeed()));
                        break;
                }
            }
        };

        final DownloadTask task = new DownloadTask();
        task.setVersionName("V" + p.version_name);
        p.file_url = RuntimeData.getInstance().getURL(p.file_url);
        task.setUrl(p.file_url);
        task.setMd5(p.md5);
        task.setSize(p.bytes);
        Downloader downloader = new Downloader(task, new Downloader.DownloadListener2() {

            @Override
            public void onProgress(DownloadTask task) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = task;
                handler.sendMessage(msg);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onComplete(DownloadTask task) {
                // A non-forced update that is already downloaded skips the dialog and opens the
                // installer directly.
                if (p.force_update == 0 && task.isDownloaded()) {
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    Util.openAPK(act, task.getFilePath());
                    return;
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        });
        // The download starts before the dialog is shown, so callbacks may arrive while it is
        // hidden.
        downloader.start();

        btn_update_down_install.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Util.openAPK(act, task.getFilePath());
                clearDialog();
            }
        });
        // Only forced or manual downloads show progress; otherwise the dialog stays hidden until
        // message 0.
        if (p.force_update == 1 || p.isManualDownload)
            dlg.show();
        WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
        WindowManager m = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        // Portrait uses 90% of the width, landscape 50%; for example, 1080 px gives 972 or 540.
        if (dm.heightPixels > dm.widthPixels) {
            layoutParams.width = (int) (dm.widthPixels * 0.9);
        } else {
            layoutParams.width = (int) (dm.widthPixels * 0.5);
        }
        dlg.getWindow().setAttributes(layoutParams);

    }

}
