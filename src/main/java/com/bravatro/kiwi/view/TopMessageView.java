/*
 * Fills a chat header row from a Chat: the sender's avatar, name, age, level, VIP badge, HTML
 * message body and formatted time. bindChat hides the whole view when the chat, its sender or its
 * content is missing. Otherwise it stores the chat and listener so that a tap on the avatar
 * reports that chat. The text fields go through setTextOrHide, which collapses any field whose
 * text is empty.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.app.presenter.PageParam;
import com.app.listener.ViewClickListener;
import com.app.util.BaseUtil;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

/**
 * Nothing in this class sets the view itself back to VISIBLE after bindChat hides it.
 */
public class TopMessageView extends ConstraintLayout {

    private Chat chat;
    private AnsenTextView timeView;
    private AnsenTextView vipView;
    private AnsenTextView nameView;
    private AnsenTextView ageView;
    private AnsenTextView contributeView;
    private AnsenImageView avatarView;
    private HtmlTextView contentView;
    private PageParam imageLoader;
    private OnMessageClickListener clickListener;
    private CountDownTimer countDownTimer;

    /**
     * Receives the tapped view and the chat most recently bound successfully.
     */
    public interface OnMessageClickListener {
        void onMessageClick(View view, Chat chat);
    }

    public TopMessageView(Context context) {
        super(context);
        initView();
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_top_message, this, true);
        imageLoader = new PageParam();
        avatarView = contentView.findViewById(R.id.aiv_avatar);
        this.contentView = contentView.findViewById(R.id.htv_content);
        nameView = contentView.findViewById(R.id.atv_name);
        timeView = contentView.findViewById(R.id.atv_time);
        ageView = contentView.findViewById(R.id.atv_age);
        vipView = contentView.findViewById(R.id.atv_vip);
        contributeView = contentView.findViewById(R.id.atv_contribute);
        avatarView.setOnClickListener(avatarClickListener);
        this.contentView.setEmoticonMap(com.braletia.chatinput.c.a_2.a(getContext()));

    }

    /**
     * An early return leaves the previously bound chat and listener in place, so avatar taps still
     * report the old chat.
     */
    public void bindChat(Chat chat, OnMessageClickListener listener) {
        if (chat == null || chat.getSender() == null || TextUtils.isEmpty(chat.getContent())) {
            this.setVisibility(GONE);
            return;
        }
        this.clickListener = listener;
        this.chat = chat;
        User sender = chat.getSender();
        imageLoader.displayImage(sender.getAvatar_url(), avatarView);
        setTextOrHide(nameView, sender.getNickname());
        setTextOrHide(ageView, sender.getAge());
        // Senders with sex 1 show their fortune level, and others show their charm level. For a
        // level of 5 the text is "Lv5", which is never empty, so the level field is always shown.
        if (sender.getSex() == 1) {
            setTextOrHide(contributeView,  "Lv" + sender.getFortune_level_info().getLevel());
        } else {
            setTextOrHide(contributeView, "Lv" + sender.getCharm_level_info().getLevel());
        }

        // A chat with non-empty content can still lack a content object, and then the body is
        // cleared rather than left showing a previous message.
        if (chat.getContentObject() == null) {
            contentView.setText("");
        } else {
            // This is plain text substitution, so it affects every place the six characters
            // appear, whether in attributes or in body text.
            String content = chat.getContentObject().getContent().replace("9C50FE", "FFFFFF");
            contentView.setHtmlText(content);
        }
        setTextOrHide(timeView, BaseUtil.getP2PChatTime(chat.getCreated_at(), getContext()));
        // Selected when sex is 1, which lets state-list resources on the age view differ by sex.
        ageView.setSelected(sender.getSex() == 1);
        if (sender.isVip()) {
            vipView.setVisibility(VISIBLE);
        } else {
            vipView.setVisibility(GONE);
        }
    }

    private void setTextOrHide(AnsenTextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Empty text both collapses the field and clears it, so stale text from an earlier bind
        // does not linger. A null view is ignored.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private ViewClickListener avatarClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Does nothing until a bindChat call has stored both a chat and a listener.
            if (chat == null || clickListener == null) {
                return;
            }
            clickListener.onMessageClick(view, chat);
        }
    };
}
