/*
 * Builds the compose screen for a new post: a text field with a live length counter and a
 * three-column grid of chosen media, both backed by DynamicPresenter, which holds the media list
 * and does the publishing. Tapping the trailing grid cell opens a take-photo, pick-photo or cancel
 * menu; the camera path first checks that no call is active and asks for camera permission, while
 * the gallery path limits the pick to the remaining slots. Picker results arrive in
 * onActivityResult, are appended to the presenter's list and refresh the grid. sendDynamic passes
 * the trimmed text to the presenter, whose callbacks close the screen on success or show a delayed
 * toast on failure.
 */
package com.module.createdynamic;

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

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.dialog.MenuDialog;
import com.app.menu.MenuItem;
import com.app.model.protocol.bean.Dynamic;
import com.app.permission.Permission;
import com.app.permission.PermissionListener;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.n.f;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

public class CreateDynamicWidget extends BaseWidget implements DynamicView {
    private EditText contentEdit;
    private TextView wordCountView;
    private RecyclerView mediaRecycler;
    private DynamicPresenter presenter;
    private DynamicMediaAdapter adapter;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field instead of the changed range, trims it and shows its length
            // against 100; for example "  hello " gives "5/100字". All-blank text returns before
            // the counter is touched.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) return;
            if (wordCountView != null) {
                wordCountView.setText(String.format("%d/100字", content.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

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
    protected void onCreateContent() {
        loadLayout(R.layout.widget_create_dynamic);
        contentEdit = (EditText) findViewById(R.id.et_content);

        wordCountView = (TextView) findViewById(R.id.tv_word_length);

        initRecycler();
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
    }

    private void initRecycler() {
        mediaRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        // Three cells per row, scrolling vertically, so the media thumbnails and the trailing add
        // cell wrap onto new rows.
        mediaRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        // The adapter receives the presenter field as it is now, so getPresenter must already have
        // created it.
        adapter = new DynamicMediaAdapter(presenter);
        mediaRecycler.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        // Attached here, after onCreateContent has assigned contentEdit, because the watcher reads
        // that field on every change.
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onMediaItemClick(int position) {
        // the last cell is the "add" cell
        if (position == presenter.getSelectedMedia().size()) {
            MenuDialog dialog = new MenuDialog(getContext(), createPickOptions());
            dialog.setOnItemClickListener(mediaDialogListener);
            dialog.show();
        } else {
            // Any other cell is looked up in the presenter, and a null result is ignored. An item
            // whose type string equals "video/mp4" opens the video player with its path, and every
            // other item opens the image preview at that position over the whole selected list.
            LocalMedia media = presenter.getMedia(position);
            if (media == null) return;
            if (TextUtils.equals(media.k(), "video/mp4")) {
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", media.a());
                intent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getSelectedMedia());
            }
        }
    }

    private MenuDialog.OnItemClickListener mediaDialogListener = new MenuDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, MenuItem item) {
            // Positions follow the order built in createPickOptions: 0 is take photo and 1 is pick
            // photos, while the cancel entry at 2 leads to no action here.
            if (position == 0) {
                // The camera is not opened while a call is active; if the permission is denied,
                // the empty callbacks mean nothing further happens.
                if (CallStateManager.getInstance().isCalling()) {
                    return;
                }
                PermissionRequester.getInstance().requestCamera(new PermissionListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<Permission> perms) {

                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }
                }, true);
            } else if (position == 1) {
                selectImage();
            }
        }

    };

    /**
     * The order of these entries is what mediaDialogListener's index checks rely on, so reordering
     * them changes which action each entry starts.
     */
    public List<MenuItem> createPickOptions() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("拍照", R.color.black_color));
        items.add(new MenuItem("照片", R.color.black_color));
        items.add(new MenuItem("取消", R.color.other_color));
        return items;
    }

    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    private void selectImage() {
        // Only the free slots can be picked; for example, if getMaxCount returns 9 and 3 items are
        // chosen, up to 6 more may be selected, and a full grid returns without opening the
        // picker.
        int maxSelect = presenter.getMaxCount() - presenter.getSelectedMedia().size();
        if (maxSelect <= 0) {
            return;
        } else {
            PictureSelectUtil.selectImage(maxSelect, false, false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Codes 14 and 15 append every picked item, and 14 also sets
        // select type 1; code 909 appends only the first item and returns early when the result is
        // null or empty.
        if (resultCode != -1) return;
        if (requestCode == 14) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                presenter.getSelectedMedia().add(media);
            }
            presenter.setSelectType(1);
        } else if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                presenter.getSelectedMedia().add(media);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList == null || selectList.size() <= 0) return;
            LocalMedia media = selectList.get(0);
            presenter.getSelectedMedia().add(media);
        }
        // Refreshes the grid after every OK result, including one whose request code matched none
        // of the branches above.
        onMediaChanged(presenter.getSelectedMedia().isEmpty());
    }

    @Override
    public void onMediaChanged(boolean clear) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onPublishSuccess(Dynamic dynamic) {
        finish();
    }

    public void sendDynamic() {
        if (contentEdit == null) return;
        if (f.a()) return;
        // Leading and trailing whitespace is trimmed before the text is passed to the presenter.
        String content = contentEdit.getText().toString().trim();
        presenter.publish(content);
    }

    private void showPublishFailed() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    @Override
    public void onPublishFailed() {
        // The toast is posted 200 ms later on this view's message queue rather than shown at once.
        postDelayed(()->{showPublishFailed();},200);
    }

}
