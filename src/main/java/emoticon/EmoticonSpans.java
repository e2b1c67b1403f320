package emoticon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.Map;

/**
 * 表情转文本: emoji 由字体直接绘制, 所以表情就是它的文字
 */
public class EmoticonSpans {

    public static Spannable createSpan(Context context, EmoticonItem emoticon, int size) {
        return new SpannableString(emoticon == null || emoticon.getText() == null ? "" : emoticon.getText());
    }

    // 文本 (或已带链接等 span 的文本) 转表情: span 原样带上
    public static Spannable createSpannable(Context context, CharSequence content, Map<String, EmoticonItem> emoticonMap, int size) {
        return new SpannableString(content == null ? "" : content);
    }
}
