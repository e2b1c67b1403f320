/*
 * Shows a dialog of the user's preset replies, where the user can pick several and send them or
 * close it; tapping outside does not close it. The dialog owns a ReplyPresenter, created on first
 * use, that holds the reply list and the selection state. RespondAdapter draws that list and
 * passes item taps to the presenter, which calls back into the dialog through ReplyView to send,
 * skip or show an edit hint. The caller learns the outcome only through the ReplyListener given to
 * setListener.
 */
package app.chat.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BaseDialog;
import app.dialog.ChatTipDialog;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.views.WLinearLayoutManager;
import com.cyretor.chat.R;

import com.app.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用回复语弹出框
 */
public class ReplyDialog extends BaseDialog implements ReplyView {

    public RecyclerView recyclerView;
    public ReplyPresenter presenter;
    public ReplyListener listener;

    public ReplyDialog(Context context, User user) {
        this(context, R.style.base_dialog, user);
    }

    /**
     * Sets up the layout, the list that reads from the presenter, and the two button handlers.
     * clickListener is already assigned at this point because field initializers run before the
     * constructor body.
     */
    public ReplyDialog(Context context, int themeResId, User user) {
        super(context, themeResId);
        setContentView(R.layout.dialog_respond_chat);
        setCanceledOnTouchOutside(false);
        presenter.bindUser(user);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RespondAdapter(getPresenter()));

        findViewById(R.id.v_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_reply).setOnClickListener(clickListener);
    }

    /**
     * 跳过
     */
    @Override
    public void onSkip() {
        // Dismisses first and then reports a cancel, so the caller knows the dialog closed without
        // sending. Opening an item's edit link also ends here through the presenter's dismissView.
        dismiss();
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public void onSend(ArrayList<Respond> respondList) {
        // Sending needs at least one reply and a listener. Otherwise the toast is shown and the
        // dialog stays open, even when replies are selected but no listener is set.
        if (respondList.size() > 0 && listener != null) {
            listener.onSend(respondList);
            dismiss();
        } else {
            showToast("请先选择要发送的消息");
        }
    }

    @Override
    public void showEditTip() {
        List<Respond> respondList = presenter.getRespondList();
        int notCheckedPosition = -1;
        for (int i = 0; i < respondList.size(); i++) {
            // Keeps overwriting the index, so the last clickable reply (can_click 1) with status 0
            // wins. For example, statuses [2,0,0] with all three clickable give index 2.
            if (respondList.get(i).getCan_click() == 1 && respondList.get(i).getStatus() == 0) {
                notCheckedPosition = i;
            }
        }
        // When no reply matches, no tip is shown.
        if (notCheckedPosition == -1)
            return;
        // With an empty activity id, the popup uses the upload title and the "edit this one first"
        // text that names that reply's content.
        showTipPopup(buildTipPopup(notCheckedPosition, ""));
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭按钮和发送按钮的点击监听
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View widget) {
            // Close only dismisses and, unlike onSkip, does not notify the listener. Any other
            // view using this listener, here the reply button, triggers a send.
            if (widget.getId() == R.id.v_close) {
                dismiss();
            } else {
                getPresenter().send();
            }
        }
    };

    /**
     * Builds a tip with a highlighted action button that opens the chosen reply's url, plus a
     * close button. "first_upload" changes only the action title, and "first" switches the body to
     * the fixed ordering text. Any other id names the reply at notCheckedPosition, so that
     * position must be in range, because getRespond returns null past the end.
     */
    public final TipPopup buildTipPopup(int notCheckedPosition, String activity_id) {
        TipPopup tipPopup = new TipPopup();

        ArrayList<Button> buttons = new ArrayList<>();

        Button ensure_button = new Button();
        String title = "马上上传";
        if (TextUtils.equals(activity_id, "first_upload")) {
            title = "马上录制";
        }
        ensure_button.setContent(title);
        ensure_button.setStyle("background");
        ensure_button.setClient_url(getPresenter().getRespond(notCheckedPosition).getUrl());
        buttons.add(ensure_button);

        Button close_button = new Button();
        close_button.setContent("一会再去");
        close_button.setStyle("close");
        buttons.add(close_button);

        tipPopup.setButtons(buttons);
        tipPopup.setTitle("温馨提示");
        tipPopup.setShow_close(false);

        String content;

        if (TextUtils.equals(activity_id, "first")) {
            content = "<font color=\"#666666\">请按照顺序：</font><font color=\"#FF0065\"><b>1、2、3、4、5<br />编辑常用回复语</b></font>";
        } else {
            content = "<font color=\"#666666\">请按照顺序编辑<br />请先编辑</font><font color=\"#FF0064\"><b>" + getPresenter().getRespond(notCheckedPosition).getContent() + "</b></font>";
        }
        tipPopup.setContent(content);

        return tipPopup;
    }

    /**
     * Each call creates and shows a new tip dialog.
     */
    public final void showTipPopup(TipPopup tipPopup) {
        ChatTipDialog dialog = new ChatTipDialog(getContext(), tipPopup);
        dialog.show();
    }

    @Override
    public ReplyPresenter getPresenter() {
        // The presenter is created once and reused, so the adapter and the click handlers share
        // one presenter and one set of selection flags.
        if (presenter == null) {
            presenter = new ReplyPresenter(this);
        }
        return presenter;
    }

    /**
     * 选择回复语的监听器
     */
    public interface ReplyListener {

        /**
         * Called from onSkip after the dialog is dismissed; the close button does not call it.
         */
        void onCancel();

        /**
         * Receives the selected replies in list order; the dialog calls it only with a non-empty
         * list.
         */
        void onSend(ArrayList<Respond> respondList);

    }

}
