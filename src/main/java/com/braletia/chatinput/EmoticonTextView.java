/*
 * Text view that renders a string through EmoticonSpans.createSpannable, using the map from
 * setEmoticonMap and the current text size to build emoticon spans.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;

import emoticon.EmoticonSpans;

import emoticon.EmoticonItem;

/**
 * 表情文本显示
 */
public class EmoticonTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * The reference from setEmoticonMap is kept without copying, so later changes to that map
     * affect the next setContent.
     */
    public Map<String, EmoticonItem> emoticonMap;

    public final void init() {
    }

    public EmoticonTextView(Context context) {
        this(context, null);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setContent(String content) {
        if (emoticonMap == null) {
            new RuntimeException("emoticonMap is not null");
        }
        // Text size is cast to whole pixels for span sizing; for example, 14.7 becomes 14.
        Spannable spannable = EmoticonSpans.createSpannable(getContext(), content, emoticonMap, (int) getTextSize());
        setText(spannable);
    }

    public void setEmoticonMap(Map<String, EmoticonItem> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }
}
