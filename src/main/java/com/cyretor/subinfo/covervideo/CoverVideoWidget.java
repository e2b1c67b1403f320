/*
 * Manages the user's single cover video. It shows the current video from the user held by
 * MediaUploadPresenter, lets the user pick a new clip from an action sheet, preview it and upload
 * it, or delete the existing one after a confirmation. Picking goes through PictureSelectUtil, and
 * its result returns in onActivityResult, where it is added to the presenter's selected media
 * list. That list drives the preview and enables the upload button. The presenter reports back
 * through the MediaUploadView callbacks, which either copy the result into the cached user or
 * clear its cover fields, and then close the screen.
 */
package com.cyretor.subinfo.covervideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.CoverVideoDialog;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.CoverVideo;
import com.app.model.protocol.bean.User;
import com.app.util.PictureSelectUtil;
import com.cyretor.editinfo.R;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;

import actionsheet.ActionSheetItem;

import app.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import util.NetworkUtil;

import app.editinfo.upload.MediaUploadPresenter;
import app.editinfo.upload.MediaUploadView;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

public class CoverVideoWidget extends BaseWidget implements MediaUploadView {
    public ImageView addButton;
    public AnsenImageView coverImage;
    public ImageView playButton;
    public ImageView deleteButton;
    public MediaUploadPresenter presenter;
    public ImagePresenter imageLoader;

    @Override
    public void addViewAction() {
        super.addViewAction();

        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        setViewOnClick(R.id.tv_upload, clickListener);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_cover_video);

        AnsenTextView askState = findViewById(R.id.cover_state);
        coverImage = findViewById(R.id.iv_image);
        addButton = findViewById(R.id.tv_add);
        playButton = findViewById(R.id.iv_play);
        deleteButton = findViewById(R.id.iv_delete);
    }


    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add) {
                // The sheet from buildMenuItems holds a video entry followed by a cancel entry,
                // and pickerListener reacts only to the first one.
                ActionSheetDialog dialog = new ActionSheetDialog(getContext(), buildMenuItems());
                dialog.setOnItemClickListener(pickerListener);
                dialog.show();
            } else if (id == R.id.iv_play) {
                // A video already on the user's profile is played ahead of a newly picked clip. If
                // neither path is set, nothing opens.
                LocalMedia media = presenter.getMedia(0);
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                if (!TextUtils.isEmpty(presenter.getUser2().getCover_video_url())) {
                    intent.putExtra("videoPath", presenter.getUser2().getCover_video_url());
                    intent.putExtra("isExternalPreviewVideo", true);
                    getActivity().startActivity(intent);
                } else if (!TextUtils.isEmpty(media.getPath())) {
                    intent.putExtra("videoPath", media.getPath());
                    intent.putExtra("isExternalPreviewVideo", true);
                    getActivity().startActivity(intent);
                }
            } else if (id == R.id.iv_delete) {
                showDeleteDialog();
            } else if (id == R.id.tv_upload) {
                AnsenTextView returnBtn = findViewById(R.id.tv_upload);
                // The upload button is only selected by showVideoPreview, so tapping it before a
                // clip is picked does nothing.
                if (returnBtn.isSelected()) {
                    submitVideo();
                }
            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MediaUploadPresenter(this);
        }
        // The image loader is set up here as well, so onAfterCreate and the preview methods can
        // use it.
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // With an existing cover video, its image is shown together with the play button, and
        // delete is offered only when the status is 1; any other status hides it. Without a video
        // URL the add controls are shown instead.
        String videoUrl = presenter.getUser2().getCover_video_url();
        String videoImageUrl = presenter.getUser2().getCover_video_image_url();
        int stat = presenter.getUser2().getCover_video_status();

        if (!TextUtils.isEmpty(videoUrl)) {
            imageLoader.loadImage(videoImageUrl, coverImage);
            addButton.setVisibility(View.GONE);
            setVisibility(R.id.tv_add_word, View.GONE);
            playButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            if (stat == 1) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            addButton.setVisibility(View.VISIBLE);
            setVisibility(R.id.tv_add_word, View.VISIBLE);
            playButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled pickers are ignored. Only request code 14 appends the picked media, but any OK
        // result refreshes the preview from the first selected item.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 14) {
            for (LocalMedia localMedia : PictureSelectUtil.getSelectResult(intent)) {
                presenter.getSelectedMedia().add(localMedia);
            }
        }
        showVideoPreview(presenter.getSelectedMedia().isEmpty());
    }

    /**
     * 展示预览视频
     */
    public void showVideoPreview(boolean empty) {
        // Uses the first selected media and shows its frame in place of the cover. It then swaps
        // the add controls for the play button and selects the upload button, so the next tap on
        // it submits.
        LocalMedia media = presenter.getMedia(0);
        imageLoader.displayImage(media.getPath(), coverImage); //展示第一帧
        addButton.setVisibility(View.GONE);
        setVisibility(R.id.tv_add_word, View.GONE);
        playButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        setSelected(R.id.tv_upload, true);
    }

    public void submitVideo() {
        // Nothing is sent while a network request is busy, and an empty selection shows a toast
        // asking for a cover video instead.
        if (NetworkUtil.isBusy()) return;
        if (presenter.getSelectedMedia().size() == 0) {
            showToast("您还没有上传封面视频！");
            return;
        }
        presenter.uploadMediaFiles();
    }

    public ActionSheetDialog.OnItemClickListener pickerListener = new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            // Position 0 is the video item. Position 1 is cancel and needs no action here.
            if (position == 0) {
                selectVideo();
            }
        }
    };

    public final void showDeleteDialog() {
        CoverVideoDialog dialog = new CoverVideoDialog(getActivity());
        dialog.setCallback(new CoverVideoDialog.ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Deletion runs only on confirm; cancel leaves everything as it was.
                presenter.deleteCoverVideo();
            }
        });
        dialog.show();
    }

    public final void selectVideo() {
        PictureSelectUtil.selectVideo(1, false, 5, 15, 30);
    }

    @Override
    public void onUploadFailed() {
        // The failure toast is posted on this view 200 ms later rather than shown at once.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
            }
        }, 200);

    }

    @Override
    public void onEditInfoSuccess(BaseProtocol baseProtocol) {
        // The cached user's cover fields are reset to empty URLs, status -1 and the not-uploaded
        // text, so code reading this user sees no cover. The server's reason text is shown as a
        // toast before closing.
        User user = presenter.getUser2();
        user.setCover_video_image_url("");
        user.setCover_video_url("");
        user.setCover_video_status(-1);
        user.setCover_video_status_text("未上传");
        presenter.getDataStore().showToast(baseProtocol.getError_reason());
        finish();
    }

    @Override
    public void onCoverVideoSuccess(CoverVideo coverVideo) {
        // Copies the server's new cover image URL, video URL, status and status text into the
        // cached user before closing, so onAfterCreate would show them next time.
        User user = presenter.getUser2();
        user.setCover_video_image_url(coverVideo.getCover_video_image_url());
        user.setCover_video_url(coverVideo.getCover_video_url());
        user.setCover_video_status(coverVideo.getCover_video_status());
        user.setCover_video_status_text(coverVideo.getCover_video_status_text());
        finish();
    }

    public List<ActionSheetItem> buildMenuItems() {
        // The video entry, labelled as under 15 seconds, must stay first, because pickerListener
        // acts on position 0.
        List<ActionSheetItem> items = new ArrayList<>();
        items.add(new ActionSheetItem("视频", R.color.black_color, "(小于15s)"));
        items.add(new ActionSheetItem("取消", R.color.other_color));
        return items;
    }

    public CoverVideoWidget(Context context) {
        super(context);
    }

    public CoverVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
