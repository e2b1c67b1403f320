/*
 * Drives image selection for a host screen: the camera or gallery is opened with
 * startActivityForResult, the chosen image is handed to a crop activity, and the cropped file's
 * path is delivered to the RequestDataCallback. onActivityResult ties the steps together by
 * request code: 0 for camera, 2 for gallery, 1 for crop. photoUri is shared between takePhoto and
 * the camera result, and setCallback must supply the crop activity before any pick, since
 * startCrop does nothing without it. A cancel at any step reports null to the callback.
 */
package app.presenter2;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;

import app.view.BaseView;
import ui.ImagePickHost;
import ui.ImagePickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePickPresenter extends BaseRequestPresenter implements ImagePickListener {
    public ImagePickHost host = null;
    public Uri photoUri = null;
    public Class<?> targetActivity = null;
    /**
     * Aspect ratio passed to the crop activity; changed through setScale.
     */
    public float scale = 1;
    public Context context = null;
    public RequestDataCallback<String> callback = null;

    public ImagePickPresenter(ImagePickHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    //添加回调监听器
    public void setCallback(RequestDataCallback<String> callback, Class<?> bridgeActivity) {
        this.callback = callback;
        this.targetActivity = bridgeActivity;
    }

    //图片选择或拍照的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so any other result, such as the user backing out, counts as a
        // cancel.
        if (resultCode != -1) {
            MLog.d("XX", "拍照取消");
            notifyCancelled();
            return;
        }

        // photoUri is set by takePhoto; if it is gone when the camera returns there is no file to
        // crop.
        if (photoUri == null && requestCode == 0) {
            notifyCancelled();
            return;
        }

        switch (requestCode) {
            case 0: //拍照
                // The camera writes to photoUri's file, so its path is fed straight to the crop
                // step.
                if (TextUtils.isEmpty(photoUri.getPath()))
                    notifyCancelled();
                else
                    startCrop(photoUri.getPath()); //剪切已保存的图片
                break;
            case 2: //图库选择
                if (null != data) {
                    photoUri = data.getData();
                    // The gallery returns a content or document URI, which is resolved to a
                    // filesystem path before cropping; the path is null when it cannot be
                    // resolved.
                    String filePath = getFilePathFromUri(context, photoUri); //从上传的图片路径中获取文件路径
                    startCrop(filePath); //剪切所选的图片
                } else
                    notifyCancelled();
                break;
            case 1: //剪切完成
                if (null != data) {
                    // The crop activity returns the URI of its output, and only its path reaches
                    // the callback.
                    photoUri = data.getData();
                    if (callback != null)
                        callback.dataCallback(photoUri.getPath());
                } else
                    notifyCancelled();
                break;
        }
    }

    //唤起相机拍照
    public void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The capture target file is named up front and remembered so the result handler can find
        // it.
        photoUri = Uri.fromFile(createImageFile());
        intent.putExtra("output", photoUri);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); //自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra("actionId", "camera");
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("orientation", 1); //ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE=0 PORTRAIT=1
        try {
            // Failures to launch, such as no camera app, are swallowed and the callback is not
            // told.
            host.startActivityForResult(intent, 0);
        } catch (Exception e) {
            if (MLog.debug)
                e.printStackTrace();
        }
    }

    //唤起图库选择
    public void pickPhoto() {
        Intent res = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        res.setType("image/*");
        try {
            // Request code 2 routes the result to the gallery branch.
            host.startActivityForResult(Intent.createChooser(res, "请选择照片"), 2);
        } catch (Exception e) {
            if (MLog.debug)
                e.printStackTrace();
        }
    }

    //修改剪切比例
    public void setScale(float newScale) {
        this.scale = newScale;
    }

    //开始剪切图片
    public void startCrop(String path) {
        // Without a crop activity set through setCallback the pick ends here and the callback is
        // never called.
        if (targetActivity == null) return;

        Intent intent = new Intent(context, targetActivity);
        intent.putExtra("bili", scale); //长宽比例
        intent.putExtra("path", path);
        // A second fresh file name is reserved as the crop output path.
        intent.putExtra("new_path", Uri.fromFile(createImageFile()).getPath());
        host.startActivityForResult(intent, 1);
    }

    //图标编辑存放路径
    public final File createImageFile() {
        // Files go into a temp folder under the public Pictures directory, falling back to the
        // storage root when the folder cannot be made.
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp");
        if (!imagePath.exists())
            if (!imagePath.mkdirs()) {
                MLog.w("XX", "Failed to create directory");
                imagePath = Environment.getExternalStorageDirectory();
            }
        // Names carry month, day and time to the second, so each call in a new second gives a new
        // name.
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd_HHmmss");
        String timeStamp = sdf.format(new Date());
        return new File(imagePath.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    public void notifyCancelled() {
        if (callback != null)
            callback.dataCallback(null);
    }

    @Override
    public BaseView getView() {
        return null;
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @SuppressLint("NewApi")
    public final String getFilePathFromUri(Context context, Uri uri) { //获取上传的图片路径
        String path = null;
        // Document URIs are resolved by their provider's authority; other content URIs are queried
        // directly and file URIs give their own path.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) { //处理api 19+的文档uri
            if (isExternalStorageUri(uri)) { //已选中外部存储提供者提供的uri
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids look like "primary:DCIM/a.jpg": the part before the colon picks the
                // volume, and only the primary volume is mapped, here to the external storage root
                // plus "/DCIM/a.jpg".
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) //是否为主共享 “/storage/emulated/0” etc.
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) { //已选中下载内容提供者提供的uri
                String id = DocumentsContract.getDocumentId(uri);
                // An id such as "raw:/storage/x.jpg" already holds the path, so the four-character
                // prefix is cut off.
                if (id != null && id.startsWith("raw:"))
                    path = id.substring(4);
                else {
                    try {
                        // Otherwise the id must be numeric; a non-numeric id throws
                        // NumberFormatException and the path stays null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        if (MLog.debug)
                            e.printStackTrace();
                    }
                }
            } else if (isMediaDocument(uri)) { //已选中媒体内容提供者提供的图片外部、视频外部、音频外部中的uri
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; //选中的图像的媒体库uri
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; //选中视频的媒体库uri
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; //选中音频的媒体库uri
                // An id like "image:123" queries the images table for the row whose _id is 123.
                path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Google Photos URIs are not queried; their last path segment is returned as the path.
            if (isGooglePhotosUri(uri))
                path = uri.getLastPathSegment();
            else
                path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme()))
            path = uri.getPath();
        return path;
    }

    //文件的绝对路径，获取图库中图片uri对应的图片路径
    public final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        // Only the _data column is asked for; the first row's value is the result, and null is
        // returned when there are no rows or no cursor.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) { //第一行，偏移量为0
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); //_data列的代码位置
                path = cursor.getString(index);
            }
        } finally {
            // Closing in finally keeps the cursor from leaking when getColumnIndexOrThrow throws.
            if (cursor != null)
                cursor.close();
        }

        return path;
    }

    /**
     * @return 由外部存储设备提供者提供的uri
     */
    public final boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @return 由下载内容提供者所提供的uri
     */
    public final boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @return 由媒体内容提供者所提供的uri
     */
    public final boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @return 由Google相册内容提供者所提供的uri
     */
    public final boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

}
