/*
 * Lets the user type text and send it with the upload button. A tap trims the field and checks the
 * parameter string read after creation: a non-empty value is parsed as the id of an existing entry
 * to replace, and an empty one means a new upload. The click handler uses the presenter field,
 * which only getPresenter assigns. On success the widget shows a toast and closes.
 */
package com.module.uploadtext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.newssteward.R;

public class UpLoadTextWidget extends BaseWidget implements UpLoadTextView {
    private AnsenEditText editText;
    private UpLoadTextPresenter presenter;
    private String paramStr;

    public UpLoadTextWidget(Context context) {
        super(context);
    }

    public UpLoadTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_upload_text);
        // The layout must be loaded first, or findViewById has nothing to search.
        editText = (AnsenEditText) findViewById(R.id.et_accossting);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Read once here. A null or empty value sends later taps down the new-upload path.
        paramStr = getParamStr();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_upload, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created lazily and reused, so all calls go to one instance.
        if (presenter == null) {
            presenter = new UpLoadTextPresenter(this);
        }
        return presenter;
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_upload) {
                // Text that is empty after trimming is not rejected here and is passed on as is.
                String audioText = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(paramStr)) {
                    // For example, "12" leads to replaceText(12, text). A non-numeric value makes
                    // parseInt throw NumberFormatException.
                    int oldVoiceId = Integer.parseInt(paramStr);
                    presenter.replaceText(oldVoiceId, audioText);
                } else {
                    presenter.uploadText(audioText);
                }
            }
        }
    };

    @Override
    public void onUploadSuccess() {
        showToast("上传成功！正在审核中");
        // The toast is shown before finish, so the user still sees the review notice as the widget
        // closes.
        finish();
    }
}
