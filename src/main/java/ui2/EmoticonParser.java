package ui2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.util.Map;

import emoticon.EmoticonItem;

/**
 * 文本里的表情解析: 表情是 Unicode emoji, 文本原样显示
 */
public class EmoticonParser {

    public static Spannable parse(Context context, String content, Map<String, EmoticonItem> emoticonMap, int sizeDp) {
        return new SpannableString(content == null ? "" : content);
    }

    public static Spannable parseSpannable(Context context, SpannableStringBuilder spannable, Map<String, EmoticonItem> emoticonMap, int sizeDp) {
        return spannable;
    }
}
