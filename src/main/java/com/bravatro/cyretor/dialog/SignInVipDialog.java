/*
 * Shows the daily sign-in grid and one action button, driven by a SignInPresenter that loads the
 * list and reports back through the SignInView callbacks. The constructor starts loadSignInList.
 * signInListSuccess refreshes the grid and fills in the titles and the button. The type of the
 * first button the presenter holds decides what a click does. A successful sign-in closes this
 * dialog, opens SignInSucceedDialog on the current activity and reloads the list. Every dismiss
 * tears down the presenter, logs a daily_bonus event and calls onDismiss.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.SignIn;
import com.app.views.HtmlTextView;
import com.bravatro.cyretor.R;

import app.adapter.SignInAdapter;
import app.dialog.BaseDialog;
import iview.SignInView;
import app.presenter.SignInPresenter;
import app.presenter2.BaseRequestPresenter;

import com.app.listener.ViewClickListener;

import java.util.List;

import app.api.Analytics;
import app.api.ApiFactory;

/**
 * 签到提示
 */
public class SignInVipDialog extends BaseDialog implements SignInView {

    public RecyclerView recyclerView;
    public AnsenTextView submitButton;
    public AnsenTextView subtitleView;
    public HtmlTextView topTipView;
    public SignInPresenter presenter;
    public ActionListener listener;
    public SignInAdapter adapter;
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // Only the first button is used, and its type picks the action.
            List<Button> buttons = presenter.getButtons();
            if (id == R.id.iv_close) {
                dismiss();
                if (listener != null) {
                    listener.close();
                }
            } else if (id == R.id.tv_sign_vip) {
                String type = buttons.get(0).getType();
                // Recharge opens only when there is a current activity to host it, and only after
                // this dialog has closed.
                if(type.equals("recharge_popup")){//充值弹窗
                    dismiss();
                    if (BaseRuntimeData.getInstance().getCurrentActivity() != null) {
                        ApiFactory.getInstance().openRecharge(presenter.getRecharge());
                    }
                }else if(type.equals("close")){//关闭
                    dismiss();
                    if (listener != null) {
                        listener.close();
                    }
                }else if(type.equals("submit")){//点击提交
                    presenter.requestSignIn();
                    if (listener != null) {
                        listener.close();
                    }
                }else if(type.equals("redirect")){//跳转
                    // The URL is the tag set in signInListSuccess. Without a client_url the click
                    // does nothing and the dialog stays open.
                    Object tag=v.getTag();
                    if(tag!=null){
                        String url = String.valueOf(tag);
                        dismiss();
                        presenter.openRedirect(url);
                    }
                }
            }
        }
    };

    public SignInVipDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_sign_in_vip_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adapter = new SignInAdapter(presenter);
        recyclerView = findViewById(R.id.recyclerview);
        submitButton = findViewById(R.id.tv_sign_vip);
        subtitleView = findViewById(R.id.tv_subtitle);
        topTipView = findViewById(R.id.tv_top_tip);
        recyclerView.setAdapter(adapter);
        // Uses four columns, and the last item spans two. For example, with 7 items the first row
        // holds items 0 to 3, and the second holds items 4 and 5 at one span each plus item 6 at
        // two, filling all four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == presenter.getSignInCount() - 1) {
                    return 2; // 最后一个条目占 2
                }
                return 1; // 其他条目占 1
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        // Results arrive in signInListSuccess, which fills the views.
        presenter.loadSignInList();
    }

    @Override
    public void signInSuccess(SignIn signIn) {
        // This dialog closes before the success dialog opens, and that dismiss also fires
        // onDismiss and the daily_bonus event.
        dismiss();
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            SignInSucceedDialog successDialog = new SignInSucceedDialog(activity, signIn);
            // Closing the success dialog is forwarded as close to this dialog's listener.
            successDialog.setListener(new SignInSucceedDialog.CloseListener() {
                @Override
                public void close() {
                    if (listener != null) {
                        listener.close();
                    }
                }
            });
            successDialog.show();
        }
        //重置
        presenter.loadSignInList();
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including the one inside signInSuccess, so the event and
        // onDismiss fire for each close.
        presenter.onDestroy();
        Analytics.getInstance().trackEvent("daily_bonus", 0, null);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }


    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once and cached, so every caller shares one presenter bound to this view.
        if (presenter == null) {
            presenter = new SignInPresenter(this);
        }
        return presenter;
    }

    @Override
    public void signInListSuccess(SignInListP signInList) {
        // A null result leaves the dialog as it was.
        if (signInList == null) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        subtitleView.setText(signInList.getTop_title());
        topTipView.setHtmlText(signInList.getTitle());
        // When sign-in is complete the button shows as selected and is disabled, so it no longer
        // gets clicks.
        submitButton.setSelected(presenter.isComplete());
        submitButton.setEnabled(!presenter.isComplete());
        // The first button sets the label and, if it has a client_url, the tag that the redirect
        // type reads. Without a usable first button the action button is hidden.
        if (signInList.getButtons() != null && !signInList.getButtons().isEmpty() && signInList.getButtons().get(0) != null) {
            submitButton.setText(signInList.getButtons().get(0).getContent());
            if (signInList.getButtons().get(0).getClient_url() != null && !signInList.getButtons().get(0).getClient_url().isEmpty()) {
                submitButton.setTag(signInList.getButtons().get(0).getClient_url());
            }
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    public interface ActionListener {
        void close();
        void onDismiss();
    }

}
