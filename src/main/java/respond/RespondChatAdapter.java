package respond;

import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Respond;
import com.cyretor.editinfo.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

/**
 * 快速回复语列表: 序号, 标题, 审核状态
 */
public class RespondChatAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public RespondChatPresenter presenter;

    public RespondChatAdapter(RespondChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.onItemClick(holder.getItemPosition());
            }
        });
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Respond respond = presenter.getRespond(position);
        if (respond == null) return;
        holder.setTextIfNotNull(R.id.tv_number, String.valueOf(position + 1));
        holder.setTextIfNotNull(R.id.tv_content, respond.getContent());
        String status = respond.getStatus() == 1 ? "审核中" : respond.getStatus() == 2 ? "已通过" : "";
        holder.setTextOrHide(R.id.tv_status, status);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_respond_chat;
    }

    @Override
    public int getItemCount() {
        return presenter.getRespondList().size();
    }
}
