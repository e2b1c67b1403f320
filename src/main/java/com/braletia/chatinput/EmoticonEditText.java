/*
 * Edit text that inserts emoticon image spans at the cursor and turns a delete-cell tap into a
 * backspace key event; ChatInput's emoticon listener calls both methods.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.braletia.shape.AnsenEditText;

import emoticon.EmoticonSpans;

import emoticon.EmoticonItem;

public class EmoticonEditText extends com.braletia.shape.AnsenEditText {
    public final void init() {

    }

    public EmoticonEditText(Context context) {
        this(context, null);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 向输入框里添加一个表情
     */
    public void insertEmoticon(EmoticonItem emoticon) {
        int startPosition = getSelectionStart();
        Editable editable = getEditableText();
        Spannable spannable = EmoticonSpans.createSpan(getContext(), emoticon, (int) getTextSize());
        // Selection start is -1 when the field has no selection, and then the emoticon is dropped.
        if (startPosition >= 0) {
            editable.insert(startPosition, spannable);
        }
    }

    /**
     * 删除图标执行退格
     */
    public void deleteChar() {
        // Only a key-down (action 0) for DEL is dispatched, so the view's own key handling removes
        // what sits before the cursor, as a keyboard backspace would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        dispatchKeyEvent(event);
    }
}
