/*
 * Report screen for a user passed in as the widget parameter: the user types a reason, attaches
 * images up to the presenter's maximum, and submits. Typing toggles the report button's selected
 * state, which onClick uses as the gate for submission. The image grid adapter and ReportPresenter
 * share the selected media list, and picker results are appended to it. A successful upload closes
 * the screen through onUploadSuccess.
 */
package com.cyretor.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.UserForm;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import report.ReportView;
import report.ReportImageAdapter;
import report.ReportPresenter;

import app.presenter2.BaseRequestPresenter;

public class ReportWidget extends BaseWidget implements ReportView, View.OnClickListener {

    public ReportPresenter presenter;

    public EditText explainInput;
    public AnsenTextView reportButton;
    public RecyclerView recyclerView;
    public ReportImageAdapter adapter;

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
    public void onCreateContent() {
        loadLayout(R.layout.widget_report);
        explainInput = findViewById(R.id.et_explain);
        reportButton = (AnsenTextView) findViewById(R.id.tv_report);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(reportButton, this);
        explainInput.addTextChangedListener(textWatcher);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selected state doubles as the enabled flag, since onClick submits only while it
            // is set, so an empty reason blocks submission.
            if (s.length() > 0) {
                reportButton.setSelected(true);
            } else {
                reportButton.setSelected(false);
            }
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // Without a UserForm parameter there is nothing to report, so the screen closes before the
        // presenter or the grid are set up.
        UserForm userform = (UserForm) getParam();
        if (null == userform) {
            //未获取到用户实例
            finish();
            return;
        }

        //初始化举报用户信息
        presenter.setUserForm(userform);

        //设置图片列表
        recyclerView = findViewById(R.id.recyclerview);
        // Four columns with vertical scrolling. The adapter is created only after the presenter
        // has its UserForm.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReportImageAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ReportPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(int position) {
        // A position equal to the media count is the slot after the last image. For example, with
        // 2 images, position 2 opens the picker while 0 or 1 previews that image.
        if (position == presenter.getSelectedMedia().size()) {
            openImagePicker();
        } else {
            PictureSelectUtil.preview(position, presenter.getSelectedMedia());
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Deselects the button only when both the images and the text are gone. Looking up
        // tv_report again reaches the same view as reportButton.
        if (presenter.getSelectedMedia().isEmpty() && explainInput.getText().length() == 0) {
            findViewById(R.id.tv_report).setSelected(false);
        }
    }

    public final void openImagePicker() {
        // Asks the picker for only the remaining slots, e.g. a maximum of 3 with 1 image already
        // chosen allows 2 more.
        PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getSelectedMedia().size(), true, false);
    }

    @Override
    public void onUploadSuccess() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        // Results for request code 15 are treated as picker output and appended; non-OK results
        // return before anything changes.
        if (requestCode == 15) {
            // 图片选择结果回调
            List<LocalMedia> selectedResult = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectedResult) {
                presenter.getSelectedMedia().add(media);
            }
            // The maximum is reset to 3 after every picker result.
            presenter.setMaxCount(3);
        }
        setEmpty(presenter.getSelectedMedia().isEmpty());
    }

    @Override
    public void setEmpty(boolean empty) {
        // The adapter is null until onAfterCreate builds it. The empty flag itself is not used,
        // and the method only refreshes the grid.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_report) {
            if (reportButton.isSelected()) {
                // The reason is trimmed, so surrounding whitespace never reaches the presenter.
                String explain = explainInput.getText().toString().trim();
                //提交举报
                presenter.uploadAndSubmit(explain, 0);
            } else {
                showToast("请输入举报原因，方便我们核实！");
            }
        }
    }
}
