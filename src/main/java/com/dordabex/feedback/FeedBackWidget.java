/*
 * Drives a feedback screen: the user picks a category, writes text and attaches images, and the
 * widget hands the text to FeedBackPresenter. The presenter holds the category list, the selected
 * category, the selected images and the image limit, and both grid adapters are built around it.
 * It must therefore exist before onAfterCreate runs. Image picks come back in onActivityResult,
 * are appended to the presenter's list, and refresh the grid and the count/limit label. A submit
 * result closes the page shortly afterwards.
 */
package com.dordabex.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FeedBackType;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class FeedBackWidget extends BaseWidget implements FeedBackView {

    /**
     * This character limit is used only for the live counter and the over-limit toast.
     */
    private final int maxLength = 240;

    protected FeedBackPresenter presenter;

    private TextView imageNumberText;
    protected RecyclerView imageRecyclerView;
    protected RecyclerView typeRecyclerView;

    private FeedBackTypeAdapter typeAdapter;
    private ImageGridAdapter imageAdapter;

    /**
     * Holds the trimmed text from the last commit tap.
     */
    private String content;

    private EditText contentEdit;
    private TextView countText;
    private TextView commitButton;

    public FeedBackWidget(Context context) {
        super(context);
    }

    public FeedBackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.feedback_widget);
        contentEdit = (EditText) findViewById(R.id.et_feedback);
        countText = (TextView) findViewById(R.id.tv_count);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        imageNumberText = (TextView) findViewById(R.id.tv_image_number);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Shows 0/limit before any image is chosen. Both this call and initFeedbackTypes read
        // presenter, so it must already be set here.
        setImageNumber(0);
        initFeedbackTypes();
        typeRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_type);
        // Categories are laid out three per row, so the five types fill one full row and two cells
        // of a second.
        GridLayoutManager typeManager = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        typeRecyclerView.setLayoutManager(typeManager);
        // Categories are added by initFeedbackTypes above, before this adapter is attached.
        typeAdapter = new FeedBackTypeAdapter(presenter);
        typeRecyclerView.setAdapter(typeAdapter);
        initImageList();
    }

    protected void initImageList() {
        imageRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_image);
        GridLayoutManager imageManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        imageRecyclerView.setLayoutManager(imageManager);
        imageAdapter = new ImageGridAdapter(presenter);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    private void initFeedbackTypes() {
        // Appends five fixed categories, each a key with a localized label, then preselects the
        // first, feature, so one category is selected before any tap.
        presenter.getFeedBackTypes().add(new FeedBackType("feature", getString(R.string.feature_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("bug", getString(R.string.bug_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("content", getString(R.string.content_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("experience", getString(R.string.experience_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("other", getString(R.string.other_suggestions)));
        presenter.setSelectedType(presenter.getFeedBackTypes().get(0));
    }

    @Override
    protected void addViewAction() {
        commitButton.setOnClickListener(commitClickListener);
        contentEdit.addTextChangedListener(contentWatcher);
    }

    @Override
    public void onImageItemClick(int position) {
        // A position equal to the image count is the cell just after the last image and opens the
        // picker. For example, with 2 images, position 2 picks more, while 0 or 1 previews that
        // image.
        if (position == presenter.getSelectedImages().size()) {
            openImageSelector();
        } else {
            PictureSelectUtil.preview(position, presenter.getSelectedImages());
        }
    }

    private void openImageSelector() {
        // Asks only for the remaining room, limit minus selected. For example, a limit of 4 with 1
        // image chosen allows at most 3 more.
        PictureSelectUtil.selectImage(presenter.getMaxImageCount() - presenter.getSelectedImages().size(), true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK return before refreshing, while any OK result refreshes, even
        // one whose request code is not 15.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // request code 15: image selection
        if (requestCode == 15) {
            List<LocalMedia> resultList= PictureSelectUtil.getSelectResult(data);
            // New picks are appended after the existing ones and never replace them.
            for(LocalMedia localMedia:resultList){
                presenter.getSelectedImages().add(localMedia);
            }
        }
        refreshImages();
    }

    protected void refreshImages() {
        imageAdapter.notifyDataSetChanged();
        setImageNumber(presenter.getSelectedImages().size());
    }

    @Override
    public void onSubmitResult(BaseProtocol protocol) {
        // Closing is skipped when no activity is attached.
        if (mActivity == null) {
            return;
        }
        // close the page after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish runs 200 ms later on the looper of the thread that created this Handler.
                finish();
            }
        }, 200);
    }

    @Override
    public void updateImageCount() {
        // Only the counter changes here; the grid is not redrawn.
        setImageNumber(presenter.getSelectedImages().size());
    }

    public void setImageNumber(int number) {
        // Formats the label as count/limit, for example 2/4.
        imageNumberText.setText(number + "/" + presenter.getMaxImageCount());
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedBackPresenter(this);
        }
        return presenter;
    }

    private View.OnClickListener commitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is bound only to the commit button, and this id check guards any other
            // use.
            if (v.getId() != R.id.tv_commit) {
                return;
            }
            content = contentEdit.getText().toString().trim();
            // Empty and short input share one message. The check uses the trimmed length, so "
            // abcdefg " (7 characters after trimming) is rejected.
            if (TextUtils.isEmpty(content)) {
                showToast(R.string.no_less_8);
                return;
            } else if (content.length() < 8) {
                showToast(R.string.no_less_8);
                return;
            }
            presenter.submitFeedback(content);
        }
    };

    private TextWatcher contentWatcher=new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter is updated only up to the limit. Past it, for example at 241 characters,
            // a toast appears and the counter keeps its last value.
            if(s.length()<=maxLength){
                countText.setText(s.length()+"/"+maxLength);
            }else{
                showToast("最大限制为"+maxLength);
            }
        }
    };
}
