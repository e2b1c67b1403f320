/*
 * Composite layout that lets the user pick a video or audio mode, shows HTML-formatted text on two
 * labels, and runs a repeating barrage built from a list of users. The selected mode lives in
 * type. The tab click handler and initType both update it, and it is passed to SpeedCallback on
 * every speed request and every user callback from the barrage. initViews runs from the
 * constructor, so all tab views and the barrage view are looked up before any other method touches
 * them.
 */
package com.cyretor.speeddating.general;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.CallWindow;
import com.app.model.protocol.bean.User;
import com.bimoliao.speeddating.R;
import com.bravatro.barrage.ui.BarrageView;

import java.util.ArrayList;
import java.util.List;

import barrage.AudioRecorder;

import adapter.BaseAdapter;
import adapter.ItemCallback;

/**
 * 主界面组合View
 */
public class SpeedShowView extends RelativeLayout {

    /**
     * Mode values kept in type; comparisons use TextUtils.equals, so a null type simply matches
     * neither.
     */
    private final String VIDEO = "video";
    private final String AUDIO = "audio";

    public AnsenTextView videoTab;
    public AnsenTextView audioTab;
    public AnsenTextView speedTab;
    public TextView contentText;
    /**
     * Starts as VIDEO, but initType stores whatever string it receives, so type can hold a value
     * other than VIDEO or AUDIO while the video tab shows selected.
     */
    public String type = VIDEO;
    public BarrageView barrageView;
    public BarrageView.Options barrageOptions;
    public AudioRecorder adapter;

    public SpeedCallback callBack;

    public String getType() {
        return type;
    }

    public SpeedShowView(Context context) {
        // Chains with null attributes so both constructors end up in initViews.
        this(context, null);
    }

    public SpeedShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setCallBack(SpeedCallback callBack) {
        this.callBack = callBack;
    }

    public interface SpeedCallback {
        void onUserCall(User user, String type);

        void onSpeedRequest(String type);
    }

    public final void initViews(Context context) {
        // With a root and attachToRoot true, inflate returns this layout itself, so the following
        // lookups search the newly attached children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_show, this, true);
        videoTab = view.findViewById(R.id.tv_video);
        audioTab = view.findViewById(R.id.tv_audio);
        speedTab = view.findViewById(R.id.tv_speed);
        contentText = view.findViewById(R.id.tv_content);
        barrageView = findViewById(R.id.barrage_view);
        bindClickListeners();
    }

    /**
     * Null or empty strings leave the existing labels unchanged. A null list skips the barrage,
     * while an empty list still rebuilds options and adapter but sets no data.
     */
    public void showContent(String content, String text, List<User> userList) {
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(Html.fromHtml(content));
        }

        if (!TextUtils.isEmpty(text)) {
            speedTab.setText(Html.fromHtml(text));
        }
        if (userList != null) {
            startBarrage(userList);
        }
    }

    /**
     * 绑定监听
     */
    public void bindClickListeners() {
        videoTab.setOnClickListener(clickListener);
        audioTab.setOnClickListener(clickListener);
        speedTab.setOnClickListener(clickListener);
    }

    /**
     * Keeps exactly one of the two mode tabs selected.
     */
    public void selectMode(boolean isVideo) {
        videoTab.setSelected(isVideo);
        audioTab.setSelected(!isVideo);
    }

    /**
     * Any value other than AUDIO, including null, selects the video tab: "audio" selects audio,
     * while "foo" selects video and type becomes "foo".
     */
    public void initType(String type) {
        if (TextUtils.equals(type, AUDIO)) {
            selectMode(false);
        } else {
            selectMode(true);
        }
        this.type = type;
    }


    /**
     * Each call builds fresh options and a new AudioRecorder adapter, replacing whatever
     * barrageView had before.
     */
    public final void startBarrage(List<User> userList) {
        // barrage display options
        barrageOptions = new BarrageView.Options().setGravity(7).setInterval(600L).setSpeed(200, 5).setModel(1).setRepeat(-1).setClick(true);
        barrageView.setOptions(barrageOptions);
        // When the adapter binds an item, the CallWindow is turned back into a User. The suffix
        // added below is stripped from the content to recover the nickname, so "Amy" plus suffix
        // becomes "Amy". Nothing is reported if no callback is set.
        adapter = new AudioRecorder(new ItemCallback<CallWindow>() {
            @Override
            public void onBind(BaseAdapter.ViewHolder<CallWindow> holder, CallWindow item) {
                if (callBack == null) {
                    return;
                }
                User user = new User();
                user.setId(item.getId());
                user.setNickname(item.getContent().replace(" 正在匹配，戳我聊聊吧~", ""));
                user.setAvatar_url(item.getAvatarUrl());
                callBack.onUserCall(user, type);
            }
        }, getContext());
        barrageView.setAdapter(adapter);

        ArrayList<CallWindow> list = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            // Each user becomes a CallWindow whose content is the nickname plus the fixed suffix
            // that onBind removes; the order of userList is kept.
            list.add(new CallWindow(userList.get(i).getId(), userList.get(i).getNickname() + " 正在匹配，戳我聊聊吧~", userList.get(i).getAvatar_url()));
        }
        // An empty list leaves the new adapter without data.
        if (!list.isEmpty() && adapter != null) {
            adapter.setData(list);
        }
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The speed tab reports the current type. The mode tabs return early when already
            // selected, so repeated taps neither reassign type nor reselect.
            if (v.getId() == R.id.tv_speed) {
                if (callBack != null) {
                    callBack.onSpeedRequest(type);
                }
            } else if (v.getId() == R.id.tv_video) {
                if (TextUtils.equals(type, VIDEO)) {
                    return;
                }
                type = VIDEO;
                selectMode(true);
            } else if (v.getId() == R.id.tv_audio) {
                if (TextUtils.equals(type, AUDIO)) {
                    return;
                }
                type = AUDIO;
                selectMode(false);
            }
        }
    };
}
