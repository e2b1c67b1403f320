/*
 * Binds each main job from the presenter to a list row, showing its title and selected state. Row
 * taps go to the presenter's selectMainJob, which moves the selection, swaps the sub jobs and asks
 * the view to refresh.
 */
package app.editinfo.occupation;

import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.UserOptionP;
import com.cyretor.editinfo.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.app.listener.ViewClickListener;

public class MainJobAdapter extends BaseViewHolderAdapter {
    public OccupationPresenter presenter;

    public MainJobAdapter(OccupationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        // Relies on position lying within getMainJobs(); getMainJob yields null for any other
        // index.
        UserOptionP.MainJob mainJob = presenter.getMainJob(position);
        holder.setTextIfNotNull(R.id.tv_job, mainJob.getJob_title());
        AnsenTextView ansenTextView = (AnsenTextView)holder.getTextView(R.id.tv_job);
        ansenTextView.setSelected(mainJob.isSelect());
        ansenTextView.resetBackground();
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, so a tap reports the row's index as of
                // its last bind.
                MainJobAdapter.this.presenter.selectMainJob(position);
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_edit_occupation;
    }

    @Override
    public int getItemCount() {
        // A null list, as before loadOptions, gives zero rows.
        return (this.presenter.getMainJobs() == null) ? 0 : this.presenter.getMainJobs().size();
    }
}
