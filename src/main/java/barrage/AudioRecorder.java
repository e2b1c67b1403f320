package barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;
import com.app.model.protocol.bean.CallWindow;

import adapter.BaseAdapter;
import adapter.ItemCallback;
import app.presenter2.ImagePresenter;

// 速配页弹幕适配器: 头像 + "xx 正在匹配，戳我聊聊吧~"
public class AudioRecorder extends BaseAdapter<CallWindow> {
    public ImagePresenter imagePresenter = new ImagePresenter(-1);

    public AudioRecorder(ItemCallback<CallWindow> callback, Context context) {
        super(callback, context);
    }

    @Override
    public View onCreateView(ViewGroup parent, CallWindow item) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speed_barrage, parent, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
        imagePresenter.loadImage(item.getAvatarUrl(), (ImageView) view.findViewById(R.id.iv_avatar));
        return view;
    }
}
