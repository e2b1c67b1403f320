package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.R;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

import adapter2.NumberAdapter;

/**
 * 礼物数量选择弹窗, 末项 "其他数量" 改为手动输入
 */
public class NumberPopup extends PopupWindow {
    public NumberAdapter adapter;
    public OnCloseListener closeListener;

    public interface OnCloseListener {
        void onClose();
    }

    public NumberPopup(Context context, List<SelectNumber> numbers) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NumberAdapter(context, numbers);
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView customText = new TextView(context);
        customText.setText(R.string.gift_number_custom);
        customText.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        customText.setPadding(padding, padding, padding, padding);
        customText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) closeListener.onClose();
            }
        });
        content.addView(customText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        setWidth((int) (140 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // 显示在锚点控件上方
    public void show(View anchor) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
    }

    public void setOnNumberClickListener(NumberAdapter.OnNumberClickListener listener) {
        adapter.setListener(listener);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }
}
