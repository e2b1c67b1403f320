/*
 * Compound chat input bar that inflates layout_chat_input and switches among text-keyboard mode,
 * voice mode, and three bottom panels (more grid, useful-expressions tags, emoticon grid). The
 * panels array groups those three views: showSinglePanel shows one and hides the rest, and
 * hidePanels hides all of them. The selected state of voiceIcon and emoticonIcon records the
 * active mode, and clickListener reads it to toggle between modes. Panel switches that follow
 * hiding the keyboard are posted with a delay. Send, keyboard-shown, emoticon-panel, bottom-button
 * and text-change events go to the optional ChatInputListener.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.chatinput.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.kyleduo.switchbutton.SwitchButton;

import app.voice.VoiceRecordListener;

import emoticon.EmoticonItem;

public class ChatInput extends FrameLayout {
    public TextView sendButton;
    public ImageView voiceIcon;
    public ImageView emoticonIcon;
    public UsefulExpressionsLayout tagView;
    public VoiceButton voiceButton;
    public EmoticonEditText contentEdit;
    public AnsenLinearLayout contentContainer;
    public ImageView showBottomIcon;
    public AnsenTextView usefulExpressionsView;
    public SwitchButton barrageSwitch;
    public GridView morePanel;
    /**
     * Filled by collectPanels during init, so showSinglePanel and hidePanels need the constructor
     * to have finished.
     */
    public View[] panels;
    public EmoticonLayout emoticonLayout;
    public ChatInputListener callback;
    /**
     * Remembered flags that showEmoticonPanel and showKeyboardInput apply again to the switch and
     * the useful-expressions view each time those modes are entered.
     */
    public boolean hasSwitchButton = false;
    public boolean hasUsefulExpressions = false;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Panels are matched by identity; passing null or a view outside panels hides every panel.
     */
    public final void showSinglePanel(View panelToShow) {
        for (View panel : panels) {
            boolean visible = panel == panelToShow;
            panel.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public final boolean isViewVisible(View v) {
        return v != null && v.getVisibility() == VISIBLE;
    }

    public final void showMorePanel() {
        hideKeyboard();
        //表情面板可见时立即切换,否则延迟150毫秒
        int durationMS = isViewVisible(emoticonLayout) ? 0 : 150;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showSinglePanel(morePanel);
            }
        }, durationMS);
        // Leaving the emoticon icon selected would make its next tap return to the keyboard
        // instead of opening the emoticons.
        emoticonIcon.setSelected(false);
    }

    public void hideKeyboard() {
        // Clearing focusability stops the field from holding focus while a panel is shown;
        // showKeyboard and showEmoticonPanel restore both flags.
        contentEdit.setFocusable(false);
        contentEdit.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    public boolean getHasSwitchButton() {
        return hasSwitchButton;
    }

    public boolean getHasUsefulExpressions() {
        return hasUsefulExpressions;
    }

    /**
     * Dispatches by view id for every clickable child bound in bindListeners.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_send) {
                String content = contentEdit.getText().toString().trim();
                // Whitespace-only text trims to empty and is not sent; without a callback the
                // press is ignored.
                if (!TextUtils.isEmpty(content) && null != callback) {
                    // isBarrage is 1 only when the switch exists and is checked, otherwise 0.
                    callback.onSend(barrageSwitch == null || !barrageSwitch.isChecked() ? 0 : 1, content);
                }
            } else if (view.getId() == R.id.iv_voice) {
                // A selected voice icon means voice mode is active, so a second tap returns to
                // keyboard input.
                if (voiceIcon.isSelected()) {
                    showKeyboardInput();
                } else {
                    showVoicePanel();
                }
            } else if (view.getId() == R.id.iv_emoticon) {
                if (emoticonIcon.isSelected()) {
                    showKeyboardInput();
                    emoticonIcon.setSelected(false);
                } else {
                    showEmoticonPanel();
                    emoticonIcon.setSelected(true);
                }
                // Both branches leave voice mode, so the voice icon is always cleared here.
                voiceIcon.setSelected(false);
            } else if (view.getId() == R.id.et_content) {
                showKeyboardInput();
            } else if (view.getId() == R.id.iv_show_bottom) {
                // The more panel opens only when a callback is registered.
                if (null != callback) {
                    showMorePanel();
                    callback.onBottomClick();
                }
            } else if (view.getId() == R.id.atv_useful_expressions) {
                showSinglePanel(tagView);
            }
        }
    };

    public EmoticonLayout.EmoticonListener emoticonListener = new EmoticonLayout.EmoticonListener() {
        @Override
        public void onDeleteClick() {
            contentEdit.deleteChar();
        }

        @Override
        public void onEmoticonClick(EmoticonItem data) {
            contentEdit.insertEmoticon(data);
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (callback != null) {
                callback.onTextChanged2(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button is shown only while the text has a non-whitespace character; for
            // example "  " hides it and " a" shows it.
            if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0) {
                sendButton.setVisibility(GONE);
            } else {
                sendButton.setVisibility(VISIBLE);
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setHint(isChecked ? "" : "");
        }
    };

    /**
     * Every view used here must have been found by init; a null view would make this throw
     * NullPointerException.
     */
    public void bindListeners() {
        showBottomIcon.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        emoticonIcon.setOnClickListener(clickListener);
        usefulExpressionsView.setOnClickListener(clickListener);
        emoticonLayout.setCallback(emoticonListener);
        voiceIcon.setOnClickListener(clickListener);
        contentEdit.setOnClickListener(clickListener);
        contentEdit.addTextChangedListener(textWatcher);
        barrageSwitch.setOnCheckedChangeListener(checkedListener);
    }

    public void showVoicePanel() {
        // Voice mode hides the keyboard, the text container and all panels, and selects only the
        // voice icon.
        hideKeyboard();
        voiceButton.setVisibility(View.VISIBLE);
        setContainerVisible(false);
        voiceIcon.setSelected(true);
        emoticonIcon.setSelected(false);
        hidePanels();
    }

    public void showKeyboard() {
        // hideKeyboard cleared focusability, so it is restored and focus requested before the
        // input method is asked to show.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, 0);
        if (null != callback) {
            callback.onKeyboardShown();
        }
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true, the inflated views become children of this frame, so
        // findViewById on this or on view finds the same ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_input, this, true);
        contentEdit = view.findViewById(R.id.et_content);
        contentContainer = view.findViewById(R.id.all_et_content_container);
        voiceIcon = findViewById(R.id.iv_voice);
        voiceButton = findViewById(R.id.btn_voice);
        emoticonIcon = findViewById(R.id.iv_emoticon);
        sendButton = findViewById(R.id.tv_send);
        showBottomIcon = findViewById(R.id.iv_show_bottom);
        barrageSwitch = findViewById(R.id.sb_barrage_switch);
        usefulExpressionsView = findViewById(R.id.atv_useful_expressions);
        morePanel = findViewById(R.id.gv_more_panel);
        tagView = view.findViewById(R.id.tfl_tag_view);
        emoticonLayout = view.findViewById(R.id.el_emoticon_panel);
        // collectPanels must run after morePanel, tagView and emoticonLayout are found, or the
        // array would hold nulls.
        collectPanels();
        bindListeners();
    }

    public final void setContainerVisible(boolean visible) {
        if (contentContainer != null) {
            contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void hideMorePanel() {
        morePanel.setVisibility(View.GONE);
    }

    public void setCallback(ChatInputListener callback) {
        this.callback = callback;
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public void setHaveSwitchButton(boolean haveSwitchButton) {
        // When the switch view is missing the flag keeps its old value, so later mode switches
        // keep using that value.
        if (null == barrageSwitch) return;
        hasSwitchButton = haveSwitchButton;
        barrageSwitch.setVisibility(haveSwitchButton ? View.VISIBLE : View.GONE);
    }

    public void setHaveUsefulExpressions(boolean haveUsefulExpressions) {
        if (null == usefulExpressionsView) return;
        hasUsefulExpressions = haveUsefulExpressions;
        usefulExpressionsView.setVisibility(haveUsefulExpressions ? VISIBLE : GONE);
    }

    public void setHint(String hintText) {
        // A null hint is ignored rather than clearing the current hint.
        if (null != contentEdit && null != hintText) {
            contentEdit.setHint(hintText);
        }
    }

    /**
     * 设置语音录制事件监听器
     * 参考 VoiceRecordListener 接口来实现回调数据
     */
    public void setVoiceListener(VoiceRecordListener listener) {
        voiceButton.setVoiceListener(listener);
    }

    public final void hidePanels() {
        for (View panel : panels) {
            panel.setVisibility(View.GONE);
        }
    }

    public final void collectPanels() {
        // Order here has no effect, since panels are matched by identity.
        panels = new View[]{
                morePanel,
                tagView,
                emoticonLayout
        };
    }

    public void showEmoticonPanel() {
        hideKeyboard();
        // The more panel is hidden right away; the emoticon panel itself appears only in the
        // posted runnable.
        hideMorePanel();
        //延迟显示表情面板
        int durationMS = isViewVisible(morePanel) ? 0 : 150;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showSinglePanel(emoticonLayout);
            }
        }, durationMS);
        voiceButton.setVisibility(View.GONE);
        setContainerVisible(true);
        usefulExpressionsView.setVisibility(getHasUsefulExpressions() ? View.VISIBLE : View.GONE);
        barrageSwitch.setVisibility(getHasSwitchButton() ? View.VISIBLE : View.GONE);
        voiceIcon.setSelected(false);
        // The field regains focus without opening the keyboard; insertEmoticon inserts at its
        // selection start.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // Fires before the posted runnable runs, so the emoticon panel may not be visible yet.
        if (null != callback) {
            callback.onEmoticonPanelShown();
        }
    }

    public void showKeyboardInput() {
        // Panels are hidden at once, while the keyboard and text-mode views return after 60 ms.
        hidePanels();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
                voiceButton.setVisibility(View.GONE);
                usefulExpressionsView.setVisibility(getHasUsefulExpressions() ? View.VISIBLE : View.GONE);
                barrageSwitch.setVisibility(getHasSwitchButton() ? View.VISIBLE : View.GONE);
                setContainerVisible(true);
            }
        }, 60);
        // Icon selection is cleared at once, so a quick second tap already sees keyboard mode.
        voiceIcon.setSelected(false);
        emoticonIcon.setSelected(false);
    }

    /**
     * onSend receives 1 as isBarrage when the switch is checked, else 0; onTextChanged2 fires on
     * each edit before afterTextChanged updates the send button.
     */
    public interface ChatInputListener {
        void onEmoticonPanelShown();

        void onKeyboardShown();

        void onSend(int isBarrage, String text);

        void onBottomClick();

        void onTextChanged2(CharSequence s);
    }
}
