/*
 * A dialog pinned to the bottom of the screen that offers album, camera and cancel choices. The
 * album choice dismisses the dialog and then calls the DialogListener's confirm with the dialog.
 * The camera choice calls CameraListener only when one is set, dismissing first. Cancel only
 * dismisses. Listeners are set through the setters after construction and are read at click time,
 * so they can be set any time before a tap.
 */
package com.cyretor.editinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.BaseDialog;
import listener.DialogListener;
import com.app.listener.ViewClickListener;

public class AvatarTipDialog extends BaseDialog {

    private DialogListener confirmListener;
    private CameraListener cameraListener;

    public AvatarTipDialog(Context context) {
        // Falls back to the R.style.base_dialog theme.
        this(context, R.style.base_dialog);
    }

    public AvatarTipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_editinfo_avatartip);
        Window dialogWindow = this.getWindow();
        // The window attributes are edited and then written back with setAttributes, so the dialog
        // spans the full width at the bottom and takes the height of its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // The back key and a touch outside the dialog both close it without calling either
        // listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_album).setOnClickListener(tipClickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(tipClickListener);
        findViewById(R.id.tv_camera).setOnClickListener(tipClickListener);
    }

    private ViewClickListener tipClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_album) {
                dismiss();
                // The dialog is dismissed even when no confirm listener is set.
                if (confirmListener != null) {
                    confirmListener.confirm(AvatarTipDialog.this);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_camera) {
                // With no camera listener, a camera tap does nothing and the dialog stays open.
                if (cameraListener != null) {
                    dismiss();
                    cameraListener.onCameraClick();
                }
            }
        }
    };

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setDialogListener(DialogListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface CameraListener {
        void onCameraClick();
    }
}
