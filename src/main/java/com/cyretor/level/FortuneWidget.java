/*
 * Lists fortune levels in a RecyclerView. getPresenter lazily creates one LevelPresenter, with
 * this widget as its CallManager. onAfterCreate attaches a linear layout manager and a
 * LevelAdapter that shares that presenter, then asks it to load "fortune". The CallManager
 * callback onDataLoaded redraws the list.
 */
package com.cyretor.level;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.views.WLinearLayoutManager;
import com.cyretor.userdetail.R;

import level.CallManager;
import level.LevelAdapter;
import level.LevelPresenter;

import app.presenter2.BaseRequestPresenter;

public class FortuneWidget extends BaseWidget implements CallManager {
    public LevelPresenter presenter;
    public WLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public LevelAdapter adapter;

    public FortuneWidget(Context context) {
        super(context);
    }

    public FortuneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortuneWidget(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // One presenter per widget. onAfterCreate uses the field directly, so getPresenter must
        // have been called before it.
        if (null == presenter) {
            presenter = new LevelPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Built from the app-wide runtime context instead of this widget's own context.
        layoutManager = new WLinearLayoutManager(BaseRuntimeData.getInstance().getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same presenter instance that runs the load below.
        adapter = new LevelAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // The key "fortune" chooses which level list is loaded; CharmWidget passes "charm" to this
        // same call.
        presenter.loadLevel("fortune");
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_fortune);
        recyclerView = findViewById(R.id.recyclerview);
    }
}
