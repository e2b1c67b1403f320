package report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.UserForm;
import com.bravatro.assemble.R;

import app.api.ApiFactory;
import app.dialog.BaseDialog;

/**
 * 举报: 列出举报理由, 选中后提交举报
 */
public class ReportDialog extends BaseDialog {
    public UserForm userForm;
    public LinearLayout reasonLayout;

    public ReportDialog(Context context, UserForm userForm) {
        super(context, R.style.bottom_dialog);
        this.userForm = userForm;
        setContentView(R.layout.dialog_report);
        reasonLayout = findViewById(R.id.ll_reasons);
        for (final String reason : context.getResources().getStringArray(R.array.report_reasons)) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_report_reason, reasonLayout, false);
            item.setText(reason);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit(reason);
                }
            });
            reasonLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void submit(String reason) {
        dismiss();
        ApiFactory.getUserApi().report(String.valueOf(userForm.getUserid()), reason, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (protocol != null) {
                    ApiFactory.getFunctionRouter().showToast(protocol.getError_reason());
                }
            }
        });
    }
}
