package groupchatlist;

import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.GroupChat;
import com.cyretor.groupchat.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

public class GroupChatListAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public GroupChatListPresenter presenter;

    public GroupChatListAdapter(GroupChatListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_group_chat_list;
    }

    @Override
    public int getDataCount() {
        return presenter.getGroups().size();
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        GroupChat group = presenter.getGroup(position);
        holder.loadImageUrl(R.id.iv_avatar, group.getPoster_url(), R.mipmap.icon_default_avatar);
        holder.setTextIfNotNull(R.id.tv_name, group.getName());
        holder.setTextOrHide(R.id.tv_content, group.getSystem_notice());
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.openGroup(holder.getItemPosition());
            }
        });
    }
}
