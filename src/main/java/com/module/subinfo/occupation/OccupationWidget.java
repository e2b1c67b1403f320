package com.module.subinfo.occupation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.presenter.BasePresenter;
import com.module.editinfo.R;

public class OccupationWidget extends BaseWidget implements OccupationView {

	private OccupationPresenter presenter;

	private RecyclerView mainJobList;
    private OccupationAdapter mainJobAdapter;

	private RecyclerView subJobList;
    private SubJobAdapter subJobAdapter;

    public OccupationWidget(Context context) {
        super(context);
    }

    public OccupationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OccupationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_occupation);
		mainJobList = (RecyclerView) findViewById(R.id.recyclerview_mainjob);
        mainJobList.setLayoutManager(new LinearLayoutManager(getContext()));
		subJobList = (RecyclerView) findViewById(R.id.recyclerview_subjob);
        subJobList.setLayoutManager(new LinearLayoutManager(getContext()));
	}

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        UserOptionP occupationOption = (UserOptionP)presenter.getAppController().getTempData("edituser_occupation_tmp", true);
        if(occupationOption == null) {
            finish();
            return;
        }

        presenter.setUserOption(occupationOption);
        mainJobAdapter = new OccupationAdapter(presenter);
        mainJobList.setAdapter(mainJobAdapter);

        subJobAdapter = new SubJobAdapter(presenter);
        subJobList.setAdapter(subJobAdapter);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new OccupationPresenter(this);
        }
        return presenter;
    }

	@Override
	protected void addViewAction() {
	}

    @Override
    public void refreshMainJobs(int currentMainJobIndex) {
        if(mainJobAdapter != null) {
            mainJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshSubJobs() {
        if(subJobAdapter != null) {
            subJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectJob(int subJobIndex) {
	    String occupation = presenter.getOccupation(subJobIndex);
	    if(!TextUtils.isEmpty(occupation)){
            mActivity.setResult(occupation);
        }
    }
}
