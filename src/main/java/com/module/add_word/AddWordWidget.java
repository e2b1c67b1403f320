/*
 * Screen for adding a common phrase: the user types it, a live counter shows its length, and the
 * top-right button hands the trimmed text to the presenter. The views are looked up in
 * onAfterCreate and the listeners attached in addViewAction, so wordInput must already be assigned
 * when addViewAction runs. When the presenter reports success through onWordAdded, the non-null
 * result is passed to the hosting activity.
 */
package com.module.add_word;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.add_commond_word.R;

public class AddWordWidget extends BaseWidget implements AddWordView {

    private AddWordPresenter presenter;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counter text uses the untrimmed length, so spaces count too.
            countView.setText(getString(R.string.monologue_count, s.length() + ""));

            // Selected state marks the field as non-empty, for example after typing one character.
            if (s.length() != 0) {
                wordInput.setSelected(true);
            } else {
                wordInput.setSelected(false);
            }

        }
    };
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_top_left) {
                finish();
            } else if (id == R.id.btn_top_right) {
                // Trimmed before sending, so input of only spaces reaches the presenter as an
                // empty string.
                String content  = wordInput.getText().toString().trim();
                presenter.addWord(content);
            }
        }
    };
    private AnsenEditText wordInput;
    private TextView countView, titleView, submitView;
    private ImageView backView;

    public AddWordWidget(Context context) {
        super(context);
    }

    public AddWordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddWordWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_add_word);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        wordInput = (AnsenEditText) findViewById(R.id.et_comm_word);
        countView = (TextView) findViewById(R.id.tv_count);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        backView = (ImageView) findViewById(R.id.iv_top_left);
        backView.setBackgroundResource(R.mipmap.icon_back_black);
        titleView.setText(getString(R.string.add_comm));

        submitView = (TextView) findViewById(R.id.btn_top_right);
        submitView.setVisibility(VISIBLE);
        submitView.setText(getString(R.string.add_word));
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_top_left, clickListener);
        setViewOnClick(R.id.btn_top_right, clickListener);
        // Depends on onAfterCreate having assigned wordInput first; otherwise this call has
        // nothing to attach to.
        wordInput.addTextChangedListener(textWatcher);
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AddWordPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onWordAdded(String bean) {
        // A null result leaves the activity result untouched.
        if (bean != null) {
            getActivity().setResult(bean);
        }
    }
}
