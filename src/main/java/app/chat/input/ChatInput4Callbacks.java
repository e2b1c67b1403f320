package app.chat.input;

import android.view.View;

import com.braletia.chatinput.ChatInput4;

public final class ChatInput4Callbacks {

    public static void onViewAttached(ChatInput4.ChatInputCallback callback, View view) {
    }

    public static void onVoiceStart(ChatInput4.ChatInputCallback callback) {
    }

    public static void onVoiceStop(ChatInput4.ChatInputCallback callback) {
    }

    public static void onVoiceCancel(ChatInput4.ChatInputCallback callback) {
    }

    public static void onTextSubmit(ChatInput4.ChatInputCallback callback) {
    }

    public static void onTextChanged(ChatInput4.ChatInputCallback callback, CharSequence text) {
    }

    public static void onEmojiOpen(ChatInput4.ChatInputCallback callback) {
    }

    public static void onMenuAction(ChatInput4.ChatInputCallback callback, int menuId, String actionTag) {
    }
}
