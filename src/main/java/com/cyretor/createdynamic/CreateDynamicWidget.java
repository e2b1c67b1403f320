/*
 * Composes a post from text and picked media shown in a three-column grid. The presenter owns the
 * media list and the loaded configuration, and the adapter reads that same list. Tapping the cell
 * just past the last media item opens a camera/photos/video menu, and tapping any other cell
 * previews that item. Picker results come back through onActivityResult and are appended to the
 * list. submitDynamic hands the text to the presenter's async upload, which reports back through
 * onPublishSuccess or onUploadFailed.
 */
package com.cyretor.createdynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actionsheet.ActionSheetItem;

import app.presenter2.BaseRequestPresenter;

import app.calldialog.CallDialogController;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Dynamic;
import com.app.util.PictureSelectUtil;
import com.cyretor.dynamiclist.R;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;

import app.dialog.ActionSheetDialog;

import app.belvarix.CreateDynamicAdapter;
import app.belvarix.CreateDynamicPresenter;
import app.belvarix.CreateDynamicView;

import java.util.ArrayList;
import java.util.List;

import util.NetworkUtil;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

public class CreateDynamicWidget extends BaseWidget implements CreateDynamicView {

    public RecyclerView mediaRecycler;
    public CreateDynamicAdapter mediaAdapter;
    public CreateDynamicPresenter presenter;
    public TextView wordCountText;
    public EditText contentEdit;

    public CreateDynamicWidget(Context context) {
        super(context);
    }

    public CreateDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
        contentEdit.addTextChangedListener(contentWatcher);
    }

    /**
     * On each change it trims the editor text and shows its length, so "  hi " becomes "2/100字".
     * When the trimmed text is empty it returns early and the label keeps its last value.
     */
    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String temp = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(temp)) {
                return;
            }
            if (wordCountText != null) {
                wordCountText.setText(String.format("%d/100字", temp.length()));
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void showPublishFailure() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    @Override
    public void onUploadFailed() {
        // Posted on this view to run 200 ms later instead of right away.
        postDelayed(() -> showPublishFailure(), 200);
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new CreateDynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void notifyItemRemoved(int index) {
    }

    @Override
    public void onConfigLoaded() {

    }

    @Override
    public void openPreview(int position) {
        // A position equal to the list size is the cell after the last media item; with two items,
        // position 2 opens the menu.
        if (position == presenter.getMediaList().size()) {
            ActionSheetDialog menuDialog = new ActionSheetDialog(getContext(), buildMediaMenuItems());
            menuDialog.setOnItemClickListener(mediaMenuClickListener);
            menuDialog.show();
        } else {
            LocalMedia temp = presenter.getMedia(position);
            if (temp == null) {
                return;
            }
            // An item typed "video/mp4" opens the video player with its path. Any other type opens
            // the image preview at that position over the whole list.
            if (TextUtils.equals(temp.getMimeType(), "video/mp4")) {
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", temp.getPath());
                intent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getMediaList());
            }
        }
    }

    /**
     * Makes sure the presenter exists before asking it for its configuration, which selectVideo
     * and the video menu label later read.
     */
    public final void initPresenter() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadConfiguration();
    }

    /**
     * Gives up silently if the editor is missing or NetworkUtil reports busy. The text may be
     * empty, but at least one media item is required before the async upload starts.
     */
    public void submitDynamic() {
        if (contentEdit == null) {
            return;
        }
        if (NetworkUtil.isBusy()) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (presenter.getMediaList().size() == 0) {
            showToast("发动态需图片哦～");
            return;
        }
        presenter.uploadMediaAsync(content);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        initPresenter();
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_create_dynamic);
        contentEdit = findViewById(R.id.et_content);
        wordCountText = findViewById(R.id.tv_word_length);
        setupMediaList();
    }


    public final void setupMediaList() {
        mediaRecycler = findViewById(R.id.recyclerview);
        // Three columns, vertical. The adapter gets the presenter so it draws from the same media
        // list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        mediaRecycler.setLayoutManager(manager);
        mediaAdapter = new CreateDynamicAdapter(presenter);
        mediaRecycler.setAdapter(mediaAdapter);
    }

    /**
     * With no video yet, the items are camera 0, photos 1, video 2 and cancel 3. Once a video
     * exists, the video item is dropped and cancel moves to index 2, where the click listener's
     * hasVideo check shows a toast instead. The video label carries the maximum duration, e.g.
     * "(小于15s)" for a maximum of 15.
     */
    public List<ActionSheetItem> buildMediaMenuItems() {
        List<ActionSheetItem> results = new ArrayList<>();
        results.add(new ActionSheetItem("拍照", R.color.black_color));
        results.add(new ActionSheetItem("照片", R.color.black_color));
        if (!presenter.hasVideo()) {
            results.add(new ActionSheetItem("视频", R.color.black_color, "(小于" + presenter.getMaxVideoDuration() + "s)"));
        }
        results.add(new ActionSheetItem("取消", R.color.other_color));
        return results;
    }

    public ActionSheetDialog.OnItemClickListener mediaMenuClickListener = new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int index, ActionSheetItem item) {
            if (index == 0) {// 拍照
                // The camera is not offered during an active call. It opens only when permission
                // is granted; a denial does nothing.
                if (CallDialogController.getInstance().hasActiveCall()) {
                    return;
                }
                PermissionManager.getInstance().requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {

                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }
                }, true);
            } else if (index == 1) { // 选择图片
                selectImages();
            } else if (index == 2) { // 选择视频
                if (presenter.hasVideo()) {
                    showToast("视频和图片不能同时发布");
                    return;
                }
                selectVideo();
            }
        }
    };

    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    public final void selectImages() {
        // Remaining slots are the image limit minus the current count; a limit of 9 with 3 items
        // lets the picker take 6. At zero or below, no picker opens.
        int max = presenter.getMaxImageNum() - presenter.getMediaList().size();
        if (max > 0) {
            PictureSelectUtil.selectImage(max, false, false);
        }
    }

    public final void selectVideo() {
        // Both duration bounds come from the configuration, so nothing opens until it has loaded.
        if (presenter == null || presenter.getConfiguration() == null) {
            return;
        }
        PictureSelectUtil.selectVideo(1, false, presenter.getConfiguration().getMin_video_duration(), presenter.getMaxVideoDuration(), 30);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes 14 and 15 append every returned item, and after 14 the image limit is also
        // set to 1. Code 909 appends only the first item and ignores an empty result. Every
        // successful case then ends by redrawing the grid.
        if (requestCode == 14) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia it : medias) {
                presenter.getMediaList().add(it);
            }
            presenter.setMaxImageNum(1);
        } else if (requestCode == 15) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia it : medias) {
                presenter.getMediaList().add(it);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if (medias == null || medias.size() <= 0) {
                return;
            }
            LocalMedia it = medias.get(0);
            presenter.getMediaList().add(it);
        }
        setEmptyState(presenter.getMediaList().isEmpty());
    }

    @Override
    public void onPublishSuccess(Dynamic response) {
        // A successful publish also closes the screen.
        showToast("动态发布成功！");
        finish();
    }
}
