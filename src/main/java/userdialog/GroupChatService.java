package userdialog;

import android.content.Context;

import com.app.model.protocol.bean.GuardInfo;

/**
 * 守护详情: 守护者头像、守护天数、亲密度; 确定打开守护页
 */
public class GroupChatService extends GuardOpenDialog {

    public GroupChatService(Context context, int userId) {
        super(context, userId);
    }

    @Override
    public void bindGuardInfo(GuardInfo info) {
        super.bindGuardInfo(info);
        titleView.setText(info.getNickname());
        StringBuilder content = new StringBuilder();
        if (info.getGuard_days() > 0) content.append(info.getGuard_days()).append("天\n");
        if (info.getIntimacy_text() != null) content.append(info.getIntimacy_text()).append('\n');
        if (info.getScore_text() != null) content.append(info.getScore_text());
        contentView.setText(content.toString().trim());
    }
}
