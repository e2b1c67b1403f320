package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.GroupAbilitie;
import com.bravatro.cyretor.R;

import java.util.List;

import app.dialog.BaseDialog;

/**
 * 个人页、聊天页发起通话: 按对方开通的能力 (dialog/video, dialog/audio) 列出视频/语音, 另有收费说明入口
 */
public class CallChargeDialog extends BaseDialog {
    public List<GroupAbilitie> abilities;
    public ChargeListener listener;

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            dismiss();
            if (listener == null) return;
            int id = v.getId();
            if (id == R.id.tv_video) {
                listener.onVideoClick();
            } else if (id == R.id.tv_audio) {
                listener.onAudioClick();
            } else if (id == R.id.tv_tip) {
                listener.onTipClick();
            }
        }
    };

    public CallChargeDialog(Context context, List<GroupAbilitie> abilities) {
        super(context, R.style.bottom_dialog);
        this.abilities = abilities;
        setContentView(R.layout.dialog_call_charge);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        // 没有能力列表时两种通话都显示
        boolean all = abilities == null || abilities.isEmpty();
        setViewVisibility(findViewById(R.id.tv_video), all || hasAbility("dialog/video") ? View.VISIBLE : View.GONE);
        setViewVisibility(findViewById(R.id.tv_audio), all || hasAbility("dialog/audio") ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_video).setOnClickListener(clickListener);
        findViewById(R.id.tv_audio).setOnClickListener(clickListener);
        findViewById(R.id.tv_tip).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public boolean hasAbility(String type) {
        for (GroupAbilitie ability : abilities) {
            if (TextUtils.equals(ability.getType(), type)) return true;
        }
        return false;
    }

    public void setListener(ChargeListener listener) {
        this.listener = listener;
    }

    // 审核版 (聊天页: 免费聊天): 不显示收费说明
    public void showVipOptions() {
        setViewVisibility(findViewById(R.id.tv_tip), View.GONE);
    }

    public void showNormalOptions() {
        setViewVisibility(findViewById(R.id.tv_tip), View.VISIBLE);
    }

    public interface ChargeListener {
        void onVideoClick();

        void onAudioClick();

        void onTipClick();
    }
}
