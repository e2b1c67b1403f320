package id;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyretor.feedback.R;

/**
 * 反馈图片: 已选图片 + 末尾的 "添加" 格 (未满时)
 */
public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.ViewHolder> {
    public FeedBackPresenter presenter;

    public FeedBackImageAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        boolean isAdd = position == presenter.getImageList().size();
        if (isAdd) {
            holder.imageView.setImageResource(R.mipmap.icon_feedback_add);
        } else {
            Glide.with(holder.imageView).load(presenter.getImageList().get(position).getPath()).into(holder.imageView);
        }
        holder.deleteView.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.tv_add_word).setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.onImageClick(holder.getAdapterPosition());
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeImage(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = presenter.getImageList().size();
        return count < presenter.getMaxImageCount() ? count + 1 : count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
