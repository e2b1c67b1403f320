/*
 * Lists charm levels in a RecyclerView. The layout and RecyclerView come from onCreateContent. A
 * LevelPresenter is created lazily with this widget as its CallManager. onAfterCreate attaches the
 * layout manager and an adapter sharing that presenter, then loads the "charm" list. onDataLoaded
 * redraws the list when it is called.
 */
package com.cyretor.level.charm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.views.WLinearLayoutManager;
import com.cyretor.userdetail.R;

import level.CallManager;
import level.LevelPresenter;

import level.LevelAdapter;

import app.presenter2.BaseRequestPresenter;

public class CharmWidget extends BaseWidget implements CallManager {
    public LevelPresenter presenter;
    public WLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public LevelAdapter adapter;

    public CharmWidget(Context context) {
        super(context);
    }

    public CharmWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharmWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDataLoaded(boolean is) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once and reused. onAfterCreate reads the field without this getter, so the
        // getter has to run first.
        if (null == presenter) {
            presenter = new LevelPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Uses the runtime data's context, not the widget's context.
        layoutManager = new WLinearLayoutManager(BaseRuntimeData.getInstance().getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Adapter and loader share one presenter instance.
        adapter = new LevelAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // "charm" is the level key here; FortuneWidget makes the same call with "fortune".
        presenter.loadLevel("charm");
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_charm);
        recyclerView = findViewById(R.id.recyclerview);
    }
}
