package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.GroupAbilitie;
import com.bravatro.cyretor.R;

import java.util.List;

import app.dialog.BaseDialog;

/**
 * 聊天页发起通话: 选择视频或语音; 付费聊天时另有"余额不足"入口
 */
public class ChargeConfirmDialog extends BaseDialog {
    public List<GroupAbilitie> abilities;
    public ChargeListener listener;

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            dismiss();
            if (listener == null) return;
            int id = v.getId();
            if (id == R.id.tv_video) {
                listener.onVideoConfirmed();
            } else if (id == R.id.tv_audio) {
                listener.onAudioConfirmed();
            } else if (id == R.id.tv_balance) {
                listener.onInsufficientBalance();
            }
        }
    };

    public ChargeConfirmDialog(Context context, List<GroupAbilitie> abilities) {
        super(context, R.style.bottom_dialog);
        this.abilities = abilities;
        setContentView(R.layout.dialog_charge_confirm);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_video).setOnClickListener(clickListener);
        findViewById(R.id.tv_audio).setOnClickListener(clickListener);
        findViewById(R.id.tv_balance).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public void setListener(ChargeListener listener) {
        this.listener = listener;
    }

    // 付费聊天: 显示余额不足入口
    public void showPaidOption() {
        setViewVisibility(findViewById(R.id.tv_balance), View.VISIBLE);
    }

    public void showFreeOption() {
        setViewVisibility(findViewById(R.id.tv_balance), View.GONE);
    }

    public interface ChargeListener {
        void onVideoConfirmed();

        void onAudioConfirmed();

        void onInsufficientBalance();
    }
}
