package seenlist;

import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.cyretor.chatlist.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;

public class SeenAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public SeenPresenter presenter;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public SeenAdapter(SeenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final ItemViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                int position = holder.getItemPosition();
                if (position >= 0 && position < presenter.getUsers().size()) {
                    presenter.openUser(position);
                }
            }
        });
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        imageLoader.loadImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.setTextIfNotNull(R.id.tv_age, user.getAge());
        holder.setSelected(R.id.tv_age, user.getSex() == 1);
        holder.setTextOrHide(R.id.tv_time, user.getVisit_at_text());
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_seen;
    }

    @Override
    public int getDataCount() {
        return presenter.getUsers().size();
    }
}
