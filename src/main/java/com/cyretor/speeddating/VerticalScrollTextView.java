/*
 * TextSwitcher that cycles through a list of strings, sliding each new line in from the bottom.
 * HTML links inside a line become clickable spans. A Handler on the creating thread's looper
 * drives the cycle: message 2 schedules an immediate tick, message 0 shows the next line and
 * reschedules itself after interval ms, and message 1 removes queued ticks. A link click goes to
 * the UrlClickListener when one is set, otherwise to ApiFactory's openUrl.
 */
package com.cyretor.speeddating;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.util.MLog;
import com.bimoliao.speeddating.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * These style fields are read in makeView, which runs when setFactory creates the switcher's
     * child views during construction.
     */
    public float textSize = 15;    //文字大小
    public Context context;
    public ArrayList<String> textList;
    public int interval = 3000;    //轮播时间间隔
    public int textColor = Color.BLACK;  //文字颜色
    public int padding = 5;    //填充
    public int maxLines = 1;    //文字最多显示几行
    /**
     * Starts at -1 so the first tick increments it to 0 and shows the first line.
     */
    public int currentIndex = -1;
    public UrlClickListener urlListener;

    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The size check guards the modulo. The tick reschedules even when the list is
                    // empty, so lines added later still appear. With 3 lines and currentIndex
                    // reaching 4, index 4 % 3 = 1 is shown.
                    if (VerticalScrollTextView.this.textList.size() > 0) {
                        currentIndex++;
                        setText(buildSpannableText(textList.get(currentIndex % textList.size())));
                    }
                    scrollHandler.sendEmptyMessageDelayed(0, interval);
                    break;
                case 1: //停止轮播
                    // Dropping the queued tick ends the loop, because only a handled tick
                    // schedules the next one.
                    scrollHandler.removeMessages(0);
                    break;
                case 2: //开始轮播
                    scrollHandler.sendEmptyMessageDelayed(0, 0);
                    break;
            }
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
        initView();
    }

    /**
     * A null or empty list keeps the current lines; otherwise the lines are replaced. currentIndex
     * is not reset, so the next tick continues modulo the new size.
     */
    public void setTextList(List<String> textList) {
        if (null != textList && textList.size() > 0) {
            this.textList.clear();
            this.textList.addAll(textList);
        }
    }

    /**
     * Appends one line rather than replacing the list; an empty string is ignored.
     */
    public void setTextList(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.textList.add(content);
        }
    }

    public void setCallback(UrlClickListener urlListener) {
        this.urlListener = urlListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    /**
     * 设置文字最多显示行数，只能在代码中设置，动态属性设置无效
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    //开始轮播
    public void startScroll() {
        // Start and stop go through the handler, so they are processed in order with the pending
        // ticks.
        scrollHandler.sendEmptyMessage(2);
    }

    //暂停轮播
    public void stopScroll() {
        scrollHandler.sendEmptyMessage(1);
    }

    //初始化ViewSwitcher数据
    public void initView() {
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scrolltextview_bottom_enter));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scrolltextview_bottom_exit));
    }

    //设置样式
    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(maxLines);
        // setSingleLine after setMaxLines keeps each switched view on a single row.
        textView.setSingleLine(true);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setClickable(true);
        // LinkMovementMethod lets ClickableSpans in the text receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    public static interface OnItemClickListener {
    }


    public CharSequence buildSpannableText(String text) {
        // Empty or null input yields an empty span rather than passing null into Html.fromHtml.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        Spanned temp = Html.fromHtml(text);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(temp);
        int textLength = temp.length();
        //获取所有的url
        URLSpan[] urls = spanBuilder.getSpans(0, textLength, URLSpan.class);
        // Each URLSpan gets a ClickableSpan over the same range with the same flags.
        for (URLSpan url : urls) {
            attachClickSpan(spanBuilder, url);
        }
        return spanBuilder;
    }

    public void attachClickSpan(SpannableStringBuilder spanBuilder, final URLSpan url) {
        int start = spanBuilder.getSpanStart(url);
        int end = spanBuilder.getSpanEnd(url);
        int flags = spanBuilder.getSpanFlags(url);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // A link with an empty URL is logged and ignored.
                if (TextUtils.isEmpty(url.getURL())) {
                    MLog.i("ansen", "onClick url is null");
                    return;
                }
                MLog.i("ansen", "onClick url:" + url.getURL());
                if (null == urlListener) {
                    ApiFactory.getInstance().openUrl(url.getURL());
                } else {
                    urlListener.onUrlClick(url.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super leaves the paint colour untouched, so the link is drawn in the
                // normal text colour without an underline.
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        MLog.i("ansen", "url:" + url.getURL());
        spanBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * An UnderlineSpan variant that turns the underline off when drawn.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public interface UrlClickListener {
        void onUrlClick(String url);
    }
}
