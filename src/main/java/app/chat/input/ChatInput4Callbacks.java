/*
 * Static hooks taking a ChatInput4 callback and event details; every body is empty, so calls have
 * no effect.
 */
package app.chat.input;

import android.view.View;

import com.braletia.chatinput.ChatInput4;

public final class ChatInput4Callbacks {

    public static void onPanelShown(ChatInput4.ChatInputCallback callback, View view) {
    }

    public static void onPanelHidden(ChatInput4.ChatInputCallback callback) {
    }

    public static void onExchangeLocation(ChatInput4.ChatInputCallback callback) {
    }

    public static void onExchangeWechat(ChatInput4.ChatInputCallback callback) {
    }

    public static void onCommonWordsClick(ChatInput4.ChatInputCallback callback) {
    }

    public static void onTextChanged5(ChatInput4.ChatInputCallback callback, CharSequence text) {
    }

    public static void onInputShown(ChatInput4.ChatInputCallback callback) {
    }

    /**
     * The menuId and actionTag values are accepted but not read.
     */
    public static void onSend(ChatInput4.ChatInputCallback callback, int menuId, String actionTag) {
    }
}
