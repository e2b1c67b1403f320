package userdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravatro.assemble.R;

import app.dialog.BaseDialog;

/**
 * 备注名: 输入框预填当前备注(或昵称), 确定后回传新备注
 */
public class RemarkDialog extends BaseDialog {
    public EditText remarkEdit;
    public OnRemarkListener listener;

    public RemarkDialog(Context context, String remark) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_remark);
        remarkEdit = findViewById(R.id.et_remark);
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remark.length());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                String remark = remarkEdit.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    showToast(R.string.remark_empty);
                    return;
                }
                if (listener != null) listener.onRemarkChanged(remark);
            }
            dismiss();
        }
    };

    public void setListener(OnRemarkListener listener) {
        this.listener = listener;
    }

    public interface OnRemarkListener {
        void onRemarkChanged(String remark);
    }
}
