/*
 * Holds the main job list and the sub jobs of the selected main job, and feeds both adapters by
 * position. loadOptions has to run first: it stores the occupations and selects the first one.
 * selectMainJob clears every selected flag, then marks the chosen job and swaps in its sub jobs.
 * Only after that does it notify the listener, first of the selection and then of the refresh.
 */
package app.editinfo.occupation;

import com.app.model.protocol.UserOptionP;
import com.app.util.MLog;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;

import java.util.Iterator;
import java.util.List;

public class OccupationPresenter extends BasePresenter {
    public OccupationListener listener;

    public List<UserOptionP.MainJob> mainJobs;

    public List<String> subJobs;

    public OccupationPresenter(OccupationListener occupationListener) {
        this.listener = occupationListener;
        ApiFactory.getUserService();
    }

    public void onSubJobClick(int position) {
        this.listener.onSubJobClicked(position);
    }

    public UserOptionP.MainJob getMainJob(int position) {
        UserOptionP.MainJob mainJob = null;
        // Any failure, such as a null list or an out-of-range position, is logged and turns into a
        // null result.
        try {
            mainJob = this.mainJobs.get(position);
        } catch (Exception exception) {
            MLog.e("devtag", exception.getMessage());
        }
        return mainJob;
    }

    public String getSubJob(int position) {
        String str = null;
        // Same fallback as getMainJob: a missing list or a bad index gives null.
        try {
            str = this.subJobs.get(position);
        } catch (Exception exception) {
            MLog.e("devtag", exception.getMessage());
        }
        return str;
    }

    public List<UserOptionP.MainJob> getMainJobs() {
        return this.mainJobs;
    }

    @Override
    public BaseView getView() {
        return this.listener;
    }


    public void loadOptions(UserOptionP userOptionP) {
        this.mainJobs = userOptionP.getOccupations();
        // An empty or null occupation list selects nothing and leaves subJobs unchanged.
        UserOptionP.MainJob mainJob = getMainJob(0);
        if (mainJob != null) {
            mainJob.setSelect(true);
            this.subJobs = mainJob.getJobs();
        }
    }

    public List<String> getSubJobs() {
        return this.subJobs;
    }

    public void selectMainJob(int position) {
        UserOptionP.MainJob mainJob = getMainJob(position);
        if (mainJob == null)
            return;
        // Clearing all flags first leaves exactly one job selected. For example, picking index 2
        // after index 0 unsets index 0.
        Iterator<UserOptionP.MainJob> iterator = this.mainJobs.iterator();
        while (iterator.hasNext()) {
            UserOptionP.MainJob _mainJob = iterator.next();
            _mainJob.setSelect(false);
        }
        mainJob.setSelect(true);
        this.subJobs = mainJob.getJobs();
        // By this point subJobs already holds the new list, so the refresh that follows shows the
        // chosen job's sub jobs.
        this.listener.onMainJobSelected(position);
        this.listener.onRefresh();
    }
}
