package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.core.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedBaoInfo;

import app.api.ApiFactory;

/**
 * 群红包: 输入金额与个数后发到当前群
 */
public class GroupInfoDialog extends BaseDialog {
    public int groupId;
    public EditText moneyView, numberView;

    public GroupInfoDialog(Context context, int groupId) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_group_red_packet);
        this.groupId = groupId;
        moneyView = findViewById(R.id.et_money);
        numberView = findViewById(R.id.et_number);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRedPacket();
            }
        });
    }

    public void sendRedPacket() {
        String money = moneyView.getText().toString().trim();
        String number = numberView.getText().toString().trim();
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(number)) {
            showToast(R.string.red_packet_input_tip);
            return;
        }
        showProgress();
        ApiFactory.getGroupChatService().sendRedEnvelope("", "", number, String.valueOf(groupId), money, new RequestDataCallback<RedBaoInfo>() {
            @Override
            public void dataCallback(RedBaoInfo info) {
                hideProgress();
                if (info == null) {
                    return;
                }
                if (info.isErrorNone()) {
                    dismiss();
                } else {
                    showToast(info.getError_reason());
                }
            }
        });
    }
}
