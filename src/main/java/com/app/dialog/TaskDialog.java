package com.app.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.R;
import com.app.model.RuntimeData;

import adapter2.TaskAdapter;
import app.dialog.BaseDialog;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.TaskPresenter;
import views.TaskView;

/**
 * 任务列表 (首页领现金入口、功能受限时): 各任务的奖励与完成状态 (TaskAdapter), "去完成" 打开任务页
 */
public class TaskDialog extends BaseDialog implements TaskView {
    public TaskPresenter presenter;
    public RecyclerView tasksView;

    public TaskDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_task);
        presenter = new TaskPresenter(this);
        tasksView = findViewById(R.id.rv_tasks);
        tasksView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl("url://m/tasks");
            }
        });
        presenter.loadTasks();
    }

    @Override
    public void refresh() {
        tasksView.setAdapter(new TaskAdapter(presenter));
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        return presenter;
    }
}
