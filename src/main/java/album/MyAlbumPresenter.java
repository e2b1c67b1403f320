package album;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Photo;
import com.app.model.protocol.bean.ReplyImageListP;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * 我的相册: 加载、删除、上传新选图片后按当前顺序保存; 搭讪回复图片 (replyImages) 同样, 只是另一组接口, 删除即提交余下的图片
 */
public class MyAlbumPresenter extends BasePresenter {

    public static final int MAX_COUNT = 8;

    public MyAlbumView view;
    public UserApi userApi;
    public List<Album> albums = new ArrayList<>();
    public boolean replyImages;
    public int maxCount = MAX_COUNT;

    public MyAlbumPresenter(MyAlbumView view) {
        this.view = view;
        userApi = ApiFactory.getUserApi();
    }

    public MyAlbumPresenter(MyAlbumView view, boolean replyImages) {
        this(view);
        this.replyImages = replyImages;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public Album getAlbum(int position) {
        return albums.get(position);
    }

    public int getMaxCount() {
        return maxCount;
    }

    // 新选(尚未上传)的图片
    public List<Album> getSelectedAlbums() {
        List<Album> list = new ArrayList<>();
        for (Album album : albums) if (album.isSelected()) list.add(album);
        return list;
    }

    public void onItemClick(int position) {
        view.onItemClick(position);
    }

    public void loadAlbums() {
        if (replyImages) {
            userApi.loadReplyImages(new RequestDataCallback<ReplyImageListP>() {
                @Override
                public void dataCallback(ReplyImageListP p) {
                    if (!checkCallbackData(p, true)) return;
                    if (!p.isErrorNone()) {
                        view.showToast(p.getError_reason());
                        return;
                    }
                    if (p.getMax_num() > 0) maxCount = p.getMax_num();
                    albums.clear();
                    if (p.getReply_messages() != null) for (Photo photo : p.getReply_messages()) albums.add(new Album(photo.getContent()));
                    view.updateSaveState(albums.isEmpty());
                }
            });
            return;
        }
        userApi.loadAlbumById(String.valueOf(getUser2().getId()), new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP albumListP) {
                if (!checkCallbackData(albumListP, true)) return;
                if (albumListP.isErrorNone()) {
                    albums.clear();
                    if (albumListP.getAlbums() != null) albums.addAll(albumListP.getAlbums());
                    view.updateSaveState(albums.isEmpty());
                } else {
                    view.showToast(albumListP.getError_reason());
                }
            }
        });
    }

    public void deleteAlbum(final int position) {
        Album album = albums.get(position);
        if (replyImages && !album.isSelected()) {// 已上传的回复图片: 提交余下的
            albums.remove(position);
            StringBuilder urls = new StringBuilder();
            for (Album left : albums) if (!left.isSelected()) urls.append(urls.length() > 0 ? "," : "").append(left.getFile_url());
            submitAlbums(urls.toString(), false);
            return;
        }
        if (TextUtils.isEmpty(album.getId())) {// 未上传的直接移除
            albums.remove(position);
            view.hideProgress();
            view.updateSaveState(albums.isEmpty());
            return;
        }
        userApi.deleteAlbum(album.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (!checkCallbackData(protocol, true)) return;
                if (protocol.isErrorNone()) {
                    albums.remove(position);
                    view.updateSaveState(albums.isEmpty());
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }

    // 先在工作线程上传新图片, 再提交全部图片地址(按当前顺序)
    public void saveAlbums() {
        view.showProgress();
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                final StringBuilder urls = new StringBuilder();
                for (Album album : albums) {
                    String url = album.isSelected() ? ApiFactory.getUploadApi().uploadFile(album.getFile_url(), "user") : album.getFile_url();
                    if (TextUtils.isEmpty(url) && album.isSelected()) {
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showToast("图片上传失败");
                            }
                        });
                        return;
                    }
                    if (TextUtils.isEmpty(url)) continue;
                    urls.append(urls.length() > 0 ? "," : "").append(url);
                }
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        submitAlbums(urls.toString(), true);
                    }
                });
            }
        });
    }

    // close 为 true 时成功后关闭页面
    public void submitAlbums(String fileUrls, final boolean close) {
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (!checkCallbackData(protocol, true)) return;
                if (!protocol.isErrorNone()) {
                    view.showToast(protocol.getError_reason());
                } else if (close) {
                    view.onBack();
                }
                view.updateSaveState(albums.isEmpty());
            }
        };
        if (replyImages) {
            userApi.saveReplyImages(fileUrls, callback);
        } else {
            userApi.saveAlbums(fileUrls, callback);
        }
    }
}
