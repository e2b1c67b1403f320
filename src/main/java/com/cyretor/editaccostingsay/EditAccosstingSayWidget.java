/*
 * Shows a one-column list of messages in an editable screen and starts loading them through its
 * presenter once the widget is created. The presenter is created on the first call to
 * getPresenter, and the same instance is handed to the list adapter. The presenter reports status
 * changes back through updateItemStatus, which redraws the visible rows. A tap on the top-left
 * view closes the screen. A text watcher keeps a character counter up to date until the text
 * passes the length limit.
 */
package com.cyretor.editaccostingsay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.RingMessage;
import app.presenter2.BasePresenter;
import com.app.listener.ViewClickListener;
import com.app.views.WGridLayoutManager;
import com.module.newssteward.R;

public class EditAccosstingSayWidget extends BaseWidget implements EditRalvavelView {

    private TextView countView;
    private TextView topRightButton;
    private EditRalvavelPresenter presenter;
    private EditRalvavelAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * Upper bound checked by textWatcher; at or below it the counter is updated, above it a toast
     * is shown instead.
     */
    private final int maxLength = 20;

    public EditAccosstingSayWidget(Context context) {
        super(context);
    }

    public EditAccosstingSayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditAccosstingSayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_edit_ralvavel);
        countView = (TextView) findViewById(R.id.tv_count);
        topRightButton = (TextView) findViewById(R.id.btn_top_right);
        recyclerView = (RecyclerView) findViewById(R.id.rl_accossting);
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);

        WGridLayoutManager manager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(manager);
        adapter = new EditRalvavelAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Loading starts only after the base class has finished its own post-create work, so the
        // views built in onCreateContent already exist.
        presenter.loadMessages();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, topLeftClickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, so every later call returns the same presenter that the adapter holds.
        if (null == presenter) {
            presenter = new EditRalvavelPresenter(this);
        }
        return presenter;
    }

    @Override
    public void updateItemStatus(int position, int status) {
        // A position of -1 refreshes the whole list. For status -1 the edit, verify and delete
        // controls are hidden, the text field is disabled, the message's status text is set to
        // R.string.dai_shen_he and the row is rebound. Status 1 only hides the three controls, and
        // any other status changes nothing. If the row is off screen, findViewByPosition returns
        // null and nothing is updated, not even the message's status text.
        if (position == -1) {
            refreshAdapter();
            return;
        }
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                if (status == -1) {
                    view.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_edit_verify).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_delete).setVisibility(View.GONE);
                    RingMessage m = presenter.getMessage(position);
                    view.findViewById(R.id.et_accossting).setEnabled(false);
                    m.setStatus_text(getString(R.string.dai_shen_he));
                    // Rebinds the row so it reflects the status text just set on the message.
                    adapter.notifyItemChanged(position);
                } else if (status == 1) {
                    view.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_edit_verify).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_delete).setVisibility(View.GONE);

                }
            }
        }
    }

    private void refreshAdapter() {
        // Guards calls that arrive before onCreateContent has built the adapter and list.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private ViewClickListener topLeftClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The same listener could be attached to several views, so only the top-left view
            // closes the screen.
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, 12 characters show "12/20". At 21 characters the counter keeps its last
            // value and the toast appears, but the text itself is not shortened.
            if (s.length() <= maxLength) {
                countView.setText(s.length() + "/20");
            } else {
                showToast("最大限制为20");
            }
        }
    };
}
