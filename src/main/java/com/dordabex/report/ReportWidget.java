/*
 * Report form: the reported user's UserForm comes in as the screen parameter, and a trimmed
 * explanation is sent through the presenter. The text watcher keeps the report button selected
 * while the field has any text, and onClick submits only while the button is selected.
 * onReportSuccess closes the screen.
 */
package com.dordabex.report;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.UserForm;
import com.app.presenter.BasePresenter;

/**
 * 我要举报widget
 */
public class ReportWidget extends BaseWidget implements View.OnClickListener, WidgetView {

    protected WidgetPresenter presenter;

    protected EditText explainEdit;
    private AnsenTextView reportButton;

    public ReportWidget(Context context) {
        super(context);
    }

    public ReportWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_report);
        explainEdit = (EditText) findViewById(R.id.et_explain);
        reportButton = (AnsenTextView) findViewById(R.id.tv_report);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // A missing parameter closes the screen at once, so setUserForm is never called with null.
        UserForm userForm = (UserForm) getParam();
        if (userForm == null) {
            finish();
            return;
        }
        presenter.setUserForm(userForm);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(reportButton, this);
        explainEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_report) {
            // The selected state works as the enabled flag: a click on an unselected button does
            // nothing.
            if (reportButton.isSelected()) {
                // The watcher tests the untrimmed length, so text made only of spaces selects the
                // button, but the content sent here is then empty.
                String content = explainEdit.getText().toString().trim();
                presenter.submitReport(content, 0);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every edit, so clearing the field deselects the button again.
            if (s.length() > 0) {
                reportButton.setSelected(true);
            } else {
                reportButton.setSelected(false);
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new WidgetPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onReportSuccess() {
        finish();
    }
}
