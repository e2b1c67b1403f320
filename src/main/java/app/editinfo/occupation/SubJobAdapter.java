/*
 * Binds the sub jobs of the currently selected main job to list rows and passes row taps through
 * the presenter to the listener's onSubJobClicked. The presenter replaces subJobs on each main job
 * selection, so the row count and texts follow that selection after a refresh.
 */
package app.editinfo.occupation;

import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.cyretor.editinfo.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.app.listener.ViewClickListener;

public class SubJobAdapter extends BaseViewHolderAdapter {
    public OccupationPresenter presenter;

    public SubJobAdapter(OccupationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        String str = this.presenter.getSubJob(position);
        holder.setTextIfNotNull(R.id.tv_job, str);
        AnsenTextView ansenTextView = (AnsenTextView)holder.getTextView(R.id.tv_job);
        // Every sub job row gets the same fixed solid color. Unlike main job rows, no selected
        // state is set.
        ansenTextView.setSolidColor(-657671);
        ansenTextView.resetBackground();
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View view) {
                SubJobAdapter.this.presenter.onSubJobClick(position);
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_edit_occupation;
    }

    @Override
    public int getItemCount() {
        // Zero rows while subJobs is null, as before loadOptions has found a first main job.
        return (this.presenter.getSubJobs() == null) ? 0 : this.presenter.getSubJobs().size();
    }
}
