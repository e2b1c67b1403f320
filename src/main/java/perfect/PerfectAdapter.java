package perfect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Perfect;
import com.cyretor.editinfo.R;

// 完善资料顶部的步骤条: 已完成的步骤与当前步骤高亮
public class PerfectAdapter extends RecyclerView.Adapter<PerfectAdapter.StepHolder> {
    public PerfectPresenter presenter;

    public PerfectAdapter(PerfectPresenter presenter) {
        this.presenter = presenter;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    // position -1: 当前步骤
    public void updateItem(int position) {
        int index = position < 0 ? presenter.getCurrentIndex() : position;
        if (index >= 0 && index < getItemCount()) notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return presenter.getSections() == null ? 0 : presenter.getSections().size();
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_step, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        Perfect perfect = presenter.getSections().get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.index.setSelected(perfect.isFinished() || position == presenter.getCurrentIndex());
        holder.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.line.setSelected(perfect.isFinished());
    }

    public static class StepHolder extends RecyclerView.ViewHolder {
        public TextView index;
        public View line;

        public StepHolder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.tv_index);
            line = itemView.findViewById(R.id.view_line);
        }
    }
}
