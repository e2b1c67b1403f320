/*
 * Shows one chat message as a card with avatar, name, age, level badge, VIP marker, formatted time
 * and HTML content. initViews inflates the layout, wires the avatar click and gives the content
 * view the emoticon map. bindChat then fills the views from a Chat and stores it with the
 * listener, and the avatar click forwards both together. Text fields with no value are hidden
 * rather than left blank.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import emoticon.EmoticonManager;
import com.app.listener.ViewClickListener;
import app.presenter2.ImagePresenter;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.views.HtmlTextView;
import com.bravatro.cyretor.R;

public class TopMessageView extends ConstraintLayout {
    public AnsenImageView avatarView;
    public AnsenTextView ageView, timeView, levelView, vipView, nameView;
    public HtmlTextView contentView;
    public ImagePresenter imageLoader;
    /**
     * cancelTimer stops and releases this timer when one is set; nothing in this class starts it.
     */
    public CountDownTimer timer;
    public OnChatClickListener listener;
    public Chat chat;

    public TopMessageView(Context context) {
        super(context);
        initViews();
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void bindChat(Chat data, OnChatClickListener listener) {
        // A null chat, a chat without a sender, or empty content hides the whole view and keeps
        // the previously stored chat and listener.
        if (data == null || data.getSender() == null || TextUtils.isEmpty(data.getContent())) {
            setVisibility(GONE);
            return;
        }

        // Stored so the avatar click can pass this chat to the listener.
        this.listener = listener;
        this.chat = data;
        User user = data.getSender();
        imageLoader.loadImage(user.getAvatar_url(), avatarView);
        setTextOrHide(nameView, (user.getNickname()));
        setTextOrHide(ageView, (user.getAge()));
        int sex = user.getSex();
        // Sex 1 shows the fortune level and any other value shows the charm level; a level of 5
        // gives the text "Lv5".
        if (sex == 1)
            setTextOrHide(levelView, "Lv" + String.valueOf(user.getFortune_level_info().getLevel()));
        else
            setTextOrHide(levelView, "Lv" + String.valueOf(user.getCharm_level_info().getLevel()));
        // getContent gates the whole bind, but the HTML shown comes from getContentObject, so a
        // null content object leaves the content view blank.
        if (data.getContentObject() == null)
            contentView.setText("");
        else {
            String content = "";
            // Every occurrence of 9C50FE in the HTML text is replaced with FFFFFF before
            // rendering.
            content = data.getContentObject().getContent().replace("9C50FE", "FFFFFF");
            contentView.setHtmlText(content);
        }
        setTextOrHide(timeView, BaseUtil.getP2PChatTime(data.getCreated_at(), getContext()));
        // The age badge is in the selected state only when sex is 1.
        ageView.setSelected(user.getSex() == 1);
        if (user.isVip())
            vipView.setVisibility(VISIBLE);
        else
            vipView.setVisibility(GONE);
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.chat_top_message, this, true);
        imageLoader = new ImagePresenter();
        avatarView = view.findViewById(R.id.aiv_avatar);
        contentView = view.findViewById(R.id.htv_content);
        nameView = view.findViewById(R.id.atv_name);
        timeView = view.findViewById(R.id.atv_time);
        ageView = view.findViewById(R.id.atv_age);
        vipView = view.findViewById(R.id.atv_vip);
        levelView = view.findViewById(R.id.atv_contribute);
        avatarView.setOnClickListener(clickListener);
        // The emoticon map is set once at construction rather than on each bind.
        contentView.setEmoticonMap(EmoticonManager.getEmoticonMap(getContext()));
    }

    /**
     * A null view is ignored; null or empty content hides the view and clears its text, and any
     * other content is shown.
     */
    public final void setTextOrHide(AnsenTextView view, String content) {
        if (view == null)
            return;
        view.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        view.setText(TextUtils.isEmpty(content) ? "" : content);
    }


    /**
     * Attached only to the avatar; clicks before a successful bindChat are ignored because chat
     * and listener are still null.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (chat != null && listener != null)
                listener.onChatClick(v, chat);
        }
    };

    /**
     * Callback that receives the clicked view and the bound chat.
     */
    public interface OnChatClickListener {
        void onChatClick(View v, Chat chat);
    }

}
