/*
 * A chat input bar that switches among the soft keyboard, a voice-record button and three bottom
 * panels (emoticons, a "more" grid and useful-expression tags), and reports sends and taps to a
 * host through ChatInputCallback. The constructor inflates one of eleven layouts chosen by a
 * styled attribute, finds the child views, collects the panels into panelViews and wires the
 * listeners. A KeyboardLayout listener keeps keyboardVisible and currentMode up to date, and the
 * show, hide and touch methods read these to decide whether to hide the keyboard, resize
 * bottomLayout or move between panels. Panels are shown by setting or animating the height of
 * bottomLayout, and the window's soft-input mode is switched between adjust-nothing and
 * adjust-resize to match. Sends go through a shared 800 ms throttle, and drafts are stored per
 * chat type.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import app.voice.VoiceRecordListener;

import emoticon.EmoticonItem;
import tool.ToolItem;

import adapter.EmojiMenuAdapter;
import adapter.ExpressionAdapter;

/**
 * Most views may be absent from the chosen layout, so most helpers below check for null before
 * touching them.
 */
public class ChatInput2 extends FrameLayout implements View.OnLayoutChangeListener {
    public ImageView showBottomButton; // 显示更多面板的按钮
    public int defaultPanelHeight = DisplayHelper.dp2px(220);// 表情面板高度
    public int emoticonPanelHeight = DisplayHelper.dp2px(160);// 更多面板高度（菜单项多于4个时）
    public int gridPanelHeight = DisplayHelper.dp2px(100);// 更多面板高度（菜单项不多于4个时）

    public boolean keyboardVisible;// 键盘现在是不是显示??
    public int animDuration = 100;
    public boolean showBottomEnabled = true;// 加号按钮可见??
    public boolean voiceEnabled = true;// 语音键盘的按钮可见??

    /**
     * Both stay -1 until restoreDraft sets them; while chatType is -1, saveDraft writes nothing.
     */
    public int chatType = -1;
    public int chatSubType = -1;
    /**
     * currentMode starts at keyboardMode (1). The keyboard listener moves it to panelMode (2) when
     * the keyboard appears and back to 1 when it hides. isPanelShowing therefore treats a visible
     * keyboard in mode 2 as a showing panel.
     */
    public int keyboardMode = 1;
    public int panelMode = 2;
    public int currentMode = 1;

    public View rootView;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * 输入控件监听器
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME send action sends the trimmed text, and the box is not cleared here.
            // Returning false in every case leaves the event unconsumed, so the IME's default
            // handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (getEtContent().getText() != null) {
                    String content = getEtContent().getText().toString().trim();
                    sendText(content);
                }
                return false;
            }


            return false;
        }
    };

    public ChatInput2(@NonNull Context context) {
        this(context,null);
    }

    public ChatInput2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatInput2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs,defStyleAttr);



    }

    /**
     * 获取输入控件
     * @return
     */
    public EmoticonEditText getEtContent() {
        return contentEditText;
    }

    /**
     * 是否有弹幕开关
     * @return
     */
    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    /**
     * 显示或隐藏 more（加号）按钮
     */
    public void setShowBottom(boolean show) {
        showBottomEnabled = show;
        if (!show) {
            setViewVisibility( showBottomButton, GONE);
        } else {
            setViewVisibility(  showBottomButton, VISIBLE);
        }
    }

    public final void setViewVisibility(View targetView, int visibility) {

        if (targetView == null) {
            return;
        }

        targetView.setVisibility(visibility);
    }




    public final void setViewSelected(View targetView, boolean isSelected) {
        if (targetView == null) {
            return;
        }

        targetView.setSelected(isSelected);
    }

    /**
     * 判断一个view是否在显示
     * @param view
     * @return
     */
    public final boolean isViewVisible(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }

        return true;
    }

    /**
     * 判断一个控件是否被选中
     * @param targetView
     * @return
     */
    public final boolean isViewSelected(View targetView) {
        if (targetView == null || !targetView.isSelected()) {
            return false;
        }

        return true;
    }

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every button; it branches on the view id. Only some branches
            // check callback for null before calling it.
            if (v.getId() == R.id.tv_send) {
                String content = getEtContent().getText().toString().trim();
                sendText(content);
            } else if (v.getId() == R.id.iv_voice) {
                // The voice toggle works both ways: a selected toggle means voice mode is on, so a
                // tap goes back to the keyboard.
                if(voiceToggleButton.isSelected()){
                    showKeyboardInput();
                }else {
                    onVoiceClick();
                }
            } else if (v.getId() == R.id.iv_emoticon) {
                onEmoticonClick();
            } else if (v.getId() == R.id.et_content) {
                showKeyboardInput();
            } else if (v.getId() == R.id.iv_show_bottom) {
                toggleMorePanel();
            }  else if (v.getId() == R.id.atv_useful_expressions_more) {
                showUsefulPanel();
            }
            else if (v.getId() == R.id.tv_item) {//组件标签
                String content = ((TextView) v).getText().toString().trim();
                sendText(content);
            }else if(v.getId()==R.id.iv_exchange_wechat){
                onWechatExchange();
            }else if(v.getId()==R.id.iv_exchange_location){
                onExchangeLocation();
            }else if(v.getId()==R.id.iv_image){
                callback.onImageClick();
            }else if(v.getId()==R.id.iv_gift){
                callback.onGiftClick();
            }else if(v.getId()==R.id.atv_common_words){
                if(callback!=null)
                    callback.onCommonWordsClick();
            }else if(v.getId()==R.id.iv_camera){
                if(callback!=null)
                    callback.onCameraClick();
            }else if(v.getId()==R.id.iv_red_bao){
                if(callback!=null)
                    callback.onRedPacketClick();
            }else if(v.getId()==R.id.iv_call){
                if(callback!=null)
                    callback.call();
            }else if(v.getId()==R.id.iv_topic){
                if(callback!=null)
                    callback.onTopicClick();
            }else if(v.getId()==R.id.iv_call_audio){
                if(callback!=null)
                    callback.onAudioCallClick();
            }else if(v.getId()==R.id.iv_call_video){
                if(callback!=null)
                    callback.onVideoCallClick();
            }


        }
    };

    public ImageView giftButton;

    public void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // The attribute must be read before the layout is chosen, and the TypedArray is recycled
        // only at the end of initView.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        int defValue = ta.getInt(R.styleable.ChatInput2_initialViewStyle, -1);

        int layVal;
        // The values 0 to 10 each pick a layout. An absent attribute (-1) or any other value falls
        // back to layout_chat_input_default.
        switch (defValue) {
            case 0:
                layVal=R.layout.layout_chat_input_default;
                break;
            case 1:
                layVal=R.layout.layout_chat_input_live;
                break;
            case 2:
                layVal=R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layVal=R.layout.layout_chat_input_group;
                break;
            case 4:
                layVal=R.layout.layout_chat_input_service;
                break;
            case 5:
                layVal=R.layout.layout_chat_dialog_input_default;
                break;
            case 6:
                layVal=R.layout.layout_auth_chat_input_default;
                break;
            case 7:
                layVal=R.layout.layout_auth_chat_input_group;
                break;
            case 8:
                layVal=R.layout.layout_auth_chat_input_service;
                break;

            case 9:
                layVal=R.layout.layout_fj_chat_input_default;
                break;

            case 10:
                layVal=R.layout.layout_fj_chat_input_service;
                break;



            default:
                layVal=R.layout.layout_chat_input_default;
                break;
        }

        LayoutInflater inflater=LayoutInflater.from(getContext());
        // Because attachToRoot is true, inflate returns this FrameLayout itself. That is why
        // rootView.findViewById and findViewById below find the same views.
        rootView= inflater.inflate(layVal, this, true);

        contentEditText =  rootView.findViewById(R.id.et_content);
        contentContainer =  rootView.findViewById(R.id.all_et_content_container);

        voiceToggleButton =  findViewById(R.id.iv_voice);
        voiceButton = findViewById(R.id.btn_voice);

        emoticonLayout =  rootView.findViewById(R.id.el_emoticon_panel);
        emoticonButton = findViewById(R.id.iv_emoticon);
        sendButton = findViewById(R.id.tv_send);
        this.showBottomButton = findViewById(R.id.iv_show_bottom);
        this.morePanelGrid = findViewById(R.id.gv_more_panel);
        barrageSwitch =  findViewById(R.id.sb_barrage_switch);
        keyboardLayout =  findViewById(R.id.keyboard_layout);
        moreExpressionsButton =   findViewById(R.id.atv_useful_expressions_more);
        usefulExpressionsRecycler = findViewById(R.id.rv_useful_expressions);
        usefulExpressionsContainer =  findViewById(R.id.rl_useful_expressions_container);
        usefulExpressionsLayout =  findViewById(R.id.uel_useful_expressions_panel);
        this.bottomLayout = findViewById(R.id.rl_bottom);
        this.giftButton = findViewById(R.id.iv_gift);

        this.redPacketButton = findViewById(R.id.iv_red_bao);

        // collectPanelViews must run after the lookups, since it copies the panel fields into the
        // array, and before initListeners.
        this.collectPanelViews();
        this.initListeners();

        ta.recycle();
    }

    public void setDefValue(int defValue) {
    }
    public ImageView redPacketButton;//红包按钮

    public VoiceButton voiceButton;
    public View[] panelViews;

    public EmoticonLayout emoticonLayout;//表情面板
    public ImageView emoticonButton;
    public TextView sendButton;

    public GridView morePanelGrid;
    public ImageView voiceToggleButton;
    public RelativeLayout bottomLayout;
    public AnsenLinearLayout contentContainer;
    public RelativeLayout usefulExpressionsContainer;
    public UsefulExpressionsLayout usefulExpressionsLayout;
    public ExpressionAdapter recyclerAdapter;
    public RecyclerView usefulExpressionsRecycler;
    public AnsenTextView moreExpressionsButton;
    public KeyboardLayout keyboardLayout;
    public EmoticonEditText contentEditText;
    public SwitchButton barrageSwitch;//公屏、弹幕发言切换按钮

    /**
     * 收集菜单组件
     * 把表情面板，底部面板，常用语面板找出来放到一块
     */
    public final void collectPanelViews() {
        // The slot order (emoticon, more grid, useful expressions) sets the search order for
        // getVisiblePanel and animateVisiblePanel. A slot stays null when its view is missing, and
        // isViewVisible treats null as hidden, so the loops skip it.
        panelViews = new View[3];

        if (emoticonLayout != null)
            panelViews[0] = emoticonLayout;
        if (morePanelGrid != null)
            panelViews[1] = morePanelGrid;
        if (usefulExpressionsLayout != null)
            panelViews[2] = usefulExpressionsLayout;
    }

    /**
     * 初始化监听事件
     */
    public void initListeners() {

        // setClick and setClickById ignore ids the inflated layout lacks, so one wiring serves all
        // eleven layouts.
        rootView.addOnLayoutChangeListener(this);

        setClick(this.showBottomButton, clickListener);
        setClick(this.sendButton, clickListener);
        setClick(this.emoticonButton, clickListener);
        setClick(this.moreExpressionsButton, clickListener);
        setClick(this.voiceToggleButton, clickListener);
        setClick(this.contentEditText, clickListener);
        setClick(this.giftButton, clickListener);
        setClick(this.redPacketButton, clickListener);

        setClickById(R.id.iv_call, clickListener);
        setClickById(R.id.iv_call_audio, clickListener);
        setClickById(R.id.iv_call_video, clickListener);
        setClickById(R.id.iv_topic, clickListener);

        if (this.emoticonLayout != null) {
            this.emoticonLayout.setCallback(emoticonCallback);
        }

        if (contentEditText != null) {
            contentEditText.addTextChangedListener(textWatcher);
            contentEditText.setOnEditorActionListener(editorActionListener);
        }

        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }


        // The listener keeps keyboardVisible in sync and drives the two-state currentMode switch.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean showing, int keyboardHeight) {
                keyboardVisible = showing;
                // When the keyboard closes in mode 2, onPanelHidden fires only if no bottom panel
                // is visible. If a panel has replaced the keyboard, the input area is still open,
                // so no hidden event is sent.
                if (currentMode == panelMode && !showing) {  //面板模式下键盘收起
                    if(callback!=null && getVisiblePanel()==null)
                        callback.onPanelHidden();


                    currentMode = keyboardMode;
                } else if (currentMode == keyboardMode && showing) {
                    currentMode = panelMode;
                }

            }
        });

        setClickById(R.id.iv_exchange_wechat, clickListener);
        setClickById(R.id.iv_exchange_location, clickListener);
        setClickById(R.id.iv_image, clickListener);
        setClickById(R.id.atv_common_words, clickListener);
        setClickById(R.id.iv_camera, clickListener);
    }

    public final void setClick(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    public final void setClickById(int id, View.OnClickListener listener) {
        setClick(findViewById(id), listener);
    }

    public final void setVisibilityById(int id, int visibility) {
        setViewVisibility(findViewById(id), visibility);
    }

    /**
     * 显示或隐藏常用语按钮
     */
    public void setCommonWordsVisible(boolean visible) {
        setVisibilityById(R.id.atv_common_words, visible ? VISIBLE : GONE);
    }

    /**
     * 开关选中时的提示
     */
    public String checkedHint;
    /**
     * 默认提示
     */
    public String defaultHint;

    /**
     * The key joins chatType and chatSubType, for example "lastContent" + 2 + 0 gives
     * "lastContent20". An empty box stores "", which restoreDraft treats as no draft.
     */
    public void saveDraft() {
        if (chatType != -1) {
            if (contentEditText.getText() != null) {
                String content = contentEditText.getText().toString();
                SPManager.getInstance().putString("lastContent" + chatType + chatSubType, content);
            }
        }
    }

    /**
     * 还原频道之前未发送出去的消息
     *
     * @param chatType    聊天类型
     * @param chatSubType 子类型
     */
    public void restoreDraft(int chatType, int chatSubType) {
        // The types are stored first so that a later saveDraft writes under the same key it read
        // from. When nothing is stored, the current text is left as it is.
        this.chatType = chatType;
        this.chatSubType = chatSubType;
        String lastContent = SPManager.getInstance().getString("lastContent" + chatType + chatSubType);
        if (!TextUtils.isEmpty(lastContent)) {
            contentEditText.setText(lastContent);
            moveCursorToEnd();
        }
    }

    /**
     * 光标移动到文本末尾
     */
    public void moveCursorToEnd() {
        // setSelection at the text length puts the cursor after the last character. Empty or null
        // text skips the call.
        if (contentEditText.getText() != null && contentEditText.getText().length() > 0) {
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }


    /**
     * The flag is stored even when the switch view is missing, so getHaveSwitchButton still
     * reports what was asked.
     */
    public void setHaveSwitchButton(boolean visible) {//设置是否显示弹幕开关
        this.haveSwitchButton=visible;
        if(this.barrageSwitch==null)
            return;
        if(visible)
            setViewVisibility(this.barrageSwitch, View.VISIBLE);
        else
            setViewVisibility(this.barrageSwitch, View.GONE);
    }

    public boolean haveSwitchButton;

    /**
     * A null text is not applied as a hint, but it is still stored. getDefaultHintText then turns
     * the stored null into "".
     */
    public void setHints(String text,String checkedHint2) {//设置默认的hint 和 开关选中时的hint
        setHint(text);
        this.defaultHint =text;
        this.checkedHint =checkedHint2;
    }

    public void setHint(String text) {
        if(contentEditText == null || text == null)
            return;
        contentEditText.setHint(text);
    }

    /**
     * Both sets default to a 50-character limit. checkedChangeListener swaps between them only
     * when filtersEnabled is true.
     */
    public InputFilter[] checkedFilters = new InputFilter[]{ new InputFilter.LengthFilter(50)};
    public InputFilter[] defaultFilters = new InputFilter[]{ new InputFilter.LengthFilter(50)};

    public void setFilters(InputFilter[] filters) {//设置过滤器
        if(contentEditText == null || filters == null) {
            return;
        }
        contentEditText.setFilters(filters);
    }

    /**
     * This replaces every existing filter with a single length limit of maxLength characters.
     */
    public void setMaxEms(int maxLength) {
        if (contentEditText != null) {
            contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Returning "" rather than null means setHint always receives a value, so toggling to an unset
     * hint clears the hint instead of being ignored.
     */
    public String getCheckedHintText() {
        return checkedHint ==null?"":checkedHint;
    }

    public String getDefaultHintText() {
        return defaultHint ==null?"":defaultHint;
    }

    /**
     * The hint always follows the barrage switch. Filters follow it only when filtersEnabled is
     * set, so otherwise any filters set by setFilters or setMaxEms stay in place.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if(filtersEnabled) {//如果没设过限制 就 不执行下面代码
                setFilters(isChecked ? checkedFilters : defaultFilters);
            }
        }
    };

    public boolean filtersEnabled;//开关切换时是否同时切换过滤器
    public void setSwitchChecked(boolean checked) {
        if(this.barrageSwitch==null)
            return;

        barrageSwitch.setChecked(checked);
    }

    /**
     * 文字输入监听器
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A trailing double newline is cut to one, for example "hi\n\n" becomes "hi\n".
            // setText re-enters this watcher with the shortened text, so the callback sees "hi\n"
            // from the nested call and again from this call.
            if(s!=null&&s.toString().endsWith("\n\n")){//后面一起换行了两个,就少换一行
                s=s.subSequence(0,s.length()-1);
                getEtContent().setText(s);
                moveCursorToEnd();//光标移动到文本末尾
            }
            if(callback!=null){
                callback.onTextChanged3(s);
            }
        }


        @Override
        public void afterTextChanged(Editable edit) {
            // The send button shows only when the trimmed text is non-empty, so input of just
            // spaces or newlines keeps it GONE.
            if (!TextUtils.isEmpty(edit) && edit.toString().trim().length() > 0) {
                setViewVisibility(sendButton, View.VISIBLE);
            } else {
                setViewVisibility(sendButton, View.GONE);
            }
        }
    };
/**
     * 判断面板是否显示
     * @return
     */
    public boolean isPanelShowing() {
        // Returns true if a bottom panel is visible, or if the keyboard is up while currentMode is
        // panelMode.
        return getVisiblePanel() != null || (keyboardVisible && currentMode == panelMode);
    }

    /**
     * 收起输入控件
     */
    public void collapseToInput() {
        hideSoftInput(true);
    }

    /**
     * Writes the window attributes only when the mode actually changes. A finishing activity is
     * left untouched.
     */
    public final void setSoftInputMode(int mode) {
        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        if (p.softInputMode != mode) {
            p.softInputMode = mode;
            activity.getWindow().setAttributes(p);
        }
    }

    /**
     * When lockContent is true, the edit text loses focusability before the IME is hidden, so it
     * cannot pull the keyboard back up. When it is false, the text stays focused.
     */
    public void hideSoftInput(boolean lockContent) {
        this.setEditTextLocked(lockContent);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    /**
     * 收起键盘或正在显示的面板，并取消所有按钮的选中状态
     */
    public void hideSoftInput() {
        MLog.i("chat_dev", "hideSoftInput");
        // When the keyboard is up it is collapsed and the edit text is locked. Otherwise the first
        // visible panel animates down. The three toggle buttons are deselected either way.
        if (keyboardVisible) {
            collapseToInput();
        } else if (getVisiblePanel() != null) {
            animateVisiblePanel(true, animDuration);
        }
        setViewSelected(voiceToggleButton, false);
        setViewSelected(showBottomButton, false);
        setViewSelected(emoticonButton, false);
    }

    /**
     * Clearing both focusable flags removes focus from the edit text. Focus is requested again
     * only when unlocking.
     */
    public final void setEditTextLocked(boolean lockContent) {
        contentEditText.setFocusable(!lockContent);
        contentEditText.setFocusableInTouchMode(!lockContent);
        if (!lockContent) {
            contentEditText.requestFocus();
        }
    }


    public final void setContentContainerVisible(boolean show) {
        if (contentContainer != null) {
            setViewVisibility(contentContainer, show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Voice mode replaces the text container with the voice button and locks the edit text.
     * Whatever was covering the bottom is then dismissed: the keyboard if it is up, or else the
     * first visible panel with animation (this does nothing if no panel is visible).
     */
    public void onVoiceClick() {
        setViewSelected(voiceToggleButton, true);
        setViewSelected( showBottomButton, false);
        setViewVisibility(voiceButton, View.VISIBLE);
        setContentContainerVisible(false);
        setEditTextLocked(true);

        if (keyboardVisible) {
            collapseToInput();
        } else {
            setViewSelected( emoticonButton, false);
            animateVisiblePanel(true, animDuration);
        }
    }

    public void setShowVoiceBtn(boolean isShow) {
        this.voiceEnabled=isShow;
        if(!isShow){
            setViewVisibility(voiceToggleButton, View.GONE);
        }else {
            setViewVisibility(voiceToggleButton, View.VISIBLE);
        }
    }

    /**
     * Both voice methods pass straight to voiceButton, which must exist in the inflated layout.
     */
    public void setVoiceListener(VoiceRecordListener listener) {
        voiceButton.setVoiceListener(listener);
    }

    public void initVoice(Activity activity, String text) {
        voiceButton.init(activity, text);
    }

    /**
     * 动画过程中同步修改控件高度
     * @param valueAnimator
     * @param blockView
     */
    public void bindHeightAnimation(final ValueAnimator valueAnimator, final View blockView) {

        // Each frame writes the animator's current integer into the view's layout height. This
        // relies on the animator being built with ValueAnimator.ofInt, so the animated value is an
        // Integer.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = blockView.getLayoutParams();
                params.height = h;
                blockView.setLayoutParams(params);
            }
        });
    }


    public final void setupUsefulExpressions() {
        // Nothing happens without a recycler or with a null or empty list, so the containers keep
        // their existing visibility.
        if (this.usefulExpressionsRecycler != null && this.usefulExpressions != null && !this.usefulExpressions.isEmpty()) {

            recyclerAdapter = new ExpressionAdapter(usefulExpressions, getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            usefulExpressionsRecycler.setLayoutManager(layoutManager);
            usefulExpressionsRecycler.setAdapter(recyclerAdapter);
            recyclerAdapter.setItemClickListener(this.clickListener);
            setViewVisibility( usefulExpressionsContainer, VISIBLE);
            setViewVisibility( usefulExpressionsRecycler,View.VISIBLE);
            // canOpenUsefulPanel is read here, so setCanOpenUEPanelView has to be called before
            // setHaveUsefulExpressions. Otherwise the more button stays hidden and no tag flow is
            // built.
            setViewVisibility(this.moreExpressionsButton, this.getCanOpenUEPanelView() ? VISIBLE : GONE);

            if (!this.getCanOpenUEPanelView()) {
                return;
            }
            this.setupTagFlow();
        }
    }

    /**
     * The list reference is kept and read later by the tag click handler, which sends the entry at
     * the clicked position.
     */
    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        this.usefulExpressions = usefulExpressions;
        setupUsefulExpressions();
    }

    public ChatInputCallback callback;

    public void setContent(String content){

        contentEditText.setText(content);
    }

    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sendButton.setText(text);
        }
    }

    /**
     * 隐藏所有正在显示的面板
     *
     */
    public void hideAllPanels(boolean animate) {
        // Sets every visible panel GONE at once, with no animation and no change to bottomLayout's
        // height.
        for (View localView : panelViews) {
            if (isViewVisible(localView)) {
                setViewVisibility(localView, GONE);
            }
        }
    }

    /**
     * 隐藏正在显示的面板
     */
    public final void animateVisiblePanel(boolean isShowedVisible, long mDuration) {
        // Only the first visible panel in panelViews order is handled, and the loop stops there.
        for (View localView : panelViews) {
            if (isViewVisible(localView)) {
                animatePanel(isShowedVisible, mDuration, localView);
                break;
            }
        }
    }

    /**
     * 隐藏面板，isShowing 为 true 时带动画
     */
    public final void animatePanel(final boolean isShowing, final long mDuration, final View newVisibilityView) {

        // Hiding a panel restores adjust-resize, the mode showPanelWithHeight replaced with
        // adjust-nothing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (isShowing) { // 执行隐藏的动画以及操作
            // The animation shrinks bottomLayout from the panel's current height to 0. The panel
            // is then set GONE, while bottomLayout itself stays VISIBLE at height 0.
            ValueAnimator animator = ValueAnimator.ofInt(newVisibilityView.getHeight(), 0);
            bindHeightAnimation(animator, bottomLayout);
            animator.setDuration(mDuration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewVisibility(newVisibilityView, View.GONE);

                    // onPanelHidden is posted 200 ms after the panel goes away, and it fires only
                    // if currentMode is still keyboardMode at that moment. If the keyboard has
                    // risen in the meantime, the hidden event is skipped.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && currentMode == keyboardMode) {
                                callback.onPanelHidden();
                            }
                        }
                    }, 200);

                }
            });
            animator.start();

        } else { // 直接隐藏

            // The immediate branch acts only while bottomLayout is VISIBLE. It then hides both
            // bottomLayout and the panel, with the same delayed hidden check as above.
            if (bottomLayout.getVisibility() == View.VISIBLE) {

                setViewVisibility(bottomLayout, View.GONE);
                setViewVisibility(newVisibilityView, View.GONE);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && currentMode == keyboardMode) {
                            callback.onPanelHidden();
                        }
                    }
                }, 200);
            }

        }
    }

    /**
     * Passing false with duration 0 takes animatePanel's immediate branch.
     */
    public final void hidePanelImmediately() {
        animateVisiblePanel(false, 0);
    }

    /**
     * Returns the first visible entry in panelViews order, or null when none is visible.
     */
    public final View getVisiblePanel() {
        for (View localView : panelViews) {
            if (isViewVisible(localView)) {
                return localView;
            }
        }
        return null;
    }


    /**
     * The throttle runs before the empty check, so even an empty send restarts the 800 ms window.
     */
    public final void sendText(String pContent) {
        if (isClickThrottled()) {
            return;
        }
        if (!TextUtils.isEmpty(pContent) && callback != null) {
            CompoundButton barrageSwitch= ChatInput2.this.barrageSwitch;
            // The first argument is 1 when a barrage switch exists and is checked, and 0
            // otherwise, including in layouts without the switch.
            callback.onSendText(barrageSwitch !=null && barrageSwitch.isChecked() ? 1 : 0, pContent);
        }
    }

    /**
     * Both exchange actions share the click throttle with sendText, so a send within 800 ms blocks
     * them too.
     */
    public final void onWechatExchange() {
        if (isClickThrottled()) {
            return;
        }
        if (callback == null) {
            return;
        }
        callback.onWechatExchangeClick();
    }

    public final void onExchangeLocation() {
        if (isClickThrottled()) {
            return;
        }
        if (callback == null) {
            return;
        }
        callback.onLocationClick();
    }

    /**
     * A click counts only if at least clickInterval ms have passed since the last one that
     * counted. For example, with the last at 1000 ms, a click at 1500 is refused and lastClickTime
     * stays 1000, and a click at 1900 passes and sets it to 1900.
     */
    public boolean isClickThrottled() {
        long currentClickTime = System.currentTimeMillis();
        // clickInterval is static, so every instance uses the same 800 ms, while lastClickTime
        // belongs to each instance.
        boolean overInterval = currentClickTime - lastClickTime < clickInterval;
        if (overInterval) {// 点击间隔不符合要求
            return true;
        }

        lastClickTime = currentClickTime;
        return false;

    }

    public void setCallback(ChatInputCallback chatInputCallback) {
        callback = chatInputCallback;
    }

    /**
     * Hosts receive every user action through this interface.
     */
    public interface ChatInputCallback {
        /**
         * barrageEnabled is 1 or 0, as computed in sendText.
         */
        void onSendText(int barrageEnabled,String content);

        void onTextChanged3(CharSequence charSequence);

        void onVideoCallClick();

        void call();

        void onTopicClick();

        void onRedPacketClick();

        void onLocationClick();

        void onCameraClick();

        void onWechatExchangeClick();

        void onAudioCallClick();

        void onImageClick();

        void onGiftClick();

        void onCommonWordsClick();//常用语点击

        /**
         * onPanelShown comes from showPanel. onPanelHidden comes either from the keyboard listener
         * or 200 ms after a panel hides. onInputFocused comes from showSoftInput.
         */
        void onPanelShown(View panelView);

        void onPanelHidden();

        void onInputFocused();
    }

    // 只需处理部分事件的回调 (如动态评论输入框)
    public abstract static class SimpleChatInputCallback implements ChatInputCallback {
        /**
         * Every method is an empty default, so a subclass overrides only the events it needs. The
         * class is abstract, so it must be subclassed to be used.
         */
        public void onSendText(int barrageEnabled, String content) {}
        public void onTextChanged3(CharSequence charSequence) {}
        public void onVideoCallClick() {}
        public void call() {}
        public void onTopicClick() {}
        public void onRedPacketClick() {}
        public void onLocationClick() {}
        public void onCameraClick() {}
        public void onWechatExchangeClick() {}
        public void onAudioCallClick() {}
        public void onImageClick() {}
        public void onGiftClick() {}
        public void onCommonWordsClick() {}
        public void onPanelShown(View panelView) {}
        public void onPanelHidden() {}
        public void onInputFocused() {}
    }

    /**
     * 表情改变的监听器
     */
    public EmoticonLayout.EmoticonListener emoticonCallback = new EmoticonLayout.EmoticonListener() {
        // Emoticon picks and deletes go straight to the edit text, at its own cursor handling.
        @Override
        public void onEmoticonClick(EmoticonItem emoticonItem) {
            getEtContent().insertEmoticon(emoticonItem);

        }

        @Override
        public void onDeleteClick() {
            getEtContent().deleteChar();
        }
    };

    /**
     * 显示面板
     *
     */
    public final void showPanel(View localView, int panelHeight,boolean isLock) {
        // With the keyboard up, the panel takes its height at once and the keyboard is hidden
        // without locking the edit text, so no height animation runs.
        if(keyboardVisible) {
            showPanelWithHeight(false, 0,localView,panelHeight);
        } else if (this.hasOtherVisiblePanel(localView)) {  // 隐藏其它面板再显示
            // isLock true leaves the edit text focusable, as the emoticon panel needs for
            // inserting; false locks it. This applies in every branch that shows a panel.
            setEditTextLocked(!isLock);
            hideAllPanels(true);

            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = panelHeight;
            bottomLayout.setLayoutParams(layoutParams);

            setViewVisibility(localView, View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter);
            localView.startAnimation(anim);

        } else if (isViewVisible( voiceButton)) {//语音面板在显示

            // Leaving voice mode restores the text container before the panel grows from height 0.
            setViewSelected(voiceToggleButton, false);
            setViewVisibility(voiceButton, View.GONE);
            setContentContainerVisible(true);
            setEditTextLocked(!isLock);
            this.showPanelWithHeight(true, animDuration, localView,panelHeight);
        } else {  // 1. 当前没有面板  2. 当前面板显示自身

            // Showing the panel that is already visible toggles it: it animates down and the
            // method returns early, so onPanelShown is not fired.
            if (isViewVisible( localView)) {//面板在显示，隐藏它
                this.animatePanel(true, animDuration, localView);
                return;
            }
            setEditTextLocked(!isLock);
            this.showPanelWithHeight(true, animDuration, localView,panelHeight);
        }

        // This runs for every branch that shows a panel, including the keyboard case.
        if (callback != null) {
            callback.onPanelShown(localView);
        }
    }

    public final void showPanelWithHeight(final boolean isForce, long mDuration,final View newVisibilityView,int panelHeight) {
        // Adjust-nothing keeps the window from resizing while the keyboard disappears and the
        // panel takes its place.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (isForce) {
            animatePanelWithHeight(newVisibilityView, panelHeight, mDuration);
        } else {
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = panelHeight;
            bottomLayout.setLayoutParams(layoutParams);

            setViewVisibility(bottomLayout, View.VISIBLE);
            setViewVisibility(newVisibilityView, View.VISIBLE);
            // The keyboard is hidden only after bottomLayout and the panel are visible at the
            // final height.
            this.hideSoftInput(false);
        }




    }

    /**
     * 底部布局高度从0动画到面板高度，同时显示面板
     */
    public final void animatePanelWithHeight(final View newVisibilityView, int panelHeight, long mDuration) {

        // Visibility is set in onAnimationStart, so bottomLayout and the panel appear on the first
        // frame at height 0 and then grow to panelHeight.
        ValueAnimator animator = ValueAnimator.ofInt(0, panelHeight);
        bindHeightAnimation(animator, this.bottomLayout);
        animator.setDuration(mDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setViewVisibility(bottomLayout, View.VISIBLE);
                setViewVisibility(newVisibilityView, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Compares by reference with each array slot. Null slots count as hidden.
     */
    public final boolean hasOtherVisiblePanel(View localView) {
        for (View targetView : panelViews) {
            if (targetView != localView && isViewVisible(targetView)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本次点击事件着陆时间
     */
    public long lastClickTime;
    /**
     * 连续点击的时间间隔
     */
    public static long clickInterval = 800;
    /**
     * Deselects all three toggles, then leaves the panel or voice mode and shows the IME. A
     * visible panel is removed 300 ms later without animation, so the keyboard rises while the
     * panel still holds the space.
     */
    public void showKeyboardInput() {
        final View localView = getVisiblePanel();



        setViewSelected( this.showBottomButton, false);
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceToggleButton, false);

        if (localView != null) {

            // The panel is hidden through the shared hidePanelRunnable, which is posted on the
            // panel view.
            localView.postDelayed(hidePanelRunnable, 300);

            this.setViewSelected(this.emoticonButton, false);

        } else if (isViewVisible( voiceButton)) {
            this.setViewSelected(voiceToggleButton, false);
            this.setViewVisibility(voiceButton, View.GONE);
            setContentContainerVisible(true);
        }

        showSoftInput();
    }

    /**
     * The runnable is kept as one field, so every post runs the same immediate hide.
     */
    public Runnable hidePanelRunnable=new Runnable(){
        @Override
        public void run() {
            hidePanelImmediately();
        }
    };




    /**
     * The edit text is unlocked and focused before showSoftInput is called. onInputFocused is
     * called even though the IME may not be showing yet.
     */
    public void showSoftInput() {
        this.setEditTextLocked(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.showSoftInput(contentEditText, 0);

        if (callback != null) {
            callback.onInputFocused();
        }
    }

    /**
     * 处理按下事件：按在输入控件上方（且不在指定控件内）时收起面板或键盘
     */
    public boolean handleTouchEvent(MotionEvent event, View view) {
        // Only ACTION_DOWN is handled. Every other action returns false and is left to the caller.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Returns true when a touch above this bar, outside the excluded view, closes something. A
        // visible panel takes priority and animates down with the edit text locked. Otherwise a
        // keyboard up in panelMode is collapsed.
        if (isPanelShowing() && isTouchAbove(event, view)) {
            if (getVisiblePanel() != null) {
                setViewSelected(emoticonButton, false);
                setViewSelected(showBottomButton, false);
                animateVisiblePanel(true, animDuration);
                setEditTextLocked(true);
                return true;
            }
            if (keyboardVisible && currentMode == panelMode) {
                collapseToInput();
                return true;
            }
        }
        return false;
    }

    /**
     * With no view to exclude, the empty Rect contains no point, so any touch above the bar
     * counts.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return handleTouchEvent(event, null);
    }

    /**
     * 按下位置在本控件上方，且不在指定控件范围内
     */
    public final boolean isTouchAbove(MotionEvent event, View view) {
        // Both the excluded view's rect and the bar's location are in screen coordinates, matching
        // getRawX and getRawY.
        Rect rect = new Rect();
        if (view != null) {
            view.getGlobalVisibleRect(rect);
        }
        boolean above = false;
        if (event != null) {
            int[] location = {0, 0};
            getLocationOnScreen(location);
            if (getContext() == null) {
                return false;
            }
            // A touch inside the excluded view never counts, even if it lies above the bar.
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            // Only the bar's top edge is compared. For example, with the top at y=1500, a touch at
            // 1200 is above and a touch at 1600 is not.
            if (event.getRawY() < location[1]) {
                above = true;
            }
        }
        return above;
    }

    /**
     * 表情按钮点击
     */
    public void onEmoticonClick() {

        // A selected emoticon button means the panel is open, so a tap returns to the keyboard.
        // Otherwise the panel opens with the edit text left focusable.
        if (isViewSelected(emoticonButton)) {
            showKeyboardInput();
            setViewSelected( emoticonButton, false);
        } else { // 切换为显示状态
            showPanel(emoticonLayout, defaultPanelHeight,true);
            setViewSelected( emoticonButton, true);
        }
        setViewSelected(voiceToggleButton, false);
        setViewSelected( showBottomButton, false);
    }

    /**
     * 显示常用语面板
     */
    public final void showUsefulPanel() {


        setViewSelected( emoticonButton, false);
        setViewSelected(voiceToggleButton, false);
        setViewSelected( showBottomButton, false);
        // The useful-expressions panel opens at DisplayHelper.dp2px(150) with the edit text
        // locked.
        this.showPanel(this.usefulExpressionsLayout, DisplayHelper.dp2px(150),false);
    }

    /**
     * A new adapter is built on each call and replaces the previous one. The grid's item clicks go
     * straight to the caller's listener.
     */
    public void setMorePanelItems(List<ToolItem> items, AdapterView.OnItemClickListener onItemClickListener) {
        menuAdapter = new EmojiMenuAdapter(getContext(), items);
        morePanelGrid.setAdapter(menuAdapter);
        morePanelGrid.setOnItemClickListener(onItemClickListener);
    }

    public EmojiMenuAdapter menuAdapter;

    /**
     * 底部面板点击调用
     */
    private void setGvMorePanelViewOnClickListener(String type) {
        // Simulates a tap on the grid item whose type matches. The method logs and stops if the
        // adapter is not set or the type is not found (-1).
        if (menuAdapter == null) {
            MLog.r("chat_dev", "键盘菜单适配器没有初始化！");
            return;
        }
        int position = menuAdapter.findPosition(type);
        if (position == -1) {
            MLog.r("chat_dev", "type =="+type+"; position == -1 -->获取键盘菜单点击position异常");
            return;
        }

        if (morePanelGrid != null && morePanelGrid.getOnItemClickListener()!=null &&morePanelGrid.getAdapter() != null && menuAdapter.getCount() > position) {
            // The caller's item listener is called with a null view and id 0, so it must rely only
            // on the position.
            morePanelGrid.getOnItemClickListener().onItemClick(morePanelGrid, null, position, 0);
        }
    }

    /**
     * 底部面板的点击
     */
    public final void toggleMorePanel() {

        // The button's selection is flipped before showPanel, which hides the grid again if it is
        // already visible. The grid height depends on the adapter count: 6 items give
        // emoticonPanelHeight and 3 give gridPanelHeight. The adapter must therefore be set
        // through setMorePanelItems before the first tap.
        setViewSelected( showBottomButton, !showBottomButton.isSelected());


        setViewSelected( emoticonButton, false);
        setViewSelected(this.voiceToggleButton, false);

        //判断长度来修改底部面板的高度
        showPanel(morePanelGrid,( morePanelGrid.getAdapter().getCount() > 4 ?emoticonPanelHeight : gridPanelHeight) ,false);
    }

    public List<String> usefulExpressions;
    /**
     * Read only by setupUsefulExpressions, and only at the time that method runs.
     */
    public boolean canOpenUsefulPanel;

    public boolean getCanOpenUEPanelView() {
        return canOpenUsefulPanel;
    }

    public void setCanOpenUEPanelView(boolean canOpenUsefulPanel) {
        this.canOpenUsefulPanel = canOpenUsefulPanel;
    }

    public TagAdapter<String> tagAdapter;

    /**
     * 常用语面板：每条常用语一个标签，点击即发送
     */
    public final void setupTagFlow() {
        // Each expression becomes one inflated tag whose tv_item shows the text.
        tagAdapter = new TagAdapter<String>(this.usefulExpressions) {
            @Override
            public View createTagView(FlowLayout parent, int position, String content) {

                // The layout is inflated with usefulExpressionsLayout as its parent but not
                // attached, so it gets the parent's layout params and the adapter decides when to
                // add it.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_useful_expressions_item, usefulExpressionsLayout, false);
                TextView textView = relativeLayout.findViewById(R.id.tv_item);
                textView.setText(content);

                return relativeLayout;
            }
        };

        this.usefulExpressionsLayout.setAdapter(tagAdapter);
        this.usefulExpressionsLayout.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Sending goes through sendText, so tag taps share the 800 ms throttle and the
                // barrage flag. Returning true marks the tap as consumed.
                sendText(usefulExpressions.get(position));
                return true;
            }
        });

    }

    /**
     * 输入控件是否为空
     * @return
     */
    public boolean isInputEmpty() {
        // A missing edit text counts as empty, as do null and zero-length text. Whitespace-only
        // text counts as not empty.
        return contentEditText == null || TextUtils.isEmpty(contentEditText.getText());
    }



}
