/*
 * Edits the user's nickname. The current nickname arrives as the page parameter; it prefills the
 * box and is kept in a field. The counter follows each edit, and pressing back submits. On submit,
 * blank or whitespace-only input shows a toast and returns the original nickname unchanged;
 * otherwise the trimmed input is returned to the hosting activity.
 */
package com.cyretor.subinfo.nickname;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import app.presenter2.BaseRequestPresenter;
import com.cyretor.editinfo.R;

/**
 * 昵称页面
 */
public class NicknameWidget extends BaseWidget implements NicknameView {

	private NicknamePresenter presenter;

	private EditText nicknameEdit;
	private TextView countText;
	/**
	 * Original nickname from the parameter. It is the fallback result when the user clears the
	 * box, and it may be null or empty if none was passed.
	 */
	private String nickname;

	public NicknameWidget(Context context) {
		super(context);
	}

	public NicknameWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NicknameWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onCreateContent() {
		loadLayout(R.layout.widget_nick_name);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		countText = (TextView) findViewById(R.id.tv_count);
	}

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		// 获取参数
		nickname = this.getParamStr();
		if (!TextUtils.isEmpty(nickname)) {
			nicknameEdit.setText(nickname);
			nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
			countText.setText(getString(R.string.nickname_count, nickname.length()));
		}
	}

	@Override
	public void addViewAction() {
		nicknameEdit.addTextChangedListener(textWatcher);
	}

	@Override
	public BaseRequestPresenter getPresenter() {
		if (null == presenter) {
			presenter = new NicknamePresenter(this);
		}
		return presenter;
	}

	/**
	 * 设置昵称结果，为空时保留原昵称
	 */
	public void submit() {
		String newNickname = nicknameEdit.getText().toString();
		// Trimming first means input of only spaces counts as empty; for example, "   " falls back
		// to the original nickname rather than being saved.
		if (TextUtils.isEmpty(newNickname.trim())) {
			showToast("昵称不能为空");// before the page closes: a closed page shows no toast
			mActivity.setResult(nickname);
		} else {
			mActivity.setResult(newNickname.trim());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the default handling does not run, and submitting here is what
		// reports the nickname on leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			submit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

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
			countText.setText(getString(R.string.nickname_count, editable.length() + ""));
		}
	};
}
