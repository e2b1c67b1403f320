/*
 * Shows a dialog listing intimacy levels for one user, with one IntimacyPresenter shared by this
 * view and the list adapter. The constructor styles the window, binds the views, wires the list to
 * the presenter and asks it to load data. When refreshIntimacy, an IntimacyView callback, runs, it
 * updates the header text, redraws the list and can scroll to the current level after a short
 * delay. A footer toggle switches the panel between full height and a fixed 360 dp.
 */
package com.cyretor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import intimacy.IntimacyAdapter;
import intimacy.IntimacyPresenter;
import intimacy.IntimacyView;

import app.dialog.BaseDialog;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.util.DisplayHelper;
import com.app.views.CustomLinerLayoutManager;
import com.cyretor.chat.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明:亲密度列表
 */
public class IntimacyListDialog extends BaseDialog implements IntimacyView {
    /**
     * Uses the intimacy_dialog theme; an empty userId still builds the dialog but leaves it
     * unbound and unloaded.
     */
    public IntimacyListDialog(Context context, String userId) {
        this(context, R.style.intimacy_dialog, userId);
    }

    public RecyclerView recyclerView;
    public IntimacyAdapter adapter;
    public TextView packupText;
    public AnsenImageView packupIcon;
    public LinearLayout packupLayout;
    /**
     * Only -1 and 0 are used; any value other than -1 is treated as expanded by the toggle.
     */
    public int expandState = -1;// 展开状态 -1：收起状态 0：展开状态
    public AnsenTextView intimacyText;
    public AnsenLinearLayout allView;

    public IntimacyPresenter presenter;

    /**
     * Creates the presenter lazily on first call, so later calls return the same instance.
     */
    @Override
    public IntimacyPresenter getPresenter() {
        if (presenter == null) {
            presenter = new IntimacyPresenter(this);
        }
        return presenter;
    }

    /**
     * Message -1 comes from the timer in refreshIntimacy; the timer runs on its own thread, so the
     * scroll is handed to this handler to run on the thread it was created on.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                // Level 0 has no matching row, so no scroll is made.
                if (presenter.getIntimacyInfo().getLevel() == 0) {
                    return;
                }
                CustomLinerLayoutManager layoutManager = (CustomLinerLayoutManager) recyclerView.getLayoutManager();
                // Levels count from 1 and rows from 0, so level 3 scrolls to row 2.
                layoutManager.smoothScrollToPosition(recyclerView, null, presenter.getIntimacyInfo().getLevel() - 1);
            }
        }
    };


    @Override
    public void refreshIntimacy(boolean gotoSelected) {
        // For example, intimacy 120 with a label gives the number, three spaces, then the label.
        String intimacyStr = "当前亲密度为" + presenter.getIntimacyInfo().getIntimacy();
        if (!TextUtils.isEmpty(presenter.getIntimacyInfo().getLabel())) {
            intimacyStr += "   " + presenter.getIntimacyInfo().getLabel();
        }
        // Html.fromHtml lets the label carry markup such as colour.
        intimacyText.setText(Html.fromHtml(intimacyStr));
        adapter.notifyDataSetChanged();
        if (gotoSelected) {
            // The 300 ms delay gives the list time to lay out the refreshed rows before the
            // scroll.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    scrollHandler.sendEmptyMessage(-1);
                }
            }, 300);
        }
    }

    public IntimacyListDialog(Context context, int themeResId, String userId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_intimacy_list);
        // Returns after the layout is set, so views are not bound, no listeners are set and
        // nothing is loaded.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Window window = getWindow();
        if (null != window) {
            // On API 21 and up the window draws its own status bar background, made fully
            // transparent.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Reflects into the platform's DecorView to set its semi-transparent status
                    // bar colour to transparent; any failure is ignored and the default colour
                    // stays.
                    try {
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {
                    }
                }
            }
        }
        presenter.setUserId(userId);
        allView = findViewById(R.id.all_view);
        intimacyText = findViewById(R.id.tv_intimacy_number);
        recyclerView = findViewById(R.id.recyclerview);
        // The adapter gets the presenter, so rows read the same data that refreshIntimacy reports
        // on.
        recyclerView.setLayoutManager(new CustomLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new IntimacyAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadIntimacy();
        packupText = findViewById(R.id.tv_packup);
        packupIcon = findViewById(R.id.iv_packup);
        packupLayout = findViewById(R.id.ll_packup);
        // toggleListener is a field initialiser, so it already exists when the constructor runs.
        packupLayout.setOnClickListener(toggleListener);
        findViewById(R.id.view_cancle).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.view_top_right).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                IntimacyStrategyDialog intimacyStrategyDialog = new IntimacyStrategyDialog(context);
                // Closing the strategy dialog with its button also dismisses this list.
                intimacyStrategyDialog.setCloseListener(new IntimacyStrategyDialog.CloseListener() {
                    @Override
                    public void close() {
                        dismiss();
                    }
                });
                intimacyStrategyDialog.show();
            }
        });
    }

    public ViewClickListener toggleListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (expandState == -1) {
                //展开
                ViewGroup.LayoutParams layoutParams = allView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                allView.setLayoutParams(layoutParams);
                packupText.setText("收起");
                packupIcon.setSelected(true);
                expandState = 0;
            } else {
                //收起
                ViewGroup.LayoutParams layoutParams = allView.getLayoutParams();
                // Collapsed height is 360 dp converted to pixels for the current screen.
                layoutParams.height = DisplayHelper.dp2px(360);
                allView.setLayoutParams(layoutParams);
                packupText.setText("展开");
                packupIcon.setSelected(false);
                expandState = -1;
            }
        }
    };
}
