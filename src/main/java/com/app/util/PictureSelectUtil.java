package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择 (PictureSelector), 在当前 Activity 上打开, 结果回到它的 onActivityResult
 */
public class PictureSelectUtil {
    public static final int REQUEST_AVATAR = 15;

    public static Activity currentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    public static List<LocalMedia> getSelectResult(Intent data) {
        List<LocalMedia> list = data == null ? null : PictureSelector.obtainMultipleResult(data);
        return list == null ? new ArrayList<LocalMedia>() : list;
    }

    // maxCount 张图片; isCamera: 列表中显示拍照; crop: 裁剪; compress: 压缩
    public static void selectImage(int maxCount, boolean isCamera, boolean crop, boolean compress, int requestCode) {
        Activity activity = currentActivity();
        if (activity == null) return;
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(Math.max(1, maxCount))
                .isCamera(isCamera)
                .isEnableCrop(crop)
                .isCompress(compress);
        model.forResult(requestCode);
    }

    public static void selectImage(int maxCount, boolean isCamera, boolean crop) {
        selectImage(maxCount, isCamera, crop, true, REQUEST_AVATAR);// its callers (feedback, report, new dynamic) read request 15
    }

    // 选择头像: 单张, 1:1 裁剪
    public static void selectAvatar() {
        Activity activity = currentActivity();
        if (activity == null) return;
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .forResult(REQUEST_AVATAR);
    }

    // 拍照 (1:1 裁剪), 结果的 requestCode 为 PictureConfig.REQUEST_CAMERA
    public static void openCamera() {
        Activity activity = currentActivity();
        if (activity == null) return;
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    // 视频时长 minSecond~maxSecond 秒, 录制最长 recordSecond 秒; 结果的 requestCode 为 14 (它的调用者读 14)
    public static void selectVideo(int maxCount, boolean isCamera, int minSecond, int maxSecond, int recordSecond) {
        Activity activity = currentActivity();
        if (activity == null) return;
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(Math.max(1, maxCount))
                .isCamera(isCamera)
                .videoMinSecond(minSecond)
                .videoMaxSecond(maxSecond)
                .recordVideoSecond(recordSecond)
                .forResult(14);
    }

    public static void preview(int position, List<LocalMedia> medias) {
        Activity activity = currentActivity();
        if (activity == null || medias == null || medias.isEmpty()) return;
        PictureSelector.create(activity).openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.INSTANCE)
                .openExternalPreview(position, medias);
    }

    public static void preview(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        List<LocalMedia> medias = new ArrayList<>();
        medias.add(media);
        preview(0, medias);
    }

    // 选择器用 Glide 加载图片
    public static class GlideEngine implements ImageEngine {
        public static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
