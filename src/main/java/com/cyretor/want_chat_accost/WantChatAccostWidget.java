package com.cyretor.want_chat_accost;

import android.content.Context;
import android.util.AttributeSet;

import com.cyretor.want_chat.WantChatWidget;

/**
 * 想聊搭讪: 与想聊页同一份用户列表, 逐个搭讪或一键点亮
 */
public class WantChatAccostWidget extends WantChatWidget {

    public WantChatAccostWidget(Context context) {
        super(context);
    }

    public WantChatAccostWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WantChatAccostWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
