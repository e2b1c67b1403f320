/*
 * Shows a list of topics loaded by a FastWordPresenter for the chat input. The constructor makes
 * the status bar transparent, sets up the RecyclerView and adapter, and starts loading.
 * onFastWordsLoaded refreshes the list, and onFastWordSelected closes the dialog and passes the
 * chosen item's content to TopicSelectListener. The add control opens the add-topic screen, and
 * both it and its label are hidden when the user's sex is 1.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TopicAdapter;
import app.dialog.BaseDialog;
import app.presenter.FastWordPresenter;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.bravatro.cyretor.R;

import iview.TopicView;

import com.app.listener.ViewClickListener;

import java.lang.reflect.Field;

/**
 * 聊天输入框-话题列表
 */
public class TopicDialog extends BaseDialog implements TopicView {

    public RecyclerView recyclerView;
    public TopicAdapter topicAdapter;
    public FastWordPresenter presenter;
    public TopicSelectListener selectListener;
    public WLinearLayoutManager layoutManager;
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // view_add opens the add screen without closing the dialog. Any other view using this
            // listener, here view_all, closes it.
            if (id == R.id.view_add) {
                presenter.getDataStore().openAddTopic();
            } else {
                dismiss();
            }
        }
    };

    public TopicDialog(Context context) {
        this(context, R.style.dialog);
    }

    public TopicDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_topic);
        Window window = getWindow();
        // The status bar flags and color need API 21, and the window is null-checked before use.
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //去掉状态栏的半透明背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and up, DecorView keeps its own semi-transparent status bar colour,
                // which this sets to transparent through reflection. If the class or field can't
                // be reached, the exception is swallowed and the default colour stays.
                try {
                    Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (Exception e) {
                }
            }
        }
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new WLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Adds 10dp of spacing between items; the other two arguments are zero.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Util.dip2px(10), 0, 0);
        recyclerView.addItemDecoration(spaceItemDecoration);
        topicAdapter = new TopicAdapter(presenter);
        recyclerView.setAdapter(topicAdapter);
        // 加载列表
        loadTopics();
        findViewById(R.id.view_all).setOnClickListener(clickListener);
        findViewById(R.id.view_add).setOnClickListener(clickListener);
        // Hides both the add label and the add view for sex 1 and shows them otherwise.
        setViewVisibility(findViewById(R.id.tv_add),presenter.getUser2().getSex() == 1 ? View.GONE:View.VISIBLE);
        setViewVisibility(findViewById(R.id.view_add),presenter.getUser2().getSex() == 1 ? View.GONE:View.VISIBLE);
    }

    @Override
    public void onFastWordSelected(int position) {
        // Closes first, then reads the content at position from the presenter. Without a listener
        // the selection is dropped.
        dismiss();
        if (selectListener != null) {
            String rawContentStr=presenter.getFastWord(position).getContent();
            selectListener.onTopicSelected(rawContentStr);
        }
    }

    @Override
    public FastWordPresenter getPresenter() {
        // Created once and cached, so the adapter and this view use the same presenter.
        if (presenter == null) {
            presenter = new FastWordPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onFastWordsLoaded() {
        // An empty result leaves the adapter untouched instead of refreshing to an empty list.
        if (presenter.getFastWords().isEmpty()){
            return;
        }
        topicAdapter.notifyDataSetChanged();
    }

    public void setSelectListener(TopicSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void loadTopics() {
        presenter.loadFastWords();
    }

    public interface TopicSelectListener {
        void onTopicSelected(String rawContentStr);
    }

}
