/*
 * Adapter for a list-style gift picker. getView reuses row views through a tagged GiftViewHolder,
 * then binds price or backpack count, tag image, gift image, name and a selected or unselected
 * background. The price/count choice reads the GiftPresenter's selected gift data, and the
 * background set reads an auth-version flag from the Analytics singleton; both are read on every
 * bind. Taps go to the registered OnGiftClickListener with position, gift and holder, and the
 * first preselected gift seen is clicked once automatically.
 */
package adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter2.GiftPresenter;
import app.presenter2.ImagePresenter;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;

import java.util.List;

import app.api.Analytics;

public class GiftAdapter extends BaseAdapter {

    public Context context;
    public List<Gift> gifts;
    public OnGiftClickListener listener;
    public boolean showSelectMark;
    public ImagePresenter imageLoader;
    public GiftPresenter stateSource;
    /**
     * Starts true and is cleared after the first automatic click, so later binds of a selected
     * gift never click again during this adapter's life.
     */
    public boolean autoSelectPending = true;

    public interface OnGiftClickListener {
        void onGiftClick(int position, Gift gift, GiftViewHolder holder);
    }

    public class GiftViewHolder {
        public View root;
        public ImageView image;
        public ImageView vipBadge;
        public TextView nameText;
        public TextView priceText;
        public TextView backpackNumText;
        public ImageView tagImage;
        public ImageView selectImage;
        public SVGAImageView svgaView;

        public GiftViewHolder(View view) {
            this.root = view.findViewById(R.id.rootview);
            this.image = (ImageView)view.findViewById(R.id.iv_image);
            this.vipBadge = (ImageView)view.findViewById(R.id.iv_vip);
            this.nameText = (TextView)view.findViewById(R.id.tv_name);
            this.priceText = (TextView)view.findViewById(R.id.tv_price);
            this.tagImage = (ImageView)view.findViewById(R.id.iv_tag);
            this.svgaView = (SVGAImageView)view.findViewById(R.id.gift_svg);
            this.selectImage = (ImageView)view.findViewById(R.id.iv_select);
            view.findViewById(R.id.rl_all_view);
            this.backpackNumText = (TextView)view.findViewById(R.id.tv_backpack_item_num);
        }
    }

    public GiftAdapter(Context context, List<Gift> gifts, boolean showSelectMark, GiftPresenter stateSource) {
        this.context = context;
        this.gifts = gifts;
        this.showSelectMark = showSelectMark;
        this.stateSource = stateSource;
        this.imageLoader = new ImagePresenter(-1);
    }

    public int getCount() {
        return this.gifts.size();
    }

    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the holder is stored as the
            // view's tag and read back on reuse.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_gift, null);
            viewHolder = new GiftViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }
        final Gift gift = this.gifts.get(position);
        // This branch is the same for every row. If the presenter's selected gift data is a bag
        // gift, the row shows the remaining count with the 个 suffix and hides the price (0
        // visible, 8 gone); otherwise it shows the price plus unit text.
        if (this.stateSource.getSelectedGiftP().isBagGift()) {
            viewHolder.backpackNumText.setText(gift.getSurplus_num() + "个");
            viewHolder.backpackNumText.setVisibility(0);
            viewHolder.priceText.setVisibility(8);
        } else {
            viewHolder.priceText.setText(String.valueOf(gift.getPrice() + gift.getUnit_text()));
            viewHolder.backpackNumText.setVisibility(8);
            viewHolder.priceText.setVisibility(0);
        }
        // 4 is invisible, so the badge keeps its space when hidden.
        viewHolder.vipBadge.setVisibility(this.showSelectMark ? 0 : 4);
        if (TextUtils.isEmpty(gift.getTag_url())) {
            viewHolder.tagImage.setVisibility(4);
        } else {
            // The tag bitmap loads asynchronously; when it arrives, the tag view's layout params
            // take the bitmap's pixel width and height before the bitmap is set, and a null bitmap
            // leaves the view untouched.
            this.imageLoader.loadBitmap(gift.getTag_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        ViewGroup.LayoutParams l = viewHolder.tagImage.getLayoutParams();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        l.width = width;
                        l.height = height;
                        viewHolder.tagImage.setImageBitmap(bitmap);
                    }
                }
            });
            viewHolder.tagImage.setVisibility(0);
        }

        this.imageLoader.loadImage(gift.getImage_url(), viewHolder.image);
        viewHolder.nameText.setText(gift.getName());
        // Auth mode uses its own pair of backgrounds and leaves selectImage unchanged; normal mode
        // also shows or hides the select mark.
        if (isAuthGiftMode()) {
            if (gift.isSelect()) {
                viewHolder.root.setBackgroundResource(R.mipmap.icon_auth_gift_select);
            } else {
                viewHolder.root.setBackgroundResource(R.mipmap.icon_gift_auth_item_select_bg);
            }
        } else {
            if (gift.isSelect()) {
                viewHolder.root.setBackgroundResource(R.mipmap.icon_gift_item_select_bg);
                viewHolder.selectImage.setVisibility(0);
            } else {
                viewHolder.root.setBackgroundResource(R.mipmap.icon_gift_item_unselect_bg);
                viewHolder.selectImage.setVisibility(8);
            }
        }

        // A fresh listener per bind captures this position and gift, so a recycled row reports the
        // item it currently shows.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GiftAdapter.this.listener != null) {
                    GiftAdapter.this.listener.onGiftClick(position, gift, viewHolder);
                }
            }
        });

        // The first preselected gift is clicked once automatically
        if (gift.isSelect() && this.autoSelectPending) {
            // performClick runs the listener just set; this branch does not reset svga and image
            // visibility, while the else branch hides the svga view and shows the static image.
            viewHolder.root.performClick();
            this.autoSelectPending = false;
        } else {
            viewHolder.svgaView.setVisibility(4);
            viewHolder.image.setVisibility(0);
        }
        return convertView;
    }

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public boolean isAuthGiftMode() {
        // Reads the stored "auth_version" object on each call; a missing object counts as non-auth
        // mode.
        AuthVersion av = (AuthVersion)Analytics.getInstance().getObject("auth_version", false);
        return av != null && av.isIs_auth_version();
    }
}
