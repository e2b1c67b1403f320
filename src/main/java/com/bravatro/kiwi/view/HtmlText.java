/*
 * Text view that renders a string as HTML after preparing it: a leading paragraph tag is added,
 * newlines become line breaks, and font tags are renamed so that HtmlTagHandler handles them.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.util.MLog;

public class HtmlText extends AppCompatTextView {

    public HtmlText(Context context) {
        super(context);
    }

    public HtmlText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlText(String text) {
        // Null or empty input is set unchanged and skips HTML parsing.
        if (!TextUtils.isEmpty(text)) {
            if (!text.startsWith("<p>")) {
                text = "<p>" + text;
            }
            text = text.replaceAll("\\n", "<br>");
            MLog.i("songjun", "htmlStr:"+text);
            // Replaces every occurrence of the word, including inside plain text.
            text = text.replaceAll("font", "xfont");// 即 font 标签，替换成我们自定义的字体样式

            text = text.trim();
            setText(Html.fromHtml(text, null, new HtmlTagHandler()));
        } else {
            setText(text);
        }
    }

}
