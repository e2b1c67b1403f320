package app.yuanfen.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.TabMenu;
import com.cyretor.yuanfen.R;

// 首页顶部的横向入口 (客户端配置下发), 点击打开其链接
public class TopOptionAdapter extends RecyclerView.Adapter<TopOptionAdapter.OptionHolder> {
    public Context context;
    public YuanFenPresenter presenter;

    public TopOptionAdapter(Context context, YuanFenPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getTopOptions().size();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.item_top_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final TabMenu menu = presenter.getTopOptions().get(position);
        holder.title.setText(menu.getTitle());
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!TextUtils.isEmpty(menu.getUrl())) presenter.getNavigator().openUrl(menu.getUrl());
            }
        });
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public OptionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
