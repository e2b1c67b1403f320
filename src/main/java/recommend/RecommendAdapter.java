/*
 * Binds the users held by the presenter into one of two item layouts and sends taps on an item
 * back to that presenter. getLayoutOverride picks the image-only layout when a user has a
 * non-empty complete image URL and the full profile card otherwise, and bindItem uses the same
 * choice to pick the bind method. Each holder gets one ItemClickListener for four targets, which
 * reads the holder's current position when tapped. The card's chat-up and pull-wires buttons are
 * shown or hidden from the viewing user's sex, which comes from presenter.getUser2().
 */
package recommend;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.views.WLinearLayoutManager;
import com.cyretor.recommend.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.app.listener.ViewClickListener;
import app.presenter2.ImagePresenter;
import album.AlbumAdapter;

/**
 * Description 推荐 适配器
 * 包含了普通推荐布局和完整版布局
 */
public class RecommendAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public RecommendPresenter presenter;
    public ImagePresenter imageLoader7;

    /**
     * Shares the caller's presenter, so the fragment and adapter read the same user list.
     */
    public RecommendAdapter(RecommendPresenter presenter) {
        this.presenter = presenter;
        imageLoader7 = new ImagePresenter();
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);

        // Created once per holder rather than per bind, so the listener must look up the position
        // at click time.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setOnClick(R.id.iv_complete, listener);
        holder.setOnClick(R.id.rl_chatup, listener);
        holder.setOnClick(R.id.rl_pullwires, listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User itemUser = presenter.getUser(position);
        // A null user leaves the holder's views as they were last bound.
        if (itemUser == null) {
            return;
        }
        int layoutId = getLayoutOverride(position);
        if (layoutId == R.layout.item_recommend) {
            bindRecommendItem(holder, itemUser);
        } else if (layoutId == R.layout.item_recomm_complete) {
            bindCompleteItem(holder, itemUser);
        }
    }

    /**
     * 完整版item
     */
    public final void bindCompleteItem(ItemViewHolder holder, User p) {
        // The image view bound here is also a click target routed to the complete client URL.
        imageLoader7.loadImage(p.getComplete_image_url(), holder.getImageView(R.id.iv_complete));
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // The item count follows the presenter's list directly, so the list must be updated before
        // notifying the adapter.
        return presenter.getUsers().size();
    }

    public final void bindRecommendItem(ItemViewHolder holder, User p) {
        imageLoader7.loadImageWithPlaceholder(p.getAvatar_url(), holder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(p.getSex()));
        holder.setTextOrHide(R.id.tv_nickname, p.getNickname());
        // The color is applied only when present. A malformed value makes Color.parseColor throw
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(p.getNickname_color())) {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(p.getNickname_color()));
        }
        holder.setVisibilityValue(R.id.iv_vip, p.isVip() ? View.VISIBLE : View.GONE);
        //新人标识
        if (presenter.getUser2().getSex() == 0) {
            if (p.isIs_new()) {
                holder.findView(R.id.iv_newpeople).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.iv_newpeople).setVisibility(View.GONE);
            }
        } else {
            holder.findView(R.id.iv_newpeople).setVisibility(View.GONE);
        }
        //钻石标识,钻石不少于30时显示
        if (presenter.getUser2().getSex() == 0) {
            if (p.getDiamond() >= 30) {
                holder.findView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
            }
        } else {
            holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }
        // Status 0 hides the dot. Status 2 shows it selected, and any other nonzero value shows it
        // unselected.
        if (p.getOnline_status() == 0) {
            holder.setVisibilityValue(R.id.iv_online, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_online, View.VISIBLE);
            holder.setSelected(R.id.iv_online, p.getOnline_status() == 2);
        }
        // Skipped when empty, so tv_location keeps whatever text it already had.
        if (!TextUtils.isEmpty(p.getInfo_text())) {
            holder.setTextIfNotNull(R.id.tv_location, p.getInfo_text());
        }
        holder.setVisibilityValue(R.id.iv_auth, p.isAuthIdCard() ? View.VISIBLE : View.GONE);
        // The selected state distinguishes sex 1 from other values, as with the age view below.
        holder.setSelected(R.id.iv_auth, p.getSex() == 1);
        holder.setVisibilityValue(R.id.iv_people_auth, p.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        AnsenTextView textView = (AnsenTextView) holder.findView(R.id.tv_age);
        if (p.getSex() == 1) {
            textView.setSelected(true);
        } else {
            textView.setSelectAllOnFocus(false);
        }
        // The duration gets a trailing double quote, e.g. 15 becomes 15".
        holder.setTextIfNotNull(R.id.tv_audio_time, p.getAudio_duration() + "\"");
        holder.setVisible(R.id.tv_chatup_icon, true);
        holder.setVisible(R.id.rl_chatup, true);
        holder.setVisible(R.id.tv_goto_chat, false);//前往聊天直接隐藏
        holder.setTextRes(R.id.tv_chatup, R.string.str_accost);
        // Men always see the chat-up button. Otherwise can_ask_cupid == 1 shows an unselected
        // pull-wires button instead, and any other value shows chat-up and marks pull-wires
        // selected. The click handler ignores pull-wires taps while it is selected.
        if (presenter.getUser2().isMan()) {
            holder.setVisibilityValue(R.id.rl_chatup, View.VISIBLE);
            holder.setVisibilityValue(R.id.rl_pullwires, View.GONE);
        } else {//女生
            //判断是否可以显示拉群
            if (p.getCan_ask_cupid() == 1) {
                holder.setSelected(R.id.rl_pullwires, false);
                holder.setVisibilityValue(R.id.rl_pullwires, View.VISIBLE);
                holder.setVisibilityValue(R.id.rl_chatup, View.GONE);
            } else {
                holder.setVisibilityValue(R.id.rl_pullwires, View.GONE);
                holder.setVisibilityValue(R.id.rl_chatup, View.VISIBLE);
                holder.setSelected(R.id.rl_pullwires, true);
            }
        }

        holder.setVisible(R.id.tv_monologue, true);
        holder.setTextIfNotNull(R.id.tv_monologue, p.getMonologue());
        // Fewer than three album entries, or none, hides the album row.
        if (p.getAlbums() != null && p.getAlbums().size() >= 3) {//三张以上的图片显示
            holder.setVisibilityValue(R.id.rv_album, View.VISIBLE);
            RecyclerView rv = (RecyclerView) holder.findView(R.id.rv_album);
            rv.setLayoutManager(new WLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(new AlbumAdapter(p.getAlbums(), presenter, p));
            // This replaces the manager set two lines above, so the row ends up laid out
            // horizontally with horizontal scrolling refused.
            rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
        } else {
            holder.setVisibilityValue(R.id.rv_album, View.GONE);
        }
        holder.itemView.setTag(holder);
    }

    @Override
    public int getLayoutOverride(int position) {
        // Uses the same test as bindItem, so the view type and the bind method always agree for a
        // position.
        String url = presenter.getUser(position).getComplete_image_url();
        if (!TextUtils.isEmpty(url)) {//完整版
            return R.layout.item_recomm_complete;
        }
        return R.layout.item_recommend;
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    @Override
    public int getViewType(int position) {
        // Each position gets its own view type number, so no two positions share a type.
        return position;
    }

    public class ItemClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // Read at tap time, because the holder may since have been rebound to a different
            // position.
            int position = holder.getItemPosition();
            User item = presenter.getUser(position);
            if (item == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_complete) {
                // Taps on the full-size image open the user's complete client URL.
                presenter.getDataStore().openUrl(item.getComplete_client_url());
            } else if (id == R.id.rl_chatup) {
                RuntimeData.getInstance().addStatisticalEvent("accost",
                        "推荐-女端");
                // Passes the position read again from the holder rather than the one read above.
                presenter.accost(holder.getItemPosition());
            } else if (id == R.id.rl_pullwires) {
                //搭讪还是拉群
                AnsenRelativeLayout relativeLayout = (AnsenRelativeLayout) holder.findView(R.id.rl_pullwires);
                // A selected pull-wires button means the action is unavailable or already used, so
                // the tap does nothing.
                if (!relativeLayout.isSelected())
                    presenter.pullWires(holder.getItemPosition());
            } else {
                // Any other view, including the item view itself, opens the user's detail page.
                presenter.openUserDetail(item.getId());
                RuntimeData.getInstance().addStatisticalEvent("userdetails", "推荐进主页");
            }
        }
    }
}
