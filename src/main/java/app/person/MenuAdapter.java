package app.person;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.AppMenu;
import com.cyretor.person.R;

import app.presenter2.ImagePresenter;

// 个人中心菜单: 顶部宫格 (top_menus) 或下方列表 (menus), 点击打开菜单链接
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    public PersonPresenter presenter;
    public boolean top;
    public ImagePresenter imagePresenter = new ImagePresenter(-1);

    public MenuAdapter(PersonPresenter presenter, boolean top) {
        this.presenter = presenter;
        this.top = top;
    }

    @Override
    public int getItemCount() {
        return top ? presenter.getTopMenus().size() : presenter.getMenus().size();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = top ? R.layout.item_person_top_menu : R.layout.item_person_menu;
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final AppMenu menu = top ? presenter.getTopMenu(position) : presenter.getMenu(position);
        if (menu == null) return;
        holder.title.setText(menu.getTitle());
        imagePresenter.loadImage(menu.getIcon_url(), holder.icon);
        if (holder.tip != null) {
            holder.tip.setVisibility(TextUtils.isEmpty(menu.getTip()) ? View.GONE : View.VISIBLE);
            holder.tip.setText(TextUtils.isEmpty(menu.getTip()) ? "" : Html.fromHtml(menu.getTip()));
        }
        if (holder.line != null) holder.line.setVisibility(menu.getShow_bottom_line() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!TextUtils.isEmpty(menu.getUrl())) presenter.getDataStore().openUrl(menu.getUrl());
            }
        });
    }

    public static class MenuHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView tip;
        public View line;

        public MenuHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            tip = itemView.findViewById(R.id.tv_tip);
            line = itemView.findViewById(R.id.v_line);
        }
    }
}
