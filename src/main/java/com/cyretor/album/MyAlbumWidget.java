/*
 * Album editing screen: a four-column grid of the user's photos with long-press dragging, plus a
 * trailing cell after the last photo that opens the image picker. The presenter owns the album
 * list. AlbumAdapter is built from it and also receives the touch callback's item actions. Tapping
 * a photo opens a preview/delete action sheet, and selectedPosition remembers which photo was
 * tapped. Picker results come back under request code 188 and are appended as selected albums. The
 * save button is highlighted while any album is selected.
 */
package com.cyretor.album;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import app.dialog.ActionSheetDialog;
import app.dialog.ConfirmDialog;

import app.touch.SwipeTouchCallback;
import app.touch.TouchCallbackWrapper;

import actionsheet.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import album.AlbumAdapter;
import album.MyAlbumPresenter;
import album.MyAlbumView;

import app.presenter2.BaseRequestPresenter;

public class MyAlbumWidget extends BaseWidget implements MyAlbumView {

    public MyAlbumPresenter presenter;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public SwipeTouchCallback callback;

    /**
     * Set on every grid tap and read later by previewImage and the delete confirmation, so both
     * act on the most recently tapped cell.
     */
    public int selectedPosition;

    public MyAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyAlbumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlbumWidget(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_album);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        // Kept in a field because the adapter does not exist yet; onAfterCreate connects them once
        // the adapter is built.
        callback = new SwipeTouchCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        ItemTouchHelper mItemTouchHelper = new TouchCallbackWrapper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), clickListener);
    }

    @Override
    public void updateSaveState(boolean isEditMode) {
        // The button is highlighted only when the presenter reports at least one selected album; a
        // null or empty list clears it.
        List<Album> list = presenter.getSelectedAlbums();
        if (findViewById(R.id.tv_save) != null) {
            if (list != null && list.size() > 0) {
                findViewById(R.id.tv_save).setSelected(true);
            } else {
                findViewById(R.id.tv_save).setSelected(false);
            }
        }
        if (adapter != null) {
            // A full refresh makes the grid show albums appended by the picker.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // Closing only sets the activity result through mActivity; super.finish() is not called.
        mActivity.setResult();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new MyAlbumPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter needs the presenter, so it is created here rather than in onCreateContent.
        adapter = new AlbumAdapter(presenter);
        callback.setItemActionListener(adapter);
        recyclerView.setAdapter(adapter);
        presenter.loadAlbums();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;

        // the slot after the last album opens the image picker
        if (position == presenter.getAlbums().size()) {
            selectImage();
        } else {
            // Sheet indexes are 0 preview, 1 delete and 2 cancel; actionListener relies on this
            // order.
            List<ActionSheetItem> items = new ArrayList<>();
            items.add(new ActionSheetItem(getString(R.string.find_big_image)));
            items.add(new ActionSheetItem(getString(R.string.delete_image)));
            items.add(new ActionSheetItem(getString(R.string.cancel)));
            ActionSheetDialog dialog = new ActionSheetDialog(getContext(), items);
            dialog.setOnItemClickListener(actionListener);
            dialog.show();
        }
    }

    public final void selectImage() {
        // The picker limit is the remaining capacity: with a maximum of 9 and 6 albums, 3 more can
        // be chosen. 188 must match the code checked in onActivityResult.
        PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getAlbums().size(), true, false, true, 188);
    }

    public final void previewImage() {
        // Looks up the album at the position stored by the last tap.
        Album album = presenter.getAlbum(selectedPosition);
        PictureSelectUtil.preview(album.getFile_url());
    }

    public final void showDeleteDialog() {
        // The "delete" action string reaches deleteListener, which does not read it.
        new ConfirmDialog(getContext(), getString(R.string.confirm_delete_this_image), "delete", deleteListener).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 188) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : medias) {
                Album album = new Album();
                // The compressed path serves as the preview and the original path as the file.
                // Marking the album selected makes the save button active.
                album.setPreview_url(media.getCompressPath());
                album.setFile_url(media.getPath());
                album.setSelected(true);

                presenter.getAlbums().add(album);
                // Runs once per picked image, so each pick refreshes the button and the grid.
                updateSaveState(presenter.getAlbums().isEmpty());
            }
        }
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_save) {
                List<Album> list = presenter.getSelectedAlbums();
                // With nothing selected, save just closes the screen.
                if (list != null && list.size() > 0) {
                    presenter.saveAlbums();
                } else {
                    finish();
                }
            }
        }
    };

    public ActionSheetDialog.OnItemClickListener actionListener = new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            // Position 2 (cancel) matches neither branch, so nothing is done.
            if (position == 0) {
                previewImage();
            } else if (position == 1) {
                showDeleteDialog();
            }
        }
    };

    public ConfirmDialog.ConfirmDialogListener deleteListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String data, String action) {
            // Progress is shown before the presenter deletes the stored position.
            showProgress();
            presenter.deleteAlbum(selectedPosition);
        }

        @Override
        public void onDismiss(String params) {
        }

    };
}
