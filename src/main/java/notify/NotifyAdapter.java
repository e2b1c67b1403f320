/*
 * Renders the notice list by reading the presenter's comments at bind time, so the count and row
 * contents follow whatever list the presenter holds. Each row shows the avatar, the nickname, an
 * HTML message with emoticons, an optional noble icon and an optional media thumbnail. Taps go
 * back to the presenter: the avatar opens a profile, the thumbnail opens the feed, and the row and
 * its text either open the feed or start a reply, depending on the notice kind.
 */
package notify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.model.protocol.bean.DynamicComment;
import com.app.views.HtmlTextView;
import com.cyretor.dynamiclist.R;

import java.util.Map;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import emoticon.EmoticonManager;
import emoticon.EmoticonItem;

/**
 * 动态通知列表适配器
 */
public class NotifyAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public NotifyPresenter presenter;
    public ImagePresenter imageLoader;
    public Map<String, EmoticonItem> emoticonMap;

    public NotifyAdapter(Context context, NotifyPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter();
        // Loaded once here and shared by every row's text view.
        emoticonMap = EmoticonManager.loadEmoticonMap(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return presenter.getComments() == null ? 0 : presenter.getComments().size();
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        final DynamicComment comment = presenter.getComment(position);
        // getComment gives null for a position outside the list, and the row then keeps whatever
        // it showed before.
        if (comment == null) {
            return;
        }
        imageLoader.loadImage(comment.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.setTextIfNotNull(R.id.tv_nickname, comment.getNickname());

        HtmlTextView textView = (HtmlTextView) holder.findView(R.id.tv_content);
        textView.setEmoticonMap(emoticonMap);
        textView.setHtmlText(comment.getMessage());

        if (!TextUtils.isEmpty(comment.getNoble_icon_url())) {
            imageLoader.loadImage(comment.getNoble_icon_url(), holder.getImageView(R.id.iv_noble));
            // Both branches set visibility because holders are reused; otherwise a row without an
            // icon could keep a previous row's visible icon.
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        }

        if (!TextUtils.isEmpty(comment.getImage_url())) {
            imageLoader.loadImage(comment.getImage_url(), holder.getImageView(R.id.iv_dynaimc_img));
            holder.setVisibilityValue(R.id.rl_img, View.VISIBLE);
            // Non-video images use INVISIBLE rather than GONE, so the play icon still keeps its
            // layout space.
            holder.setVisibilityValue(R.id.iv_play, comment.isVideo() ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.setVisibilityValue(R.id.rl_img, View.GONE);
        }

        holder.setOnClick(R.id.iv_avatar, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.getDataStore().openProfile(comment.getUser_id());
            }
        });

        holder.setOnClick(R.id.rl_img, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // likeFeed loads the feed first and opens its detail page only on success.
                presenter.likeFeed(comment.getFeed_id());
            }
        });

        // 点赞或评论
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Like notices open the feed, comment notices select that comment and show the
                // reply dialog, and any other kind does nothing. The content text repeats this
                // handler.
                if (comment.isLike()) {
                    presenter.likeFeed(comment.getFeed_id());
                } else if (comment.isComment()) {
                    // Uses the position captured when the row was bound, not one read at tap time.
                    presenter.selectComment(position);
                }
            }
        });

        holder.setOnClick(R.id.tv_content, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (comment.isLike()) {
                    presenter.likeFeed(comment.getFeed_id());
                } else if (comment.isComment()) {
                    presenter.selectComment(position);
                }
            }
        });
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_notify;
    }
}
