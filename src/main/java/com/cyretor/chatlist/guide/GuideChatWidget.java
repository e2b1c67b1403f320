/*
 * Runs a one-time guided chat demo. It shows a tip line and two canned opening messages. Tapping
 * either opener puts its text in the sent bubble, hides the picker and the hint, and reveals a
 * reply with the current user's avatar. It also marks skip as selected and opens the red-packet
 * dialog. Skip stores false under the guide flag and closes the widget after a short delay, while
 * every key press is swallowed.
 */
package com.cyretor.chatlist.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import emoticon.EmoticonManager;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.util.BaseUtil;
import com.app.util.SPManager;
import com.app.views.HtmlTextView;
import com.cyretor.chatlist.R;

import java.util.Map;

import emoticon.EmoticonItem;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

import guidechat.GuideChatPresenter;
import guidechat.GuideChatView;

/**
 * 引导聊天
 */
public class GuideChatWidget extends BaseWidget implements GuideChatView {

    /**
     * Created lazily by getPresenter; contentClickListener reads the current user from this field
     * directly, so it must exist before an opener is tapped.
     */
    public GuideChatPresenter chatPresenter;
    public final Map<String, EmoticonItem> emoticonMap = EmoticonManager.getEmoticonMap(getContext());
    public ImagePresenter imageLoader = new ImagePresenter(-1);
    public HtmlTextView tipTitleView;

    public GuideChatWidget(Context context) {
        super(context);
    }

    public GuideChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.ll_content_first,  contentClickListener);
        setViewOnClick(R.id.ll_content_two, contentClickListener);
        setViewOnClick(R.id.iv_skip, skipClickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (chatPresenter == null) {
            chatPresenter = new GuideChatPresenter(this);
        }
        return chatPresenter;
    }

    @Override
    public void onCreateContent() {

        loadLayout(R.layout.widget_guide_chat);

        tipTitleView = findViewById(R.id.tv_tip_title);
        // The emoticon map is set before the HTML text, so the bracketed tags at the end of the
        // tip can be matched against it.
        tipTitleView.setEmoticonMap(emoticonMap);
        tipTitleView.setHtmlText("<font color='#D1D1D1'>丘比特牵线成功！给对方发消息即可领取系统红包</font>[红包][红包][红包] ");
        // The timestamp label is formatted from the moment the content is built, not from any
        // message time.
        setText(R.id.tv_time, BaseUtil.getRecentChatTime(System.currentTimeMillis(), getContext()));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key code consumes them all, Back included, so the skip button
        // is the way out shown here.
        return true;
    }


    public ViewClickListener skipClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The flag is written before the delayed finish, so it is stored even if the widget
            // goes away within the 300 ms.
            SPManager.getInstance().putBoolean("show_guide_chatlist", false);
            // finish is queued on the text view's handler and runs 300 ms later, after the click
            // has been handled.
            tipTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300L);
        }
    };

    public ViewClickListener contentClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Each opener row sets its own canned line. A click from any other view skips both
            // branches but still runs the steps below.
            if (v.getId() == R.id.ll_content_first){
                setText(R.id.tv_content, "hi～在干嘛？");
            }else if (v.getId() == R.id.ll_content_two){
                setText(R.id.tv_content, "聊聊可以吗？");
            }
            setVisibility(R.id.iv_chatup_tip, View.GONE);
            // Hiding the bottom rows removes both openers, so a second tap and a second dialog
            // cannot normally happen.
            setVisibility(R.id.ll_bottom_content, View.GONE);

            setVisibility(R.id.ll_msg_two, View.VISIBLE);
            setVisibility(R.id.iv_reply, View.VISIBLE);

            // Uses chatPresenter rather than getPresenter(), so it relies on the presenter having
            // been created already.
            imageLoader.loadAvatar(chatPresenter.getCurrentUser().getAvatar_url(), (AnsenImageView) findViewById(R.id.iv_avatar));
            //设置跳过为选中样式
            setSelected(R.id.iv_skip, true);
            GuideRedBaoDialog guideRedBaoDialog = new GuideRedBaoDialog(getContext());
            guideRedBaoDialog.show();
        }
    };

}
