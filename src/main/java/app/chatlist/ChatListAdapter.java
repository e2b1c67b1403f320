package app.chatlist;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.dao.bean.ChatListDM;
import com.cyretor.chatlist.R;

import app.presenter2.ImagePresenter;

// 消息页的会话列表 (本地库 ChatListDM): 头像、名字 (备注优先)、最后一条消息、时间、未读数; 点击打开聊天
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatHolder> {
    public ChatListPresenter presenter;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public ChatListAdapter(ChatListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatList().size();
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        final ChatListDM item = presenter.getChatList().get(position);
        holder.name.setText(TextUtils.isEmpty(item.getRemark()) ? item.getName() : item.getRemark());
        holder.content.setText(item.getContent());
        holder.time.setText(DateFormat.format("MM-dd HH:mm", item.getUpdated_at() * 1000));
        holder.unreadCount.setVisibility(item.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.unreadCount.setText(item.getUnReadCount() > 99 ? "99+" : String.valueOf(item.getUnReadCount()));
        imageLoader.loadImageWithPlaceholder(item.getAvatar_url(), holder.avatar, R.mipmap.icon_default_avatar);
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.openChat(item);
            }
        });
    }

    public static class ChatHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView unreadCount;

        public ChatHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            unreadCount = itemView.findViewById(R.id.tv_unread_count);
        }
    }
}
