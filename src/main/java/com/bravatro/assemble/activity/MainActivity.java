package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.model.form.TabbarForm;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.api.Analytics;
import app.chatlist.ChatListFragment;
import app.person.PersonFragment;
import app.presenter2.HomePresenter;
import app.yuanfen.tab.YuanFenTabFragment;
import dynamic.detail.DynamicFeedFragment;
import views.HomeView;

// 主页: 底部标签由客户端配置的 main_menus 决定 (home 缘分 / feed 动态 / message 消息 / me 我的), tabbar:// 选中标签
public class MainActivity extends BaseActivity implements HomeView {
    public static final String TAB_HOME = "home";
    public static final String TAB_FEED = "feed";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_ME = "me";

    public HomePresenter presenter;
    public List<TabMenu> tabMenus = new ArrayList<>();
    public LinearLayout tabBar;
    public String currentCode;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        tabBar = findViewById(R.id.ll_tabs);
        presenter = new HomePresenter(this);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.onAttach(this);
        presenter.buildTabMenuMap();
        initTabs();
        presenter.initPush();
        String code = tabFromIntent();
        selectTab(code != null && findMenu(code) != null ? code : defaultCode());
        // 点按通知栏 (NotificationHelper) 打开主页时带来的链接
        String url = getIntent().getStringExtra("client_url");
        if (!TextUtils.isEmpty(url)) Analytics.getNavigator().openUrl(url);
    }

    public void initTabs() {
        List<TabMenu> menus = presenter.getMainMenus();
        for (TabMenu menu : menus == null ? defaultMenus() : menus) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(menu.getCode());
            if (fragment == null) fragment = createFragment(menu.getCode());
            if (fragment == null) continue;
            menu.setFragment(fragment);
            tabMenus.add(menu);
            TextView tab = new TextView(this);
            tab.setText(menu.getTitle());
            tab.setTag(menu.getCode());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
            tab.setOnClickListener(tabClickListener);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (tabMenus.size() <= 1) tabBar.setVisibility(View.GONE);
    }

    // 服务器没有下发 main_menus 时的标签
    public List<TabMenu> defaultMenus() {
        List<TabMenu> list = new ArrayList<>();
        String[][] items = {{TAB_HOME, "首页"}, {TAB_FEED, "动态"}, {TAB_MESSAGE, "消息"}, {TAB_ME, "我的"}};
        for (String[] item : items) {
            TabMenu menu = new TabMenu();
            menu.setCode(item[0]);
            menu.setTitle(item[1]);
            list.add(menu);
        }
        return list;
    }

    public Fragment createFragment(String code) {
        if (TAB_HOME.equals(code)) return new YuanFenTabFragment();
        if (TAB_FEED.equals(code)) return new DynamicFeedFragment();
        if (TAB_MESSAGE.equals(code)) return new ChatListFragment();
        if (TAB_ME.equals(code)) return new PersonFragment();
        return null;
    }

    public String defaultCode() {
        for (TabMenu menu : tabMenus) {
            if (menu.isIs_select()) return menu.getCode();
        }
        return tabMenus.isEmpty() ? null : tabMenus.get(0).getCode();
    }

    // tabbar://name=xxx 传来的 TabbarForm, 或 openMain/openChatList 传来的字符串 (标签名, 否则打开消息标签)
    public String tabFromIntent() {
        Object form = getParam();
        if (form instanceof TabbarForm && ((TabbarForm) form).getParams() != null) {
            Object name = ((TabbarForm) form).getParams().get("name");
            if (name != null) return String.valueOf(name);
        }
        String str = getParamStr();
        if (TextUtils.isEmpty(str)) return null;
        return findMenu(str) != null ? str : TAB_MESSAGE;
    }

    public TabMenu findMenu(String code) {
        for (TabMenu menu : tabMenus) {
            if (TextUtils.equals(menu.getCode(), code)) return menu;
        }
        return null;
    }

    public void selectTab(String code) {
        TabMenu menu = findMenu(code);
        if (menu == null || TextUtils.equals(code, currentCode)) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (TabMenu other : tabMenus) {
            if (other != menu && other.getFragment().isAdded()) transaction.hide(other.getFragment());
        }
        if (menu.getFragment().isAdded()) transaction.show(menu.getFragment());
        else transaction.add(R.id.fl_content, menu.getFragment(), code);
        transaction.commitAllowingStateLoss();
        currentCode = code;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            tab.setSelected(TextUtils.equals((String) tab.getTag(), code));
        }
    }

    public ViewClickListener tabClickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View view) {
            selectTab((String) view.getTag());
        }
    };

    public boolean isChatTabSelected() {
        return TextUtils.equals(currentCode, TAB_MESSAGE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String code = tabFromIntent();
        if (code != null) selectTab(code);
    }

    @Override
    public void showNewUserGuide() {
        // 新用户引导在首页标签内显示
        selectTab(TAB_HOME);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
