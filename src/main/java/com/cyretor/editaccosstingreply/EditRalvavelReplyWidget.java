/*
 * A widget screen that lists reply messages through a RecyclerView and lets the user add a voice
 * or text reply or switch the list into edit mode. The presenter is created lazily in getPresenter
 * and passed to the adapter, so both read the same reply data. onResume asks the presenter to load
 * messages, and the presenter calls back onReplyMessagesLoaded, onReplyUpdated or onReplyDeleted,
 * each of which ends by redrawing the list. onCreateContent and initRecyclerView use the presenter
 * field directly, so getPresenter must have run before them.
 */
package com.cyretor.editaccosstingreply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import app.dialog.ActionSheetDialog;
import com.app.listener.ViewClickListener;
import actionsheet.ActionSheetItem;
import com.app.model.protocol.ReplyMessage;
import app.presenter2.BasePresenter;
import com.app.views.WGridLayoutManager;
import com.module.newssteward.R;

import java.util.ArrayList;
import java.util.List;

public class EditRalvavelReplyWidget extends BaseWidget implements RalvavelReplyView {
    private RalvavelReplyPresenter presenter;
    private RalvavelReplyAdapter adapter;
    protected RecyclerView recyclerView;
    private AnsenImageView uploadImage;
    private AnsenImageView uploadSmallImage;
    private TextView uploadTextView;
    private TextView rightButton;
    private View backView;
    /**
     * Mirrors the mode last sent to presenter.setEditMode and picks the right button's label; it
     * starts out off.
     */
    private boolean editMode = false;
    /**
     * Handles back, both upload icons and the right button; the ids are distinct, so at most one
     * branch acts per click.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left_back) {
                finish();
            }
            if (v.getId() == R.id.iv_upload) {
                showUploadDialog();
            } else if (v.getId() == R.id.iv_upload_small) {
                showUploadDialog();
            }
            if (v.getId() == R.id.btn_top_right) {
                // From off, a tap shows the complete label, turns presenter edit mode on and flips
                // the flag to true; a second tap restores the title label and turns it off.
                if (editMode) {
                    rightButton.setText(getString(R.string.title_accossting));
                    presenter.setEditMode(false);
                } else {
                    rightButton.setText(R.string.complete);
                    presenter.setEditMode(true);
                }
                editMode = !editMode;
            }
        }
    };
    /**
     * The keys checked here match the keys given to the items in showUploadDialog; any other key
     * is ignored.
     */
    private ActionSheetDialog.OnItemClickListener dialogListener = new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if (TextUtils.equals(item.getKey(), "upload_text")) {
                presenter.getRouter().toUploadTextReply();
            } else if (TextUtils.equals(item.getKey(), "upload_voice")) {
                presenter.getRouter().toUploadVoiceReply();
            }
        }
    };

    public EditRalvavelReplyWidget(Context context) {
        super(context);
    }

    public EditRalvavelReplyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditRalvavelReplyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_edit_ralvavel_reply);

        // The presenter must already exist here, because this line calls it before any view is
        // looked up.
        presenter.initData();

        uploadImage = findViewById(R.id.iv_upload);
        backView = findViewById(R.id.view_top_left_back);
        uploadSmallImage = findViewById(R.id.iv_upload_small);
        uploadTextView = findViewById(R.id.tv_upload_text);
        rightButton = findViewById(R.id.btn_top_right);
        initRecyclerView();

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rl_accossting_reply);
        WGridLayoutManager layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RalvavelReplyAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so replies added on the upload screens appear when the user
        // comes back.
        presenter.loadReplyMessages();
        rightButton.setText(getString(R.string.title_accossting));
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_upload, clickListener);
        setViewOnClick(R.id.iv_upload_small, clickListener);
        setViewOnClick(R.id.btn_top_right, clickListener);
        setViewOnClick(R.id.view_top_left_back, clickListener);
    }

    public void showUploadDialog() {
        List<ActionSheetItem> items = new ArrayList<>();
        // The -1 is passed as is to ActionSheetItem for both entries; only the voice entry gets a
        // tip line.
        ActionSheetItem voiceItem = new ActionSheetItem(getString(R.string.upload_voice), "upload_voice", -1);
        voiceItem.setTip(getString(R.string.upload_voice_tip));
        items.add(voiceItem);
        items.add(new ActionSheetItem(getString(R.string.upload_text), "upload_text", -1));
        ActionSheetDialog dialog = new ActionSheetDialog(getContext(), items);
        dialog.setOnItemClickListener(dialogListener);
        dialog.show();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RalvavelReplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onReplyMessagesLoaded(List<ReplyMessage> msgList) {
        if (msgList.size() > 0) {
            rightButton.setVisibility(View.VISIBLE);
            uploadImage.setVisibility(View.GONE);
            uploadTextView.setVisibility(View.GONE);
            uploadSmallImage.setVisibility(View.VISIBLE);
        } else {
            uploadImage.setVisibility(View.VISIBLE);
            uploadTextView.setVisibility(View.VISIBLE);
            uploadSmallImage.setVisibility(View.GONE);
        }
        refreshList();
    }

    @Override
    public void onReplyUpdated() {
        refreshList();
    }

    @Override
    public void onReplyDeleted(int position) {
        // The entry at position is removed from the list that the presenter returns, and then the
        // whole list is redrawn.
        List<ReplyMessage> msgList = presenter.getReplyMessages();
        adapter.notifyItemRemoved(position);
        msgList.remove(position);
        adapter.notifyItemRangeRemoved(position, msgList.size() - 1);
        refreshList();
    }


    public void refreshList() {
        // Presenter callbacks can arrive before initRecyclerView has set these fields, so in that
        // case it returns without doing anything.
        if (adapter == null || recyclerView == null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // The adapter is paused before the base class handles the pause, and is skipped if content
        // was never created.
        if (adapter != null) adapter.pause();
        super.onPause();
    }
}
