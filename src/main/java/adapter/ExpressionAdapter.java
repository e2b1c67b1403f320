package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.util.DisplayHelper;
import com.braletia.chatinput.R;

import java.util.List;

/**
 * 输入框上方横排的常用语, 点一条发送 (点击交给输入框的监听, 视图 id 为 tv_item)
 */
public class ExpressionAdapter extends RecyclerView.Adapter<ExpressionAdapter.Holder> {
    public List<String> items;
    public Context context;
    public View.OnClickListener itemClickListener;

    public ExpressionAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setId(R.id.tv_item);
        view.setTextSize(13);
        view.setTextColor(0xff333333);
        int h = DisplayHelper.dp2px(12), v = DisplayHelper.dp2px(6);
        view.setPadding(h, v, h, v);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.textView.setText(items.get(position));
        holder.textView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView textView;

        public Holder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
