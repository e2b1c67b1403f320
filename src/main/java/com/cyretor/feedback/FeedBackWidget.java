/*
 * Drives a feedback screen where the user picks a category, types text and attaches images, then
 * submits through the presenter. The presenter, created lazily in getPresenter, owns the category
 * list, the selected images and the image cap. This widget owns the views and reads that shared
 * state to show counts. onCreateContent must run before onAfterCreate, because onAfterCreate
 * writes to the image counter view and builds both grids on the presenter. Picked images come back
 * through onActivityResult and are appended to the presenter's list; a submit is refused below a
 * minimum length, and success closes the screen.
 */
package com.cyretor.feedback;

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
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import id.FeedBackImageAdapter;
import id.FeedBackPresenter;
import id.FeedBackTypeAdapter;
import id.FeedBackView;

import java.util.List;

import app.presenter2.BaseRequestPresenter;

public class FeedBackWidget extends BaseWidget implements FeedBackView {

    public RecyclerView typeList;

    public RecyclerView imageList;

    public TextView countView;

    public TextView commitView;

    public EditText contentInput;

    public TextView imageNumberView;

    /**
     * Kept as a field so reloadImages can refresh it after the image list changes; it stays null
     * until initImageList runs.
     */
    public FeedBackImageAdapter imageAdapter;

    public FeedBackPresenter presenter;
    /**
     * Trimmed text from the last submit attempt, stored even when it is then rejected as too
     * short.
     */
    public String content;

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
    public void addViewAction() {
        commitView.setOnClickListener(commitClickListener);
        contentInput.addTextChangedListener(textWatcher);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once and reused; initFeedBackTypes, the adapters and every handler read
        // presenter directly, so it must be set through this method before they run.
        if (presenter == null) {
            presenter = new FeedBackPresenter(this);
        }
        return presenter;
    }

    public final void initFeedBackTypes() {
        // Each category pairs a fixed key with a localized label, appended to the presenter's list
        // in display order.
        presenter.getFeedBackTypes().add(new FeedBackType("feature", getString(R.string.feature_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("bug", getString(R.string.bug_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("content", getString(R.string.content_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("experience", getString(R.string.experience_suggestions)));
        presenter.getFeedBackTypes().add(new FeedBackType("other", getString(R.string.other_suggestions)));
        // The first entry added, the feature category, starts selected, so a type is chosen before
        // the user taps any.
        presenter.selectType(presenter.getFeedBackTypes().get(0));
    }

    @Override
    public void onImageListChanged() {
        setImageNumber(presenter.getImageList().size());
    }

    /**
     * Redraws the grid and the counter after the list was changed outside the adapter, as
     * onActivityResult does.
     */
    public void reloadImages() {
        imageAdapter.refresh();
        setImageNumber(presenter.getImageList().size());
    }

    public final void openImagePicker() {
        int maxCount = presenter.getMaxImageCount();
        // Asks only for the free slots: with a cap of 6 and 2 images already attached, the picker
        // allows 4 more.
        PictureSelectUtil.selectImage(maxCount - presenter.getImageList().size(), true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing and skip the reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 15:
                List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
                // Appends after the images already attached, keeping earlier picks; the picker was
                // opened with only the free slot count as its limit.
                for (LocalMedia localMedia : list) {
                    presenter.getImageList().add(localMedia);
                }
                break;
        }
        // Runs for any successful request code, not only the image pick.
        reloadImages();
    }

    public View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_commit) {
                content = contentInput.getText().toString().trim();
                // Length is measured after trimming: "  hello  " becomes "hello", 5 characters,
                // and is rejected with a toast; only 8 or more characters reach the presenter.
                if (TextUtils.isEmpty(content) || content.length() < 8) {
                    showToast(R.string.no_less_8);
                } else {
                    presenter.submit(content);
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
            // Counts the whole text on each edit. Up to 240 the counter shows a value such as
            // "37/240"; beyond that the last count stays and a toast about the 240 limit appears
            // on every edit, while the text itself is not cut.
            if (s.length() <= 240) {
                countView.setText((s.length() + "/240"));
            } else {
                showToast("最大限制为240");
            }
        }
    };

    @Override
    public void onSubmitSuccess(BaseProtocol baseProtocol) {
        // Without a host activity there is nothing to close.
        if (mActivity == null) {
            return;
        }
        // Closes the screen 200 ms after success; a no-argument Handler binds to the looper of the
        // thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Shows 0 over the cap before any image is picked; it needs imageNumberView from
        // onCreateContent and the presenter for the cap.
        setImageNumber(0);
        // Types are filled before the adapter is built, so the grid gets the full list with the
        // first item preselected.
        initFeedBackTypes();
        typeList = findViewById(R.id.recyclerview_type);
        typeList.setLayoutManager(new GridLayoutManager(this.getContext(), 3, RecyclerView.VERTICAL, false));
        typeList.setAdapter(new FeedBackTypeAdapter(presenter));

        initImageList();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.feedback_widget);
        // Every lookup here depends on the layout loaded just above.
        contentInput = findViewById(R.id.et_feedback);
        countView = findViewById(R.id.tv_count);
        commitView = findViewById(R.id.tv_commit);
        imageNumberView = (TextView) findViewById(R.id.tv_image_number);
    }

    @Override
    public void onImageClick(final int position) {
        // A position equal to the list size, one past the last image, opens the picker: with 2
        // images, position 2 picks more, and 0 or 1 previews that image.
        if (position == presenter.getImageList().size()) {
            openImagePicker();
        } else {
            //预览
            PictureSelectUtil.preview(position, presenter.getImageList());
        }
    }

    public void initImageList() {
        imageList = (RecyclerView) findViewById(R.id.recyclerview_image);
        imageList.setLayoutManager(new GridLayoutManager(this.getContext(), 3, RecyclerView.VERTICAL, false));
        imageAdapter = new FeedBackImageAdapter(presenter);
        imageList.setAdapter(imageAdapter);
    }

    public void setImageNumber(int count) {
        // Formats as count over cap, so 3 images with a cap of 6 gives "3/6".
        imageNumberView.setText(count + "/" + presenter.getMaxImageCount());
    }
}
