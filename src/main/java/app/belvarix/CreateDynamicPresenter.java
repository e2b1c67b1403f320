/*
 * Keeps the media picked for a new post and the limits, then publishes the post. The limits start
 * at 6 items and 60 seconds and are replaced once loadConfiguration succeeds. uploadMediaAsync
 * shows progress and uploads each file on a new thread. It joins the returned URLs with commas and
 * publishes them with the city from RuntimeData. Results reach the screen through the view. The
 * adapter reads mediaList and maxImageNum, and removeMedia changes both.
 */
package app.belvarix;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.cyretor.dynamiclist.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import com.luck.picture.lib.config.PictureMimeType;
import app.presenter2.BasePresenter;

public class CreateDynamicPresenter extends BasePresenter {

    public CreateDynamicView view;
    /**
     * The adapter reads this list directly through getMediaList, so every change to it must be
     * followed by a view notification.
     */
    public List<LocalMedia> mediaList;

    public UserApi model;

    public DynamicConfiguration configuration;
    /**
     * These defaults apply until the configuration response arrives.
     */
    public int maxImageNum = 6;
    public int maxVideoDuration = 60;

    public CreateDynamicPresenter(CreateDynamicView view) {
        this.view = view;
        mediaList = new ArrayList<>();
        model = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public DynamicConfiguration getConfiguration() {
        return configuration;
    }

    public void loadConfiguration() {
        model.loadDynamicConfig(new RequestDataCallback<DynamicConfiguration>() {
            @Override
            public void dataCallback(int resultCode, DynamicConfiguration responseData) {
                if (!checkCallbackData(responseData, true))
                    return;
                if (responseData.isSuccess()) {
                    configuration = responseData;
                    maxImageNum = configuration.getMax_image_num();
                    maxVideoDuration = configuration.getMax_video_duration();
                    view.onConfigLoaded();
                } else {
                    view.showToast(responseData.getError_reason());
                }
            }
        });
    }


    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    /**
     * Returns true as soon as any picked item has a video mime type.
     */
    public boolean hasVideo() {
        for (int i = 0; i < mediaList.size(); i++)
            if (PictureMimeType.isHasVideo(mediaList.get(i).getMimeType()))
                return true;
        return false;
    }

    public void setMaxImageNum(int i) {
        maxImageNum = i;
    }

    public int getMaxImageNum() {
        return maxImageNum;
    }

    /**
     * Returns null instead of throwing for an index out of range. The adapter's add-cell index
     * relies on this.
     */
    public LocalMedia getMedia(int position) {
        if (position >= 0 && position < mediaList.size())
            return mediaList.get(position);
        return null;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public void uploadMediaAsync(final String content) {
        //请求开始显示对话框
        view.showProgress(R.string.loading, false, true);
        // uploadFile returns the URL as its result, so each upload blocks. The uploads run on this
        // thread rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadMedia(content);
            }
        }).start();
    }

    private void uploadMedia(String content) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getMediaList().size(); i++) {
            LocalMedia media = getMedia(i);
            String factoryUrl = ApiFactory.getUploadApi().uploadFile(media.getPath(), "feed");
            // The upload stops at the first file that returns no URL. URLs already collected are
            // dropped and nothing is published.
            if (TextUtils.isEmpty(factoryUrl)) {
                //发布动态数据失败
                //取消进度对话框
                view.requestDataFinish();
                MLog.i("jorund", "阿里云上传失败");
                view.onUploadFailed();
                return;
            }
            // A comma follows every URL but the last, so three files give "u0,u1,u2".
            builder.append(factoryUrl).append(i == getMediaList().size() - 1 ? "" : ",");
        }
        // The media type comes from the first item only, so the list must not be empty:
        // getMedia(0) returns null on an empty list.
        uploadDynamic(content, "", "", builder.toString(),
                PictureMimeType.getMimeType(getMedia(0).getMimeType()));
    }

    /**
     * When called from uploadMedia, longitude and latitude are empty strings.
     */
    public final void uploadDynamic(String feedText, String feedLng, String feedLat,
                                    String feedImages, int mediaType) {

        model.publishDynamic(feedText, getCity(), feedLng, feedLat, feedImages, mediaType, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamic) {
                //取消进度对话框
                view.requestDataFinish();
                if (!checkCallbackData(dynamic, true))
                    return;
                if (dynamic.isSuccess()) {
                    // On success the server's error_reason text is still shown as the toast.
                    view.showToast(dynamic.getError_reason());
                    view.onPublishSuccess(dynamic);
                } else {
                    view.showToast(dynamic.getError_reason());
                }
            }
        });
    }

    public void previewMedia(int position) {
        view.openPreview(position);
    }

    /**
     * The position must name an existing item, because getMedia returns null otherwise.
     */
    public void removeMedia(int position) {
        //删除视频后恢复图片数量上限
        if (PictureMimeType.isHasVideo(getMedia(position).getMimeType())) {
            if (configuration != null)
                maxImageNum = configuration.getMax_image_num();
            else
                maxImageNum = 6;
        }
        mediaList.remove(position);
        // The empty state is updated before the removal is animated.
        view.setEmptyState(mediaList.isEmpty());
        view.notifyItemRemoved(position);
    }

    /**
     * Returns an empty string when no location has been recorded.
     */
    public String getCity() {
        Location location = RuntimeData.getInstance().getLocation();
        if (location != null) {
            MLog.i("jorund", "getLocationCity location.getCity:" + location.getCity());
            return location.getCity();
        } else
            return "";
    }

}
