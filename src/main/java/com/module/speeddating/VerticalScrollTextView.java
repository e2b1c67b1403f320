/*
 * Shows a list of HTML snippets one at a time in a TextSwitcher, sliding each one in from the
 * bottom every scrollInterval milliseconds. A Handler drives the loop with three message codes: 2
 * starts it at once, 0 shows the next item and schedules the next 0, and 1 removes pending 0
 * messages. Links in each snippet are covered with ClickableSpans that drop the underline. A click
 * sends the URL to the registered UrlCallback, or to ActivityController when none is set.
 */
package com.module.speeddating;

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

import com.app.controller.ActivityController;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;

    private float textSize =15;

    private int scrollInterval =3000;//3s

    private int padding =5;

    private int textColor = Color.BLACK;

    private int maxLines = 1;//最大行数,默认一行

    private ArrayList<String> textList;

    /**
     * Starts at -1 so the first step shows item 0. The index is taken modulo the list size, so
     * with 3 items the fourth step (index 3) shows item 0 again.
     */
    private int currentIndex = -1;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // With an empty list nothing is shown, but the next step is still scheduled,
                    // so text set later appears without a restart.
                    if (textList.size() > 0) {
                        currentIndex++;
                        setText(buildClickableText(textList.get(currentIndex % textList.size())));
                    }
                    handler.sendEmptyMessageDelayed(0, scrollInterval);
                    break;
                case 1:
                    // Removing the queued 0 message ends the loop, because only a handled 0
                    // message schedules the next one.
                    handler.removeMessages(0);
                    break;
                case 2:
                    handler.sendEmptyMessageDelayed(0, 0);
                    break;
            }
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context,null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
        setupAnimation();
    }

    /**
     * 最大行数
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setupAnimation(){
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scrolltextview_bottom_enter));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scrolltextview_bottom_exit));
    }

    /**
     * Appends one entry and ignores null or empty text.
     */
    public void setTextList( String textContent) {
        if(!TextUtils.isEmpty(textContent)) {
            textList.add(textContent);
        }
    }

    /**
     * Replaces the whole list only for a non-empty argument; null or an empty list keeps the
     * current entries.
     */
    public void setTextList( List<String> textList){
        if (textList != null && textList.size()>0) {
            this.textList.clear();
            this.textList.addAll(textList);
        }
    }

    public void startScrolling() {
        handler.sendEmptyMessage(2);
    }

    public void stopScrolling() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setMaxLines(maxLines);
        t.setSingleLine(true);
        t.setPadding(padding,padding,padding,padding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        t.setClickable(true);
        // Needed for the ClickableSpans built by buildClickableText to receive taps.
        t.setMovementMethod(LinkMovementMethod.getInstance());
        return t;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 构建带点击链接
     */
    public CharSequence buildClickableText(String textContent){

        // Empty or null input returns an empty span string without parsing.
        if (TextUtils.isEmpty(textContent)) return new SpannableString("");

        Spanned spanned=Html.fromHtml(textContent);
        SpannableStringBuilder ssb=new SpannableStringBuilder(spanned);
        // Every link in the parsed HTML is handled; for example, a snippet with two <a> tags gets
        // two ClickableSpans.
        URLSpan[] urlSpans=ssb.getSpans(0,spanned.length(), URLSpan.class);

        for (URLSpan urlSpan:urlSpans) {
            linkUrlSpan(ssb, urlSpan);
        }

        return ssb;
    }

    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public void linkUrlSpan(SpannableStringBuilder ssb , final URLSpan urlSpan){

        // The new span reuses the URLSpan's range and flags, so it covers exactly the link text.
        int start=ssb.getSpanStart(urlSpan);
        int end=ssb.getSpanEnd(urlSpan);
        int flags=ssb.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan=new ClickableSpan() { //为每一个URLSpan生成可点击的ClickableSpan
            @Override
            public void onClick(View widget) {
                // Empty URLs are only logged. Otherwise the URL goes to the callback if one is
                // set, and to ActivityController.handleUrl if not.
                if( TextUtils.isEmpty(urlSpan.getURL())){
                    MLog.i("ansen","onClick url is null");
                    return;
                }
                MLog.i("ansen","onClick url:" +urlSpan.getURL());
                if( callback == null ){
                    ActivityController.getInstance().handleUrl(urlSpan.getURL());
                }else{
                    callback.onUrlClick(urlSpan.getURL());//响应点击事件
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) { // 重写此方法,可以控制此url是否显示链接(也就是带下划线)
                ds.setUnderlineText(false);
            }
        };

        MLog.i("ansen","url:" + urlSpan.getURL());
        ssb.setSpan(clickableSpan,start,end,flags);//重新设置ClickableSpan
    }

    private UrlCallback callback;

    public void setCallback( UrlCallback callback){
        this.callback = callback;
    }

    public interface UrlCallback{
        void onUrlClick(String url);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
    }

}
