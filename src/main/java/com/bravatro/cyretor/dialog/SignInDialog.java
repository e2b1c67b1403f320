/*
 * Runs a daily sign-in prompt as a centered, full-width dialog whose list, texts and button state
 * all come from a SignInPresenter. Construction wires the views and asks the presenter for the
 * list, and the presenter answers through signInListSuccess or signInSuccess. A successful sign-in
 * closes this dialog, shows a result dialog on the current activity and reloads the list.
 * Dismissing tears down the presenter, logs an analytics event and tells the listener.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import app.api.Analytics;
import app.dialog.BaseDialog;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import app.presenter2.BaseRequestPresenter;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;
import app.adapter.SignInAdapter;
import app.presenter.SignInPresenter;
import iview.SignInView;

public class SignInDialog extends BaseDialog implements SignInView {
    private SignInPresenter presenter;

    public SignInDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_sign_in_layout);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Back and outside taps are ignored, so only the close icon or a successful sign-in closes
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adapter = new SignInAdapter(presenter);
        recyclerView = findViewById(R.id.recyclerview);
        signButton = findViewById(R.id.tv_sign);
        subtitleView = findViewById(R.id.tv_subtitle);
        topTipView = findViewById(R.id.tv_top_tip);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // In four columns the last item takes two cells. With a count of 7, positions 0 to
                // 5 fill row one and half of row two, and position 6 fills the rest of row two.
                if (position == presenter.getSignInCount() - 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        // The result comes back asynchronously through signInListSuccess.
        presenter.loadSignInList();
    }


    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // The close icon and the sign button share this listener, so the view id picks the
            // action.
            if (id == R.id.iv_close) {
                dismiss();
            } else if (id == R.id.tv_sign) {
                presenter.requestSignIn();
            }
        }
    };
    private SignInAdapter adapter;
    private RecyclerView recyclerView;
    private TextView signButton;
    private AnsenTextView subtitleView;
    private HtmlTextView topTipView;
    private ActionListener listener;

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // The presenter is destroyed after the window closes, and only then is the listener told.
        presenter.onDestroy();
        Analytics.getInstance().trackEvent("daily_bonus", 0, null);//关掉弹窗
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void signInListSuccess(SignInListP p) {
        // A null result leaves the current views unchanged.
        if (p == null) {
            return;
        }
        if (adapter != null) {
            // The adapter is handed no new list here, only told to redraw.
            adapter.notifyDataSetChanged();
        }
        subtitleView.setText(p.getTop_title());
        topTipView.setHtmlText(p.getTitle());
        // One completion flag sets three things on the button: selected, disabled and the
        // signed-in label.
        signButton.setSelected(presenter.isComplete());
        signButton.setEnabled(!presenter.isComplete());
        signButton.setText(presenter.isComplete()?"已签到":"立即签到");
    }

    @Override
    public void signInSuccess(SignIn signIn) {
        // Dismissing first means onDismiss fires before the result dialog appears.
        dismiss();
        AppCompatActivity appCompatActivity = BaseRuntimeData.getInstance().getCurrentActivity();
        // Without a current activity no result dialog is shown, but the list is still reloaded.
        if(appCompatActivity!=null){
            SignInSucceedDialog resultDialog = new SignInSucceedDialog(appCompatActivity, signIn);
            // The same listener is passed on, which works because ActionListener also extends
            // CloseListener.
            resultDialog.setListener(listener);
            resultDialog.show();
        }
        presenter.loadSignInList();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // The presenter is created lazily once and reused on every later call.
        if (presenter == null) {
            presenter = new SignInPresenter(this);
        }
        return presenter;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener extends SignInSucceedDialog.CloseListener {
        void onDismiss();
    }
}
