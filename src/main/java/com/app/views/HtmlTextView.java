/*
 * Renders HTML as styled text with tappable links and optional emoticon images. parseHtml converts
 * the markup, replaces each URLSpan with a ClickableSpan, and removes underlines. A tapped link
 * goes to the registered UrlClickListener, or to ApiFactory.openUrl when none is set. setHtmlText
 * adds emoticon spans when emoticonMap is set, installs the link movement method and reapplies the
 * no-underline span. setContent builds only emoticon spans from plain text. emoticonMap is read
 * when text is set, while callback is read at tap time.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.util.MLog;

import java.util.Map;

import app.api.ApiFactory;

import emoticon.EmoticonItem;
import emoticon.EmoticonSpans;

import ui2.ClickableLinkMovement;

public class HtmlTextView extends AppCompatTextView {

    /**
     * Read at each tap rather than when the text is set, so changing it after setHtmlText still
     * takes effect.
     */
    public UrlClickListener callback;
    /**
     * Lookup passed to EmoticonSpans; when null, setHtmlText skips the emoticon pass entirely.
     */
    public Map<String, EmoticonItem> emoticonMap;

    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 解析html原始数据来处理一些特殊的标签
     */
    public SpannableStringBuilder parseHtml(String article) {
        // Null or empty input yields an empty builder, so callers always get a non-null result.
        if (TextUtils.isEmpty(article)) {
            return new SpannableStringBuilder("");
        }
        Spanned spanned = Html.fromHtml(article);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
        // The spans are copied into an array first, so replacing and removing them inside the loop
        // does not disturb iteration.
        URLSpan[] urls = stringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(stringBuilder, span); // 替换URLSpan为ClickableSpan
        }
        // Covers the whole text so no part of it is drawn underlined.
        stringBuilder.setSpan(new NoUnderlineSpan(), 0, spanned.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * The new span takes the same start, end and flags as the old one, so it covers exactly the
     * same characters. The URLSpan is then removed so only this click handling remains.
     */
    public void replaceUrlSpan(SpannableStringBuilder ssb, final URLSpan urlSpan) {
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(urlSpan.getURL())) {
                    MLog.i("tavin", "onClick url is null");
                    return;
                }
                MLog.i("tavin", "onClick url:" + urlSpan.getURL());
                // With no listener registered, the URL goes straight to ApiFactory.
                if (callback == null) {
                    ApiFactory.getInstance().openUrl(urlSpan.getURL());
                } else {
                    callback.onUrlClick(urlSpan.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // ClickableSpan underlines by default; turning that off makes links look like the
                // surrounding text.
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickableSpan, start, end, flags);
        ssb.removeSpan(urlSpan);
    }

    public void setCallback(UrlClickListener callback) {
        this.callback = callback;
    }

    public void setContent(String content) {
        if (emoticonMap == null) {
            new RuntimeException("emoticonMap is not null");
        }
        // This path neither parses HTML nor installs a movement method.
        setText(EmoticonSpans.createSpannable(getContext(), content, emoticonMap, 20));
    }

    public void setEmoticonMap(Map<String, EmoticonItem> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }

    public void setHtmlText(String html) {
        SpannableStringBuilder spannable = parseHtml(html);
        if (emoticonMap != null) {
            setText(EmoticonSpans.createSpannable(getContext(), spannable, emoticonMap, 20));
        } else {
            setText(spannable);
        }
        // A TextView needs a movement method for ClickableSpan taps to reach the spans. Setting
        // one also makes the view hold its text as a Spannable, which the cast below relies on.
        setMovementMethod(ClickableLinkMovement.getInstance());
        Spannable s = (Spannable) getText();
        if (!TextUtils.isEmpty(s)) {
            // Applied to the text as the view now holds it, which includes the emoticon result as
            // well as the parsed HTML.
            s.setSpan(new NoUnderlineSpan(), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * An UnderlineSpan whose draw step switches underlining off; laid over whole ranges to
     * suppress underlines.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//设置没有下划线
        }
    }

    /**
     * Lets a host handle link taps itself instead of the default ApiFactory.openUrl.
     */
    public interface UrlClickListener {
        public void onUrlClick(String url);
    }
}
