/*
 * Screen for adding a common phrase: an edit box with a live character count, a back button, and
 * an add button in the top bar. Tapping add trims the text and passes it to
 * CommandPresenter.sendCommand. onCommandSuccess hands the returned command to the activity as its
 * result. The text watcher writes to countView, which is bound in onAfterCreate, so typing must
 * not happen before that.
 */
package com.cyretor.add_word;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.cyretor.add_commond_word.R;

import app.presenter2.BaseRequestPresenter;

import app.command.CommandPresenter;
import app.command.CommandView;

public class AddWordWidget extends BaseWidget implements CommandView{

    /**
     * Created lazily in getPresenter and reused afterwards.
     */
    public CommandPresenter presenter;


    public AnsenEditText editText;
    public TextView countView;
    public TextView titleView;
    public ImageView backButton;
    public TextView rightButton;

    public AddWordWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddWordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddWordWidget(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_add_word);
        editText = findViewById(R.id.et_comm_word);// addViewAction (run before onAfterCreate) listens to it
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new CommandPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        countView = findViewById(R.id.tv_count);
        titleView = findViewById(R.id.txt_top_center);
        backButton = findViewById(R.id.iv_top_left);
        backButton.setBackgroundResource(R.mipmap.icon_back_black);
        // The shared top-bar layout is relabelled for this screen. The right button is made
        // visible and used as the add action.
        titleView.setText(getString(R.string.add_comm));
        rightButton = findViewById(R.id.btn_top_right);
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(getString(R.string.add_word));
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_top_left, clickListener);
        setViewOnClick(R.id.btn_top_right, clickListener);
        editText.addTextChangedListener(textWatcher);

    }


    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_top_left) {
                finish();
            } else if (viewId == R.id.btn_top_right) {
                // Surrounding spaces are dropped, so "  hi  " is sent as "hi". An all-space entry
                // is sent as an empty string.
                String disStr = editText.getText().toString().trim();
                presenter.sendCommand(disStr);
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The count is the untrimmed length, so typing "ab " shows 3 through the
            // monologue_count format.
            countView.setText(getString(R.string.monologue_count, editable.length() + ""));
            // The edit box is marked selected whenever it holds at least one character.
            if (editable.length() != 0) {
                editText.setSelected(true);
            } else {
                editText.setSelected(false);
            }
        }
    };

    @Override
    public void onCommandSuccess(String command) {
        // A null command leaves the activity result unset.
        if (command != null) {
            mActivity.setResult(command);
        }
    }
}
