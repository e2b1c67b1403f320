package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.R;
import com.app.model.protocol.bean.InterAction;

import app.adapter.RewardAdapter;
import app.presenter.InterActionPresenter;
import app.presenter2.BaseRequestPresenter;
import views.InterActionView;

/**
 * 新用户奖励弹窗 (服务器推送 interaction "new_user"): 奖励列表 (RewardAdapter), 领取后关闭
 */
public class NewUserRewardDialog extends BaseDialog implements InterActionView {
    public InterActionPresenter presenter;

    public NewUserRewardDialog(Context context, InterAction interAction) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_new_user_reward);
        presenter = new InterActionPresenter(this);
        presenter.setInterAction(interAction);
        TextView titleView = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(interAction.getTitle())) titleView.setText(interAction.getTitle());
        RecyclerView rewardsView = findViewById(R.id.rv_rewards);
        rewardsView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rewardsView.setAdapter(new RewardAdapter(presenter));
        findViewById(R.id.tv_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.claimNewUserReward();
                dismiss();
            }
        });
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        return presenter;
    }
}
