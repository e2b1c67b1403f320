package thirdsection;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.activity.BaseFragment;
import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Perfect;
import com.app.util.DisplayHelper;
import com.app.util.PictureSelectUtil;
import com.cyretor.editinfo.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import app.router.UserImpl;
import perfect.EditInfoCallback;
import perfect.PerfectPresenter;
import perfect.PerfectView;

// 完善资料第三步: 上传相册照片
public class ThirdSection extends BaseFragment implements PerfectView {
    public static final int MAX_COUNT = 6;
    public Perfect perfect;
    public EditInfoCallback callback;
    public PerfectPresenter presenter;
    public List<Album> albums = new ArrayList<>();
    public LinearLayout albumLayout;
    public ImagePresenter imagePresenter = new ImagePresenter(-1);

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.iv_add) {
                // 结果由 PerfectWidget.onActivityResult (requestCode 188) 交回 addAlbum
                PictureSelectUtil.selectImage(MAX_COUNT - albums.size(), true, false, true, 188);
            } else if (view.getId() == R.id.tv_next && !albums.isEmpty()) {
                uploadAlbums();
            }
        }
    };

    public ThirdSection(Perfect perfect, EditInfoCallback callback) {
        this.perfect = perfect;
        this.callback = callback;
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) presenter = new PerfectPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_album_perfect);
        super.onCreateContent(savedInstanceState);
        albumLayout = findViewById(R.id.ll_albums);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setText(R.id.tv_title, Html.fromHtml(perfect.getTitle() == null ? "" : perfect.getTitle()));
        setText(R.id.tv_red_title, perfect.getRed_title());
        setText(R.id.tv_content, perfect.getDescription());
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.iv_add, clickListener);
        setViewClickListener(R.id.tv_next, clickListener);
    }

    public void addAlbum(Album album) {
        if (albums.size() >= MAX_COUNT || albumLayout == null) return;
        albums.add(album);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DisplayHelper.dp2px(70);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DisplayHelper.dp2px(8);
        albumLayout.addView(imageView, albumLayout.getChildCount() - 1, params);
        imagePresenter.loadImage(TextUtils.isEmpty(album.getPreview_url()) ? album.getFile_url() : album.getPreview_url(), imageView);
        setSelected(R.id.tv_next, true);
        setVisibility(R.id.iv_add, albums.size() < MAX_COUNT);
        setVisibility(R.id.fl_add, albums.size() < MAX_COUNT);
    }

    // 逐张上传后一次保存到相册
    public void uploadAlbums() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder urls = new StringBuilder();
                for (Album album : albums) {
                    String url = ApiFactory.getUploadApi().uploadFile(album.getFile_url(), "album");
                    if (TextUtils.isEmpty(url)) continue;
                    if (urls.length() > 0) urls.append(",");
                    urls.append(url);
                }
                RuntimeData.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (urls.length() == 0) {
                            hideProgress();
                            showToast("上传失败");
                            return;
                        }
                        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/albums/update"),
                                UserImpl.params("file_urls", urls.toString()), new RequestDataCallback<BaseProtocol>() {
                                    @Override
                                    public void dataCallback(BaseProtocol obj) {
                                        hideProgress();
                                        if (!presenter.checkCallbackData(obj, true)) return;
                                        if (obj.isErrorNone()) onSaveSuccess();
                                        else showToast(obj.getError_reason());
                                    }
                                });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onSaveSuccess() {
        if (callback != null) callback.goNext();
    }
}
