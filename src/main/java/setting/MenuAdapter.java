package setting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.AppMenu;
import com.cyretor.mysetting.R;

/**
 * 设置菜单列表, 点击按菜单 url 跳转
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    public MySettingPresenter presenter;

    public MenuAdapter(MySettingPresenter presenter) {
        this.presenter = presenter;
        presenter.adapter = this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AppMenu menu = presenter.getMenus().get(position);
        holder.titleView.setText(menu.getTitle());
        String tip = !TextUtils.isEmpty(menu.getSub_title()) ? menu.getSub_title() : menu.getTip();
        holder.tipView.setText(tip);
        holder.topGap.setVisibility(menu.getShow_top_gap() == 1 ? View.VISIBLE : View.GONE);
        holder.bottomLine.setVisibility(menu.getShow_bottom_line() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openMenu(menu);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getMenus().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView tipView;
        public View topGap;
        public View bottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tipView = itemView.findViewById(R.id.tv_tip);
            topGap = itemView.findViewById(R.id.view_top_gap);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }
    }
}
