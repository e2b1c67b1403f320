/*
 * Static hooks that each take a ChatInput2 callback plus event arguments such as a panel view or
 * the current text; every method body is empty, so a call returns at once and neither the callback
 * nor the other arguments are read or changed.
 */
package app.chat.input;

import android.view.View;

import com.braletia.chatinput.ChatInput2;

public final class ChatInput2Callbacks {

    public static void onPanelAttached(ChatInput2.ChatInputCallback callback, View view) {
    }

    public static void onRecordStart(ChatInput2.ChatInputCallback callback) {
    }

    public static void onRecordStop(ChatInput2.ChatInputCallback callback) {
    }

    public static void onRecordCancel(ChatInput2.ChatInputCallback callback) {
    }

    /**
     * The text argument is not inspected. An empty or null value gives the same outcome as any
     * other text. The same holds for the view passed to onPanelAttached.
     */
    public static void onInputChanged(ChatInput2.ChatInputCallback callback, CharSequence text) {
    }

    public static void onSendClick(ChatInput2.ChatInputCallback callback) {
    }

    public static void onAudioOpen(ChatInput2.ChatInputCallback callback) {
    }

    public static void onAudioClose(ChatInput2.ChatInputCallback callback) {
    }

    public static void onEmojiOpen(ChatInput2.ChatInputCallback callback) {
    }

    public static void onEmojiClose(ChatInput2.ChatInputCallback callback) {
    }

    public static void onStickerOpen(ChatInput2.ChatInputCallback callback) {
    }

    public static void onStickerClose(ChatInput2.ChatInputCallback callback) {
    }

    public static void onFileOpen(ChatInput2.ChatInputCallback callback) {
    }

    public static void onKeyboardShow(ChatInput2.ChatInputCallback callback) {
    }

    public static void onKeyboardHide(ChatInput2.ChatInputCallback callback) {
    }

    public static void onGalleryOpen(ChatInput2.ChatInputCallback callback) {
    }

    public static void onLocationOpen(ChatInput2.ChatInputCallback callback) {
    }
}
