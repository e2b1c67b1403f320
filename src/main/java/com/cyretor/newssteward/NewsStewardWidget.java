/*
 * A settings widget with a chat-assistant on/off switch and two entries, a greeting and an
 * auto-reply, that only open while the switch is on. The presenter is created lazily in
 * getPresenter, and onCreateContent uses it straight away, so getPresenter must have run before
 * content is built. Every switch change updates both the User object and the presenter's value,
 * and the presenter saves that value when the widget stops.
 */
package com.cyretor.newssteward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import app.presenter2.BasePresenter;
import com.kyleduo.switchbutton.SwitchButton;

public class NewsStewardWidget extends BaseWidget implements NewsStewardView {

    //首次见面搭讪回复语
    protected AnsenTextView sayRalvavelView, replyRalvavelView;
    /**
     * Stays null until getPresenter is first called; after that the same instance is reused.
     */
    private NewsStewardPresenter presenter;

    //聊天助手开关按钮
    private SwitchButton openLocalFirstSwitch;

    public NewsStewardWidget(Context context) {
        super(context);
    }

    public NewsStewardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsStewardWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_news_steward);
        sayRalvavelView = findViewById(R.id.tv_say_ralvavel);
        replyRalvavelView = findViewById(R.id.tv_reply_ralvavel);
        openLocalFirstSwitch = findViewById(R.id.sb_open_localfirst);
        // Only the value 1 means on; any other value shows the switch off. The two entry views'
        // selected state always mirrors the switch.
        if (presenter.getUser().getChat_assistant() == 1) {//1 开启
            openLocalFirstSwitch.setChecked(true);
            sayRalvavelView.setSelected(true);
            replyRalvavelView.setSelected(true);
        } else {
            openLocalFirstSwitch.setChecked(false);
            sayRalvavelView.setSelected(false);
            replyRalvavelView.setSelected(false);
        }
        // Seeds the presenter with the user's stored value, so saving on stop keeps the current
        // setting even if the switch is never touched.
        presenter.setChatAssistant(presenter.getUser().getChat_assistant());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The listener is only registered here, so the setChecked calls made before this point
        // don't reach it and don't rewrite the user.
        openLocalFirstSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                User user=presenter.getUser();
                if (isChecked) {
                    user.setChat_assistant(1);
                    presenter.setChatAssistant(1);
                    sayRalvavelView.setSelected(true);
                    replyRalvavelView.setSelected(true);
                } else {
                    sayRalvavelView.setSelected(false);
                    replyRalvavelView.setSelected(false);
                    presenter.setChatAssistant(0);
                    user.setChat_assistant(0);
                }
            }
        });
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_say_ralvavel, clickListener);
        setViewOnClick(R.id.tv_reply_ralvavel, clickListener);
        setViewOnClick(R.id.sb_open_localfirst, clickListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_say_ralvavel) {//说句话
                // While the switch is off, tapping an entry does nothing, matching its unselected
                // look.
                if (!openLocalFirstSwitch.isChecked()) {
                    return;
                }
                presenter.getRouter().openSayRalvavel();
            } else if (v.getId() == R.id.tv_reply_ralvavel) {//自动回复
                if (!openLocalFirstSwitch.isChecked()) {
                    return;
                }
                presenter.getRouter().openReplyRalvavel();
            }
        }
    };


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new NewsStewardPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the widget is the point where the current assistant setting is persisted.
        presenter.saveChatAssistant();
    }
}
