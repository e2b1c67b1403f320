package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.bravatro.cyretor.R;

import java.util.List;

import app.adapter.TodayFateAdapter;
import app.dialog.BaseDialog;
import app.presenter.BatchUserPresenter;
import views.BatchUserView;

/**
 * 今日缘分: 九宫格展示推荐的人 (默认全选, 点头像取消/选中), "一键搭讪" 向选中的人批量打招呼
 */
public class TodayFateDialog extends BaseDialog implements BatchUserView {

    public RecyclerView recyclerView;
    public BatchUserPresenter presenter;
    public TodayFateAdapter adapter;
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_chatup) {
                presenter.batchOperate("today_fate");
            }
        }
    };

    public TodayFateDialog(Context context, List<User> users) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_today_fate);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        presenter = new BatchUserPresenter(this);
        presenter.addUsers(users);
        adapter = new TodayFateAdapter(presenter);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_chatup).setOnClickListener(clickListener);
    }

    @Override
    public void onBatchFinished() {
        dismiss();
    }

    @Override
    public BatchUserPresenter getPresenter() {
        return presenter;
    }
}
