/*
 * Renders each blocked user as a list row and lets the user unblock them. The adapter reads all of
 * its data from the BlacklistPresenter's list, so its item count and rows follow that list.
 * Binding stores the row's position as a view tag, which the click listener later reads to tell
 * the presenter which entry to unblock.
 */
package app.blacklist;

import android.view.View;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.cyretor.mysetting.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;

public class BlacklistAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public BlacklistPresenter presenter;
    public ImagePresenter imageLoader;

    public BlacklistAdapter(BlacklistPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener is attached both here and to the whole row, but onViewClick only calls
        // removeUser when the clicked view has the tv_relieve id.
        holder.setOnClick(R.id.tv_relieve, new RelieveClickListener(holder));
        holder.itemView.setOnClickListener(new RelieveClickListener(holder));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User currentUser = presenter.getUser(position);
        if (currentUser == null) {
            return;
        }
        // The position is stored with the iv_avatar id as the tag key, and RelieveClickListener
        // reads it back with the same key, so the two keys must match.
        holder.itemView.setTag(R.id.iv_avatar, position);

        AnsenTextView tvAge = (AnsenTextView) holder.findView(R.id.tv_age);
        // The selected state is set from isMan, so the view's selected styling follows the user's
        // gender flag.
        tvAge.setSelected(currentUser.isMan());
        holder.setTextIfNotNull(R.id.tv_age, currentUser.getAge());

        holder.itemView.setTag(R.id.iv_avatar, position);
        imageLoader.loadImage(currentUser.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setTextOrHide(R.id.tv_nickname, currentUser.getNickname());
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_blacklist;
    }

    @Override
    public int getDataCount() {
        return presenter.getUsers().size();
    }

    public class RelieveClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public RelieveClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            int position = (int) holder.itemView.getTag(R.id.iv_avatar);
            if (view.getId() == R.id.tv_relieve) {
                presenter.removeUser(position);
            }
        }
    }
}
