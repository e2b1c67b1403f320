package speedhistory;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.bimoliao.speeddating.R;

import app.presenter2.ImagePresenter;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public Context context;
    public HistoryPresenter presenter;
    public ImagePresenter imagePresenter = new ImagePresenter(-1);

    public HistoryAdapter(Context context, HistoryPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speed_dating_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallRecord record = presenter.getRecord(position);
        final User user = presenter.getOtherUser(record);
        if (user != null) {
            imagePresenter.loadImage(user.getAvatar_url(), holder.avatar);
            holder.nickname.setText(user.getNickname());
        }
        holder.status.setText(record.getStatus_text());
        holder.time.setText(DateFormat.format("MM-dd HH:mm", record.getCreated_at() * 1000));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUser(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getRecords().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView status;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            status = itemView.findViewById(R.id.tv_status);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
