/*
 * Edits a free-text monologue. The text passed in as the page parameter prefills the box. A live
 * counter and the confirm button's selected state follow each edit. The trimmed text is handed to
 * the hosting activity as the result when the confirm button is tapped or back is pressed. The
 * presenter is created lazily on the first getPresenter call and then kept in its field.
 */
package com.cyretor.subinfo.monologue;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import app.presenter2.BaseRequestPresenter;
import com.cyretor.editinfo.R;

/**
 * 独白
 */
public class MonologueWidget extends BaseWidget implements MonologueView {

	private MonologuePresenter presenter;

	private EditText contentEdit;
	private TextView countText;
	private AnsenTextView confirmButton;

	public MonologueWidget(Context context) {
		super(context);
	}

	public MonologueWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MonologueWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onCreateContent() {
		loadLayout(R.layout.widget_monologue);
		contentEdit = (EditText) findViewById(R.id.et_monologue);
		countText = (TextView) findViewById(R.id.tv_count);
		confirmButton = (AnsenTextView) findViewById(R.id.tv_determine);
	}

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		// 获取参数
		String param = this.getParamStr();
		if (!TextUtils.isEmpty(param)) {
			contentEdit.setText(param);
			// Puts the cursor after the last character so typing continues the prefilled text; for
			// example, a 12-character parameter leaves the cursor at index 12.
			contentEdit.setSelection(contentEdit.getText().toString().length());
			// The counter starts from the prefilled length; when the parameter is null or empty
			// nothing is set here, and the counter keeps its layout text until the first edit.
			countText.setText(getString(R.string.monologue_count, param.length()));
		}
	}

	@Override
	public void addViewAction() {
		super.addViewAction();
		contentEdit.addTextChangedListener(textWatcher);
		confirmButton.setOnClickListener(confirmClickListener);
	}

	@Override
	public BaseRequestPresenter getPresenter() {
		if (null == presenter) {
			presenter = new MonologuePresenter(this);
		}
		return presenter;
	}

	/**
	 * 设置结果
	 */
	public void submit() {
		String text = contentEdit.getText().toString();
		// Trimmed before handing over, so "  hi " becomes "hi"; there is no emptiness check, so
		// blank input yields an empty result.
		mActivity.setResult(text.trim());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, which stops the default handling, and the current
		// text is submitted instead, so leaving by back still reports the edit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			submit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    // 确定按钮点击事件
    private ViewClickListener confirmClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The listener is attached only to the confirm button, and the id check keeps any
            // other view from submitting.
            if (v.getId() == R.id.tv_determine) {
                submit();
            }
        }
    };

    // 输入框内容改变监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            countText.setText(getString(R.string.monologue_count, editable.length() + ""));
            // The button shows as selected only while the box holds at least one character, spaces
            // included; tapping it still submits when the box is empty.
            if (editable.length() != 0) {
                confirmButton.setSelected(true);
            } else {
                confirmButton.setSelected(false);
            }
        }
    };
}
