/*
 * Lists report reasons from the ReportPresenter and keeps the single choice there, not in the
 * adapter. A row is drawn selected when its ReportType is the very object the presenter returns as
 * selected. A tap on a different reason stores its type code and object in the presenter, then
 * redraws all rows.
 */
package app.adapter;

import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.ReportPresenter;
import com.app.listener.ViewClickListener;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.ReportType;
import com.bravatro.cyretor.R;

public class ReportTypeAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public ReportPresenter dataSource;

    public ReportTypeAdapter(ReportPresenter dataSource) {
        this.dataSource = dataSource;
    }

    public static ReportPresenter getDataSource(ReportTypeAdapter adapter) {
        return adapter.dataSource;
    }

    @Override
    public void onViewHolderCreated(ItemViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener is created once per holder and reads the position from the holder at click
        // time, so recycling needs no new listener.
        ClickListener listener = new ClickListener(holder);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        ReportType reportType = dataSource.getReportTypeAt(position);
        AnsenTextView tv = (AnsenTextView) holder.findView(R.id.tv_content);
        tv.setText(reportType.getContent());
        // This compares by reference, so an equal but separate ReportType object would not show as
        // selected.
        tv.setSelected(reportType == dataSource.getSelectedReportType());
        holder.itemView.setTag(holder);
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_report_option;
    }

    @Override
    public int getDataCount() {
        return dataSource.getReportTypes().size();
    }

    public class ClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public ClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            int position = holder.getHolderPosition();
            ReportType reportType = getDataSource(ReportTypeAdapter.this).getReportTypeAt(position);
            // Tapping the current choice changes nothing and skips the redraw.
            if (reportType == getDataSource(ReportTypeAdapter.this).getSelectedReportType()) {
                return;
            }
            getDataSource(ReportTypeAdapter.this).setType(reportType.getReportType());
            getDataSource(ReportTypeAdapter.this).setReportType(reportType);
            // A full redraw clears the highlight on the old row and sets it on the new one.
            ReportTypeAdapter.this.notifyAllChanged();
        }
    }
}
