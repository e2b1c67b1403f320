package feed;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.DynamicComment;
import com.cyretor.dynamiclist.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

/**
 * 动态详情的评论(type 1)或点赞(type 2)列表; 点击评论交给页面弹出回复/删除菜单
 */
public class DynamicCommentAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public DynamicPresenter presenter;
    public int type;

    public DynamicCommentAdapter(Context context, DynamicPresenter presenter, int type) {
        this.context = context;
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_comment;
    }

    @Override
    public int getItemCount() {
        return type == 1 ? presenter.getCommentItems().size() : presenter.getLikeItems().size();
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        DynamicComment comment = presenter.getComment(position);
        if (comment == null) {
            return;
        }
        loadImageWithPlaceholder(comment.getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);
        holder.setTextIfNotNull(R.id.tv_nickname, comment.getNickname());
        holder.setTextOrHide(R.id.tv_content, comment.getMessage());
        holder.setTextIfNotNull(R.id.tv_time, comment.getShow_at_text());
        holder.setOnClick(R.id.iv_avatar, v -> presenter.getDataStore().openProfile(comment.getUser_id()));
        holder.itemView.setOnClickListener(v -> {
            if (type == 1) presenter.notifyDynamicChanged(holder.getAdapterPosition());
        });
    }
}
