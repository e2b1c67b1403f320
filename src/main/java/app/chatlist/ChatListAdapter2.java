package app.chatlist;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Menu;
import com.cyretor.chatlist.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.bravatro.kiwi.view.HtmlText;

import java.util.List;

import com.app.listener.ViewClickListener;
import app.presenter2.ImagePresenter;
import slider.BannerSliderView;

public class ChatListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    public ChatListPresenter controller;
    /*头部*/
    public int viewTypeHeader = 0;
    /*正常数据*/
    public int viewTypeItem = 1;
    public ImagePresenter imageLoader;

    public ChatListAdapter2(ChatListPresenter controller) {
        this.controller = controller;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getItemViewType(int position) {
        Menu menu = controller.getMenuList().get(position);
        if (menu.getBanner() != null) {
            return viewTypeHeader;
        } else {
            return viewTypeItem;
        }
    }

    @Override
    public int getItemCount() {
        if (controller.getMenuList() == null) {
            return 0;
        }
        return controller.getMenuList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypeHeader) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_banner, parent, false);
            viewHolder = new BannerHolder(view);
        } else if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list_one, parent, false);
            viewHolder = new MenuHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            bindBanners(controller.getMenuList().get(position).getBanner(), bannerHolder.slider);
        }
        if (holder instanceof MenuHolder) {
            final MenuHolder menuHolder = (MenuHolder) holder;
            final Menu menu = controller.getMenuList().get(position);
            if (menu == null) {
                return;
            }
            menuHolder.title.setText(Html.fromHtml(String.format(menu.getTitle())));
            menuHolder.subtitle.setText(Html.fromHtml(String.format(menu.getSub_title())));

            if (menu.isVisitor()) {
                menuHolder.avatarFrame.setVisibility(View.INVISIBLE);
                menuHolder.icon.setVisibility(View.VISIBLE);
                imageLoader.loadImageWithPlaceholder(menu.getIcon_url(), menuHolder.icon, R.mipmap.icon_default_avatar_woman);
                if (menu.getTip_num() > 0) {
                    menuHolder.unreadCount.setVisibility(View.VISIBLE);
                    menuHolder.unreadCount.setText("" + menu.getTip_num());
                } else {
                    menuHolder.unreadCount.setVisibility(View.GONE);
                }
            } else if (menu.isGroup()) {
                menuHolder.icon.setVisibility(View.VISIBLE);
                menuHolder.avatarFrame.setVisibility(View.INVISIBLE);
                imageLoader.loadImageWithPlaceholder(menu.getIcon_url(), menuHolder.icon, R.mipmap.icon_grpup_chat);
                if (menu.getTip_num() > 0) {
                    menuHolder.unreadCount.setVisibility(View.VISIBLE);
                    menuHolder.unreadCount.setText("" + menu.getTip_num());
                } else {
                    menuHolder.unreadCount.setVisibility(View.GONE);
                }
            } else if (menu.isFamily()) {
                menuHolder.icon.setVisibility(View.VISIBLE);
                menuHolder.avatarFrame.setVisibility(View.INVISIBLE);
                imageLoader.loadImageWithPlaceholder(menu.getIcon_url(), menuHolder.icon, R.mipmap.icon_family_chat_default);
                if (menu.getTip_num() > 0) {
                    menuHolder.unreadCount.setVisibility(View.VISIBLE);
                    menuHolder.unreadCount.setText("" + menu.getTip_num());
                } else {
                    menuHolder.unreadCount.setVisibility(View.GONE);
                }
            } else if (menu.isFans()) {
                menuHolder.avatarFrame.setVisibility(View.VISIBLE);
                menuHolder.icon.setVisibility(View.INVISIBLE);
                imageLoader.loadImageWithPlaceholder(menu.getIcon_url(), menuHolder.avatar, R.mipmap.icon_default_avatar);
                menuHolder.unreadCount.setText("" + menu.getTip_num());
            }
            if (menu.getTip_num() > 0) {
                if (menu.getTip_num() > 99) {
                    menuHolder.unreadCount.setText("99+");
                } else {
                    menuHolder.unreadCount.setText(String.valueOf(menu.getTip_num()));
                }
                menuHolder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                menuHolder.unreadCount.setVisibility(View.GONE);
            }
            menuHolder.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (!TextUtils.isEmpty(menu.getClick_url())) {
                        controller.openClickUrl(menu.getClick_url());
                    }
                }
            });
        }
    }

    /** banner列表 */
    public void bindBanners(List<Banner> banners, SliderLayout layout) {
        if (layout == null) {
            return;
        }
        layout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                BannerSliderView textSliderView = new DiscoverySliderView(
                        BaseRuntimeData.getInstance().getContext());
                textSliderView.image(banners.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                textSliderView.setOnSliderClickListener(bannerListener);
                textSliderView.setIndex(i);
                textSliderView.setUrl(banners.get(i).getRedirect_url());
                layout.addSlider(textSliderView);
            }
        }
        // 只有一个广告的时候隐藏
        if(banners != null && (banners.size() == 1)) {
            layout.stopAutoCycle();
            layout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    public BannerSliderView.OnSliderClickListener bannerListener = new BannerSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BannerSliderView slider) {
            String url = slider.getUrl();
            if (!TextUtils.isEmpty(url)) {
                controller.getAppController().getService().openUrl(url);
            }
        }
    };


    public class MenuHolder extends RecyclerView.ViewHolder {

        public HtmlText title;
        public ImageView avatar;
        public TextView subtitle;
        public TextView unreadCount;
        public View avatarFrame;
        public ImageView icon;

        public MenuHolder(View itemView) {
            super(itemView);
            title = (HtmlText) itemView.findViewById(R.id.tv_title);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            subtitle = (TextView) itemView.findViewById(R.id.tv_content);
            unreadCount = (TextView) itemView.findViewById(R.id.tv_unread_count);
            avatarFrame = itemView.findViewById(R.id.fl_avatar);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        public SliderLayout slider;
        public BannerHolder(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}
