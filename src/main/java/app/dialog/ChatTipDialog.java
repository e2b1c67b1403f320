package app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.TipPopup;

import java.util.List;

/**
 * 服务端下发的提示弹窗 (TipPopup): 标题、HTML 内容与按钮; 按钮带 client_url 时按路由打开
 */
public class ChatTipDialog extends BaseDialog {
    public TipPopup tipPopup;
    public TipListener listener;

    public ChatTipDialog(Context context, TipPopup tipPopup) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_chat_tip);
        this.tipPopup = tipPopup;
        TextView titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        View closeView = findViewById(R.id.iv_close);
        LinearLayout buttonsLayout = findViewById(R.id.ll_buttons);
        if (tipPopup == null) tipPopup = new TipPopup();
        titleView.setText(tipPopup.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(tipPopup.getTitle()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(tipPopup.getContent())) contentView.setText(Html.fromHtml(tipPopup.getContent()));
        closeView.setVisibility(tipPopup.isShow_close() ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        });
        List<Button> buttons = tipPopup.getButtons();
        if (buttons == null || buttons.isEmpty()) {
            Button ok = new Button();
            ok.setContent(context.getString(R.string.confirm));
            buttons = java.util.Collections.singletonList(ok);
        }
        for (final Button button : buttons) {
            TextView buttonView = new TextView(context);
            buttonView.setText(button.getContent());
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setPadding(0, 24, 0, 24);
            buttonView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onButtonClick(button);
                }
            });
            buttonsLayout.addView(buttonView);
        }
    }

    // 按钮点击: 带 client_url 的按路由打开, 再通知监听者
    public void onButtonClick(Button button) {
        if (!TextUtils.isEmpty(button.getClient_url())) {
            RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl(button.getClient_url());
        }
        if (listener == null) return;
        if ("cancel".equals(button.getType())) listener.onCancel();
        else listener.onConfirm();
    }

    // 互动消息自带 tip_popup 时用它, 否则用消息的标题与内容
    public static TipPopup tipOf(InterAction action) {
        if (action.getTip_popup() != null) return action.getTip_popup();
        TipPopup tip = new TipPopup();
        tip.setTitle(action.getTitle());
        tip.setContent(action.getContent());
        return tip;
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    public void setTipListener(TipListener listener) {
        this.listener = listener;
    }

    public interface TipListener {
        void onConfirm();

        void onCancel();
    }

    public interface ChatTipListener extends TipListener {
    }
}
