/*
 * Shows a list of HTML-formatted card strings, one per row. Taps on cards whose text contains a
 * particular keyword are reported through an optional ConstellClickCallback. The row and its text
 * view each get their own listener, so a tap on either is handled the same way. The callback is
 * read at click time, so it can be set after rows exist.
 */
package app.chat2;

import android.text.TextUtils;
import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.app.listener.ViewClickListener;
import com.app.util.MLog;
import com.app.views.HtmlTextView;
import com.cyretor.chat.R;

import java.util.ArrayList;

public class ChatCardAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public ArrayList<String> contents;
    public ConstellClickCallback listener;

    public class CardClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public CardClickListener(ItemViewHolder itemViewHolder) {
            this.holder = itemViewHolder;
        }

        @Override
        public void onViewClick(View view) {
            // The clicked string is looked up in the shared contents list by the holder's current
            // position.
            String str = (String) ChatCardAdapter.getContents(ChatCardAdapter.this).get(this.holder.getItemPosition());
            // Only cards mentioning the constellation notify the listener
            if (!TextUtils.isEmpty(str) && str.contains("星座") && ChatCardAdapter.getListener(ChatCardAdapter.this) != null) {
                ChatCardAdapter.getListener(ChatCardAdapter.this).onConstellClick();
            }
        }
    }

    /**
     * Takes no arguments, so the receiver gets no card text or position and must find any data it
     * needs itself.
     */
    public interface ConstellClickCallback {
        void onConstellClick();
    }

    public ChatCardAdapter(ArrayList<String> arrayList) {
        this.contents = arrayList;
    }

    @Override
    public void onHolderCreated(ItemViewHolder itemViewHolder) {
        super.onHolderCreated(itemViewHolder);
        itemViewHolder.itemView.setOnClickListener(new CardClickListener(itemViewHolder));
        itemViewHolder.findView(R.id.tv_content).setOnClickListener(new CardClickListener(itemViewHolder));
    }

    public void setListener(ConstellClickCallback constellClickCallback) {
        this.listener = constellClickCallback;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, int position) {
        // Any failure while rendering, such as a bad index or a view of another type, is logged
        // and printed instead of propagating. The row then keeps whatever it showed before.
        try {
            ((HtmlTextView) itemViewHolder.findView(R.id.tv_content)).setHtmlText(this.contents.get(position));
        } catch (Exception e) {
            MLog.i("chatdev", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_chat_card_content;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is read directly, so it must be non-null whenever the
        // count is taken.
        return this.contents.size();
    }

    public static ConstellClickCallback getListener(ChatCardAdapter chatCardAdapter) {
        return chatCardAdapter.listener;
    }

    public static ArrayList getContents(ChatCardAdapter chatCardAdapter) {
        return chatCardAdapter.contents;
    }
}
