/*
 * Shows the user's album photos in a four-column grid and lets them add, preview, delete and save
 * photos through a MyAlbumPresenter that holds the album list. getPresenter creates the presenter
 * lazily, and onAfterCreate then builds the PhotoAdapter from it and asks it to load albums, so
 * getPresenter must have run before onAfterCreate. Tapping a cell stores its index in position and
 * opens an action sheet: the cell just past the last album offers camera or gallery, and any other
 * cell offers preview or delete. Picker results arrive in onActivityResult, are appended to the
 * presenter's list as selected albums, and the grid is refreshed through updateSaveState.
 */
package com.cyretor.uploadphoto;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photoupload.PhotoAdapter;
import album.MyAlbumPresenter;
import album.MyAlbumView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.app.util.PictureSelectUtil;
import com.cyretor.newssteward.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.dialog.ActionSheetDialog;
import app.dialog.ConfirmDialog;
import app.dialog.DialogHelper;

import actionsheet.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import app.calldialog.CallDialogController;

import app.presenter2.BaseRequestPresenter;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

public class UploadPhotoWidget extends BaseWidget implements MyAlbumView {

    /**
     * Grid of album cells plus the trailing add cell; its layout manager is set in
     * onCreateContent.
     */
    public RecyclerView recyclerView;

    /**
     * Shared album model for the adapter and for every menu action; created on the first
     * getPresenter call.
     */
    public MyAlbumPresenter presenter;

    public PhotoAdapter photoAdapter;

    /**
     * Index of the last tapped cell; previewImage and deleteConfirmListener read it later, so it
     * must still refer to that cell when the menu choice or delete confirmation arrives.
     */
    public int position;

    public UploadPhotoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UploadPhotoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadPhotoWidget(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_upload_photo);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Four columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Assigns the field and attaches the adapter in one step; the adapter receives the
        // presenter so it reads the same album list.
        recyclerView.setAdapter(photoAdapter = new PhotoAdapter(presenter));
        presenter.loadAlbums();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), saveClickListener);
    }

    /**
     * Saves only when the presenter reports at least one selected album; a null or empty selection
     * just calls finish.
     */
    public ViewClickListener saveClickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_save) {
                List<Album> photos = presenter.getSelectedAlbums();
                if (photos != null && photos.size() > 0) {
                    presenter.saveAlbums();
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    public void updateSaveState(boolean isEmpty) {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once and reused on later calls.
        if (presenter == null) {
            presenter = new MyAlbumPresenter(this, true);
        }
        return presenter;
    }

    @Override
    public void onItemClick(final int position) {
        this.position = position;
        // The add cell follows the last album, e.g. with 3 albums indices 0 to 2 are photos and
        // index 3 is the add cell.
        if (position == presenter.getAlbums().size()) { //添加图片
            ActionSheetDialog dialog = new ActionSheetDialog(getContext(), this.buildMenuItems());
            dialog.setItemClickListener(addPhotoMenuListener);
            dialog.show();
        } else {
            // The order matters: photoMenuListener maps index 0 to preview, 1 to delete, and index
            // 2 (cancel) does nothing.
            List<ActionSheetItem> menuItems = new ArrayList<>();
            menuItems.add(new ActionSheetItem(getString(R.string.find_big_image)));
            menuItems.add(new ActionSheetItem(getString(R.string.delete_image)));
            menuItems.add(new ActionSheetItem(getString(R.string.cancel)));
            ActionSheetDialog dialog = new ActionSheetDialog(getContext(), menuItems);
            dialog.setItemClickListener(photoMenuListener);
            dialog.show();
        }
    }

    /**
     * 上传照片菜单
     */
    public List<ActionSheetItem> buildMenuItems() {
        // The order matches addPhotoMenuListener: index 0 opens the camera, 1 the gallery, and 2
        // (cancel) is ignored.
        List<ActionSheetItem> menuItems = new ArrayList<>();
        menuItems.add(new ActionSheetItem("拍照", R.color.black_color));
        menuItems.add(new ActionSheetItem("照片", R.color.black_color));
        menuItems.add(new ActionSheetItem("取消", R.color.other_color));
        return menuItems;
    }

    /**
     * 点击添加图片
     */
    public ActionSheetDialog.ItemClickListener addPhotoMenuListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if (position == 0) {  //拍照
                // When the call controller reports busy it handles the tip itself, and the camera
                // flow stops before any permission request.
                if (CallDialogController.getInstance().checkBusyWithTip()) {
                    return;
                }
                // Only a grant opens the camera; both denial callbacks leave the widget as it is.
                PermissionCallback callback = new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionInfo> notAllowPermissions) {
                    }
                };
                PermissionManager.getInstance().request(callback, true);
            } else if (position == 1) { //选择本地照片
                selectImage();
            }

        }
    };

    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    /**
     * action of selectImage
     */
    public final void selectImage() {
        // The number of photos still allowed, e.g. a maximum of 8 with 3 albums already present
        // allows 5 more; request code 188 is the one onActivityResult checks for this picker.
        int limitPhotoCount = presenter.getMaxCount() - presenter.getAlbums().size();
        PictureSelectUtil.selectImage(limitPhotoCount, true, false, true, 188);
    }

    /**
     * 查看图片
     */
    public final void previewImage() {
        // Uses the stored tap index rather than a parameter, so it shows the photo whose cell
        // opened the menu.
        String imagePath = presenter.getAlbum(this.position).getFile_url();
        PictureSelectUtil.preview(imagePath);
    }

    /**
     * 点击照片后弹出菜单
     */
    public ActionSheetDialog.ItemClickListener photoMenuListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if (position == 0) {  //查看
                previewImage();
            } else if (position == 1) { //删除图片
                showDeleteDialog();
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for code 188: every returned item becomes a selected Album appended to the
        // presenter's list.
        if (requestCode == 188) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                Album photo = new Album();
                photo.setFile_url(media.getPath());
                photo.setSelected(true);
                presenter.getAlbums().add(photo);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> localMedias = PictureSelectUtil.getSelectResult(data);
            if (localMedias == null || localMedias.size() <= 0) {
                return;
            }
            LocalMedia media = localMedias.get(0);
            Album photo = new Album();
            photo.setFile_url(media.getPath());
            photo.setSelected(true);
            presenter.getAlbums().add(photo);

        }

        // Reached after either branch appends, and also for any other request code.
        updateSaveState(presenter.getAlbums().isEmpty());
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * 显示删除图片对话框
     */
    public final void showDeleteDialog() {
        String confirm = getString(R.string.confirm_delete_this_image);
        ConfirmDialog dialog = new ConfirmDialog(getContext(), confirm, "delete", deleteConfirmListener);
        dialog.show();
    }

    /**
     * 删除图片回调
     */
    public ConfirmDialog.ConfirmDialogListener deleteConfirmListener = new ConfirmDialog.ConfirmDialogListener() {

        @Override
        public void onConfirm(String busId, String token) {
            showProgress();
            // A progress indicator is shown first, then the presenter deletes the album at the
            // index stored when the cell was tapped.
            presenter.deleteAlbum(position);
        }

        @Override
        public void onCancel(String busId) {
            DialogHelper.notifyCancel(this, busId);
        }

        @Override
        public void onDismiss(String busId) {

        }
    };

    @Override
    public void finish() {
        // Replaces the base finish with a call to the host activity's setResult.
        mActivity.setResult();
    }

}
