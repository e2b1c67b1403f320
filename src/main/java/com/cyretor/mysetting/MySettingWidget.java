/*
 * Settings screen with a menu list, a logout button, and a one-time spotlight guide on the
 * charge-setting entry. onAfterCreate attaches a MenuAdapter built on the lazily created presenter
 * and calls loadData. On each resume, if no guide is showing, the user is not restricted, sex is 0
 * and the stored flag is still true, the guide is scheduled one second later. Dismissing the guide
 * clears the flag, and the back key is consumed while the guide is up.
 */
package com.cyretor.mysetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter2.BaseRequestPresenter;

import guide.GuideView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.dialog.ExitLoginDialog;
import com.app.model.protocol.bean.AppMenu;
import com.app.util.SPManager;
import com.app.views.WLinearLayoutManager;
import com.bravatro.cyretor.view.HintView;

import app.calldialog.CallDialogController;

import java.util.ArrayList;
import java.util.List;

import setting.MenuAdapter;
import setting.MySettingPresenter;
import setting.MySettingView;

public class MySettingWidget extends BaseWidget implements MySettingView {

    public MySettingPresenter presenter;
    public RecyclerView menuList;

    public GuideView guideView;
    /**
     * Passed to GuideView index-aligned with the three lists below; each holds one entry.
     */
    public int[] guideIconResIds = new int[]{
            R.mipmap.icon_guide_charge_setting
    };

    /**
     * Filled the first time showChargeGuide runs and reused afterwards, so later showings target
     * the view captured on that first run.
     */
    public List<View> guideTargetViews = new ArrayList<>();
    public List<HintView.Direction> guideAlignments = new ArrayList<>();
    public List<Integer> guideTextResIds = new ArrayList<>();

    public MySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidget(Context context) {
        super(context);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null)
            presenter = new MySettingPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_setting);
        menuList = findViewById(R.id.rv_menu);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        MenuAdapter menuAdapter = new MenuAdapter(presenter);
        menuList.setLayoutManager(new WLinearLayoutManager(getContext()));
        menuList.setAdapter(menuAdapter);
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideView != null && guideView.isShowing()) {
            return;
        }

        // The flag defaults to true when the key is missing, so the guide keeps being offered
        // until it is dismissed once.
        if (!presenter.isRestricted() && presenter.getUser().getSex() == 0 && SPManager.getInstance().getBoolean("show_guide_charge_setting", true)) {
            menuList.postDelayed(() -> showChargeGuide(), 1000);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the back key is swallowed while the guide shows; every other key reaches the
            // base handler.
            if (guideView != null && guideView.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showChargeGuide() {
        // Finds the menu by an exact title match. If no entry matches, nothing is shown and the
        // flag stays true, so the check repeats on the next resume.
        List<AppMenu> appMenus = presenter.getUser().getSetting_menus();
        int position = -1;
        for (int i = 0; i < appMenus.size(); i++) {
            if (TextUtils.equals(appMenus.get(i).getTitle(), "收费设置")) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            return;
        }

        if (guideTargetViews.size() == 0) {
            // The menu index is used as the child index of the list.
            guideTargetViews.add(menuList.getChildAt(position));
        }

        if (guideAlignments.size() == 0) {
            guideAlignments.add(HintView.Direction.LEFT_TOP);
        }

        if (guideTextResIds.size() == 0) {
            guideTextResIds.add(R.mipmap.icon_guide_chat_charge_finish);
        }

        guideView = new GuideView(getActivity(), guideTargetViews, guideIconResIds, guideAlignments, guideTextResIds);
        guideView.show(0);
        // Dismissing the guide stores false, so the check in onResume stops showing it.
        guideView.setOnDismissListener(() -> disableChargeGuide());
    }

    public static void disableChargeGuide() {
        SPManager.getInstance().putBoolean("show_guide_charge_setting", false);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_Log_out, logoutClickListener);
    }

    public ViewClickListener logoutClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_Log_out) {
                // Logout is ignored entirely while a call is active.
                if (CallDialogController.getInstance().hasActiveCall()) {
                    return;
                }
                ExitLoginDialog dialog = new ExitLoginDialog(getActivity());
                // The dialog's onCancel callback is what calls presenter.logout().
                dialog.setCallback(new ExitLoginDialog.Callback() {
                    @Override
                    public void onCancel() {
                        presenter.logout();
                    }
                });
                dialog.show();
            }
        }
    };

}
