/*
 * Shows the quick-reply entries from RespondChatPresenter and prompts the user, through
 * ChatTipDialog popups, to edit them in order. The list reloads on every resume. The view
 * callbacks showFirstTipIfNeeded and showNextTip read the presenter's respond list and build a
 * TipPopup from one of its entries.
 */
package com.cyretor.respond_chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.TipPopup;
import com.app.views.WLinearLayoutManager;
import com.cyretor.editinfo.R;

import app.dialog.ChatTipDialog;

import java.util.ArrayList;
import java.util.List;

import respond.RespondChatView;
import respond.RespondChatAdapter;
import respond.RespondChatPresenter;

import app.presenter2.BaseRequestPresenter;

public class RespondChatWidget extends BaseWidget implements RespondChatView {

    public RespondChatPresenter presenter;
    public RespondChatAdapter adapter;
    public RecyclerView recyclerView;

    public RespondChatWidget(Context context) {
        super(context);
    }

    public RespondChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RespondChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new RespondChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_respond_chat);
        recyclerView = findViewById(R.id.recyclerview);
        // The adapter is built from the presenter field, so getPresenter must already have run
        // when the content is created.
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        adapter = new RespondChatAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Reloads each time the widget resumes, not only on first display.
        super.onResume();
        //刷新数据
        presenter.loadData();
    }

    @Override
    public void showFirstTipIfNeeded() {
        adapter.notifyDataSetChanged();
        // Shows the opening tip only when the list is non-empty and every entry has status 0. For
        // example, statuses [0, 0, 0] show it, while [0, 2, 0] stop at index 1 and return. The
        // popup's upload button uses entry 0's url.
        if (presenter.getRespondList().size() > 0) {
            List<Respond> list = presenter.getRespondList();
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() != 0) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                return;
            }
            showPopup(buildPopup(0, "first"));
        }
    }

    @Override
    public void showNextTip() {
        List<Respond> list = presenter.getRespondList();
        int index = -1;
        // The loop does not break, so the last clickable entry with status 0 wins. For example,
        // can_click [1, 1, 0] with all statuses 0 gives index 1. No match means no popup.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCan_click() == 1 && list.get(i).getStatus()==0) {
                //可点击
                index = i;
            }
        }
        if (index == -1) return;
        showPopup(buildPopup(index, ""));
    }

    public final TipPopup buildPopup(int index, String first) {
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> button0s = new ArrayList<>();
        Button button = new Button();
        // Only the tag "first_upload" selects the first label. The callers here pass "first" or
        // "", so they get the second.
        button.setContent(TextUtils.equals(first, "first_upload") ? "马上录制" : "马上上传");
        button.setStyle("background");
        button.setClient_url(presenter.getRespond(index).getUrl());
        Button button1 = new Button();
        button1.setContent("一会再去");
        button1.setStyle("close");
        button0s.add(button);
        button0s.add(button1);
        tipPopup.setButtons(button0s);
        tipPopup.setTitle("温馨提示");
        tipPopup.setShow_close(false);
        // The tag "first" gives the fixed ordering message. Any other tag embeds the chosen
        // entry's content into the HTML-styled text.
        tipPopup.setContent(TextUtils.equals(first, "first")
                ? "<font color=\"#666666\">请按照顺序：</font>" +
                "<font color=\"#FF0065\"><b>1、2、3、4、5<br />编辑快速回复语</b></font>"
                : "<font color=\"#666666\">请按照顺序编辑<br />请先</font><font color=\"#FF0064\"><b>" + presenter.getRespond(index).getContent() + "</b></font>");
        return tipPopup;
    }

    public final void showPopup(TipPopup popup) {
        new ChatTipDialog(getContext(), popup).show();
    }
}
