/*
 * Manages a four-column grid of album photos backed by AlbumPresenter, which this widget creates
 * lazily in getPresenter and shares with AlbumAdapter. A tapped cell either opens the picker, for
 * the cell one past the last album, or opens a preview/delete menu. Picked images come back in
 * onActivityResult under request code 188 and are appended to the presenter's album list. Save
 * hands off to the presenter when something is selected and otherwise finishes. onAfterCreate
 * reads presenter directly, so it relies on getPresenter having run first.
 */
package com.dordabex.album;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import app.dialog.ConfirmDialog;
import com.app.dialog.MenuDialog;
import com.app.menu.MenuItem;
import com.app.model.protocol.bean.Album;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.drag.DragEnabledChecker;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumWidget extends BaseWidget implements AlbumView {

    protected RecyclerView recyclerView;
    protected AlbumAdapter photoAdapter;
    protected AlbumPresenter presenter;
    /**
     * Index of the last tapped cell, read later by the menu, preview and delete callbacks, so it
     * is set before any menu opens.
     */
    private int selectedPosition;

    public MyAlbumWidget(Context context) {
        super(context);
    }

    public MyAlbumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_my_album);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4,GridLayoutManager.VERTICAL,false));
        //设置拖拽排序
        DragEnabledChecker dragEnabledChecker = new DragEnabledChecker() {
            @Override
            public boolean isDragEnabled() {
                return true;
            }
        };
        new ItemTouchHelper(dragEnabledChecker).attachToRecyclerView(recyclerView);

    }

    @Override
    protected void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), saveClickListener);
    }

    private ViewClickListener saveClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_save) {//保存
                List<Album> photoList = presenter.getSelectedAlbums();
                // With no selected albums there is nothing to save, so the screen just closes.
                if (photoList == null || photoList.size() <= 0) {
                    finish();
                } else {
                    presenter.saveAlbums();
                }
            }
        }
    };

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        photoAdapter = new AlbumAdapter(presenter);
        recyclerView.setAdapter(photoAdapter);
        presenter.loadAlbums();
    }

    @Override
    public void showPhotoMenu(int position) {
        selectedPosition=position;
        // A position equal to the album count is the extra cell after the last photo: with 3
        // albums, positions 0 to 2 are photos and position 3 opens the picker.
        if (selectedPosition == presenter.getAlbums().size()) {
            pickPhotos();
        } else {
            List<MenuItem> menuItemList = new ArrayList<>();
            menuItemList.add(new MenuItem(getString(R.string.find_big_image)));
            menuItemList.add(new MenuItem(getString(R.string.delete_image)));
            menuItemList.add(new MenuItem(getString(R.string.cancel)));
            // Item order fixes the indexes used by photoMenuListener: 0 previews, 1 deletes, 2
            // cancels.
            MenuDialog menuDialog = new MenuDialog(getContext(), menuItemList);
            menuDialog.setOnMenuItemClickListener(photoMenuListener);
            menuDialog.show();
        }
    }

    /**
     * 弹窗按键回调
     */
    private MenuDialog.OnMenuItemClickListener photoMenuListener = new MenuDialog.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int index, MenuItem menuItem) {
            // Index 2 (cancel) matches no branch, so the dialog's own handling is all that
            // happens.
            if (index == 0) {
                previewPhoto();
            } else if (index == 1) {
                deletePhoto();
            }
        }
    };

    /**
     * 预览相片
     */
    private void previewPhoto() {
        PictureSelectUtil.preview(presenter.getAlbum(selectedPosition).getFile_url());
    }
    /**
     * 删除相片
     */
    private void deletePhoto() {
        // Deletion happens only through the confirm callback below, not directly from the menu.
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                getString(R.string.confirm_delete_this_image), "delete",
                deleteDialogCallback);
        confirmDialog.show();

    }

    private ConfirmDialog.OnConfirmListener deleteDialogCallback = new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String tmpButton, String tmpContent) {
            // The album at selectedPosition is deleted, using the position captured when the menu
            // was opened.
            showProgress();
            presenter.deleteAlbum(selectedPosition);
        }

        @Override
        public void onCancel(String tmpButton) {

        }
    };


    /**
     * 本地图库
     */
    private void pickPhotos() {
        // The pick limit is the remaining room: a max of 9 with 4 albums allows 5 more. 188 is the
        // request code matched in onActivityResult.
        PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getAlbums().size(), true, false, true,188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 188 is handled. Each picked item becomes a selected Album, with its preview
        // url from b() and its file url from a().
        if (requestCode == 188) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia:list) {
                Album photo = new Album();
                photo.setPreview_url(localMedia.b());
                photo.setFile_url(localMedia.a());
                photo.setSelected(true);
                presenter.getAlbums().add(photo);
                // The refresh runs once per added item, so the button state and grid are updated
                // inside the loop.
                updateSaveState(presenter.getAlbums().isEmpty());
            }
        }
    }

    @Override
    public void updateSaveState(boolean enable) {
        // Button state comes from presenter.getSelectedAlbums(): a non-empty list marks tv_save
        // selected, and a null or empty list unselects it.
        List<Album> photoList = presenter.getSelectedAlbums();
        if (findViewById(R.id.tv_save) != null) {
            if (photoList != null && photoList.size() > 0) {
                findViewById(R.id.tv_save).setSelected(true);
            } else {
                findViewById(R.id.tv_save).setSelected(false);
            }
        }
        // The adapter is created in onAfterCreate, so calls made before then skip the grid
        // refresh.
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first call; later calls return the same instance.
        if (presenter == null) {
            presenter = new AlbumPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void finish() {
        // Overridden without calling super, so every exit from this widget (back, empty save,
        // onExit) goes through mActivity.setResult().
        mActivity.setResult();
    }
}
