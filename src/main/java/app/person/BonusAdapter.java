package app.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.SignIn;
import com.cyretor.person.R;

import app.presenter2.ImagePresenter;

// 个人中心的每日签到奖励条: 每天一格 (第几天 / 奖励), 已领取的高亮
public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.BonusHolder> {
    public Context context;
    public PersonPresenter presenter;
    public ImagePresenter imagePresenter = new ImagePresenter(-1);

    public BonusAdapter(Context context, PersonPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getSignInCount();
    }

    @Override
    public BonusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BonusHolder(LayoutInflater.from(context).inflate(R.layout.item_person_bonus, parent, false));
    }

    @Override
    public void onBindViewHolder(BonusHolder holder, int position) {
        SignIn signIn = presenter.getSignIn(position);
        if (signIn == null) return;
        boolean signed = signIn.getStatus() == 1;
        holder.day.setText(signIn.getDay_text());
        holder.amount.setText(signIn.getAmount_text());
        holder.itemView.setSelected(signed);
        imagePresenter.loadImage(signed ? signIn.getActive_icon_url() : signIn.getIcon_url(), holder.icon);
    }

    public static class BonusHolder extends RecyclerView.ViewHolder {
        public TextView day;
        public TextView amount;
        public ImageView icon;

        public BonusHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.tv_day);
            amount = itemView.findViewById(R.id.tv_amount);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
