/*
 * Lets the user write or edit a short monologue text of up to 30 characters and send it through an
 * UploadTextPresenter, which reports back through onUploadSuccess. When the widget is opened with
 * a UserAudios parameter, its content is loaded into the editor and the upload button updates that
 * entry by its id. Without that parameter it uploads a new text. A text watcher keeps the
 * character counter in step with the editor while the length stays within the limit.
 */
package com.cyretor.subinfo.audiotag.uploadtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.UserAudios;
import com.cyretor.editinfo.R;

import textupload.UploadTextView;
import textupload.UploadTextPresenter;

import app.presenter2.BaseRequestPresenter;

public class MonologueUpLoadTextWidget extends BaseWidget implements UploadTextView {

    public AnsenEditText contentEdit;
    public TextView countText;

    public UploadTextPresenter presenter;

    public UserAudios audio;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_upload, uploadClickListener);
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue_upload_text);

        contentEdit = findViewById(R.id.et_accossting);

        countText = findViewById(R.id.tv_count);
    }


    public MonologueUpLoadTextWidget(Context context) {
        super(context);
    }
    public MonologueUpLoadTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueUpLoadTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseRequestPresenter getPresenter() {

        // The presenter is created once and then reused, so the upload click handler and any later
        // calls all work through the same instance.
        if (presenter == null) {
            presenter = new UploadTextPresenter(this);
        }

        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // The parameter is the entry being edited, and null means a new text. The cursor is placed
        // after the loaded text, so content of 12 characters leaves the selection at 12.
        audio = (UserAudios) getParam();
        if (audio != null) {
            contentEdit.setText(audio.getContent());
            contentEdit.setSelection(audio.getContent().length());
        }
    }

    public ViewClickListener uploadClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(final View v) {
            if (v.getId() == R.id.tv_upload) {
                // The text is trimmed, so leading and trailing spaces are not sent, and an
                // all-space entry is sent as an empty string.
                String text = contentEdit.getText().toString().trim();

                // An existing entry is updated, otherwise a new one is uploaded
                if (audio != null) {
                    int userAudioId = audio.getId();
                    presenter.updateText(userAudioId, text);
                }else {
                    presenter.uploadText(text);
                }

            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter reads, for example, 12/30. Past 30 characters it keeps its last value
            // and a toast warns about the 30 limit instead; the editor's text itself is not cut
            // here.
            if (s.length() <= 30) {
                countText.setText(s.length() + "/30");
            }else {
                showToast("最大限制为30");
            }


        }
    };

    @Override
    public void onUploadSuccess() {
        // Shows a toast saying the upload succeeded and is under review, then closes the screen.
        showToast("上传成功！正在审核中");

        finish();
    }
}
