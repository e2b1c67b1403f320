/*
 * Lets the user pick an occupation from two linked lists: main job categories and the sub jobs
 * under them. Option data is taken from the user model's temporary store and loaded into the
 * presenter, and both adapters are built with that presenter. The presenter calls back through
 * OccupationListener to redraw either list. Clicking a sub job with a non-empty name sets it as
 * the activity's result. If no option data is stored, the page finishes before any adapter exists.
 */
package com.cyretor.subinfo.occupation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import app.presenter2.BaseRequestPresenter;
import com.cyretor.editinfo.R;

import app.editinfo.occupation.MainJobAdapter;
import app.editinfo.occupation.OccupationListener;
import app.editinfo.occupation.OccupationPresenter;
import app.editinfo.occupation.SubJobAdapter;

public class OccupationWidget extends BaseWidget implements OccupationListener {

	private OccupationPresenter presenter;

	private RecyclerView mainJobList;
    private MainJobAdapter mainJobAdapter;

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
	public void onCreateContent() {
		loadLayout(R.layout.widget_occupation);
		mainJobList = (RecyclerView) findViewById(R.id.recyclerview_mainjob);
        mainJobList.setLayoutManager(new LinearLayoutManager(getContext()));
		subJobList = (RecyclerView) findViewById(R.id.recyclerview_subjob);
        subJobList.setLayoutManager(new LinearLayoutManager(getContext()));
	}

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // Reads the presenter field directly rather than through getPresenter, so getPresenter
        // must already have run or this throws; the stored value is cast, so it must be a
        // UserOptionP or null.
        UserOptionP occupationOption = (UserOptionP)presenter.getUserModel().getTempData("edituser_occupation_tmp", true);
        // Without options the page finishes and the adapters stay null, which is why the listener
        // callbacks check them before redrawing.
        if(occupationOption == null) {
            finish();
            return;
        }

        // The options go into the presenter before either adapter is built with it and attached to
        // its list.
        presenter.loadOptions(occupationOption);
        mainJobAdapter = new MainJobAdapter(presenter);
        mainJobList.setAdapter(mainJobAdapter);

        subJobAdapter = new SubJobAdapter(presenter);
        subJobList.setAdapter(subJobAdapter);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new OccupationPresenter(this);
        }
        return presenter;
    }

	@Override
	public void addViewAction() {
	}

    @Override
    public void onMainJobSelected(int currentMainJobIndex) {
        if(mainJobAdapter != null) {
            // The whole main list is redrawn, because the selected index is not used to refresh a
            // single row.
            mainJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if(subJobAdapter != null) {
            // Redraws every sub-job row from the adapter's current data.
            subJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubJobClicked(int subJobIndex) {
	    String occupation = presenter.getSubJob(subJobIndex);
	    // A null or empty name from the presenter sets no result, so that click is ignored.
	    if(!TextUtils.isEmpty(occupation)){
            mActivity.setResult(occupation);
        }
    }
}
