package speed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;
import com.app.model.protocol.bean.User;
import com.app.views.soulplanet.view.SoulPlanetsView;

import java.util.ArrayList;

import app.presenter2.ImagePresenter;

// 速配星球上的用户: 星球图 (下载好的头像), 没有时按头像地址加载; 下方昵称
public class SpeedAdapter extends SoulPlanetsView.Adapter {
    public ArrayList<User> users;
    public ImagePresenter imagePresenter = new ImagePresenter(-1);

    public SpeedAdapter(ArrayList<User> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        User user = users.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_speed_planet, parent, false);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        if (user.getPlanetBitmap() != null) avatar.setImageBitmap(user.getPlanetBitmap());
        else imagePresenter.loadImage(user.getAvatar_url(), avatar);
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(user.getNickname());
        return view;
    }
}
