/*
 * Adapts a list of TabMenu entries into ViewPager pages and tab titles, with each menu supplying a
 * fragment and title. Menus enter through addMenu, either one by one or through addTab, or as a
 * whole list through updateTabs, which rebuilds only when some title, style or selection flag
 * differs. The views must first be attached with bindViews, because notifyDataChanged reattaches
 * this adapter to them and moves both to currentIndex. Page ids come from fragment hash codes, so
 * replacing a fragment yields a fresh page instead of a cached one.
 */
package adapter2;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 用于viewpager的adapyter
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

	public ViewPager viewPager;

	public SlidingTabLayout tabLayout;

	public Map<String, String> fragmentTags;

	public List<TabMenu> tabMenus = new ArrayList<>();

	/**
	 * Position of the last added menu flagged as selected, or 0 after a rebuild with none flagged.
	 */
	public int currentIndex = 0;

	public TabFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentTags = new HashMap<>();
	}

	public void addTab(Fragment fragment, String title) {
		TabMenu tabMenu = new TabMenu();
		tabMenu.setTitle(title);
		tabMenu.setFragment(fragment);
		addMenu(tabMenu, false);
	}

	public void bindViews(ViewPager viewPager,SlidingTabLayout tabLayout) {
		this.viewPager = viewPager;
		this.tabLayout = tabLayout;
	}

	@Override
	public Fragment getItem(int i) {
		if(tabMenus.size()>0) {
			return tabMenus.get(i).getFragment();
		}else {
			return null;
		}
	}


	@Override
	public int getCount() {
		return tabMenus.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabMenus.get(position).getTitle();
	}

	public final boolean isSameMenu(TabMenu oldMenu,TabMenu newMenu){
		if(oldMenu ==null || newMenu==null ){
			return false;
		}
		return TextUtils.equals(oldMenu.getTitle() ,newMenu.getTitle()) &&
				TextUtils.equals(oldMenu.getStyle() ,newMenu.getStyle()) &&
				oldMenu.isIs_select() == newMenu.isIs_select();
	}

	/**
	 * Compares the two lists pairwise by position, so three old menus against three new ones with
	 * only the second title changed still counts as changed, and the whole list is rebuilt.
	 */
	public void updateTabs(List<TabMenu> tabMenuscp) {
		if (tabMenuscp==null){
			return;
		}
		boolean isChanged;
		if (tabMenuscp.size()== tabMenus.size()){
			int length = Math.min(tabMenuscp.size(), tabMenus.size());
			isChanged = false;
			for (int i = 0; i < length; i++) {
				if (!isSameMenu(tabMenuscp.get(i), tabMenus.get(i))) {
					isChanged = true;
					break;
				}
			}
		}else {
			isChanged = true;
		}
		MLog.e("tabmenus","isChanged "+isChanged);

		// An unchanged list leaves the pager and its current page untouched.
		if (!isChanged){
			return;
		}
		tabMenus.clear();
		// Reset before re-adding, because addMenu only moves currentIndex when a menu is selected.
		currentIndex=0;
		for (TabMenu tabMenu : tabMenuscp) {
			addMenu(tabMenu,false);
		}
		notifyDataChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			super.destroyItem(container, position, object);
		}catch (Exception e){

		}
	}

	/**
	 * Returns the fragment of the first held menu whose style and title both match, ignoring the
	 * selection flag.
	 */
	public Fragment getFragment2(TabMenu tabMenu) {
		if (tabMenu ==null || tabMenus.size() == 0) {
			return null;
		}
		for (TabMenu tabMenu2 : tabMenus) {
			if (TextUtils.equals(tabMenu.getStyle(), tabMenu2.getStyle()) && TextUtils.equals(tabMenu.getTitle(), tabMenu2.getTitle()) ) {
				return tabMenu2.getFragment();
			}
		}
		return null;
	}

	public static String makeFragmentTag(int containerId, long itemId) {
		return "android:switcher:" + containerId + ":" + itemId;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;// 解决刷新viewpager 中的fragment 不会刷新的问题
	}

	@Override
	public long getItemId(int position) {
		// The FragmentPagerAdapter base builds each fragment's tag from this id, as
		// makeFragmentTag does.
		return tabMenus.get(position).getFragment().hashCode();// 换了新的fragment时不再按位置取回旧的
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Keyed by class simple name, so two tabs with the same fragment class keep only the later
		// tag.
		String fragmentTag = fragment.getClass().getSimpleName();
		String createdTag = makeFragmentTag(container.getId(),
				getItemId(position));
		fragmentTags.put(fragmentTag, createdTag);
		return fragment;
	}

	/**
	 * 添加tab
	 * @param tabMenu  标签
	 */
	public void addMenu(TabMenu tabMenu,boolean isNotify) {
		// Menus without a fragment are dropped before getting an index, so indexes stay equal to
		// list positions.
		if(tabMenu == null || tabMenu.getFragment() == null) return;
		tabMenu.setIndex(tabMenus.size());
		if(tabMenu.isIs_select()){
			currentIndex = tabMenu.getIndex();
		}
		tabMenus.add(tabMenu);
		if(isNotify && tabLayout != null && viewPager != null) {
			tabLayout.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex, true);
		}
	}


	public List<Fragment> getFragments() {
		List<Fragment> fragments = new ArrayList<>();
		if (tabMenus != null && tabMenus.size() > 0) {
			for (TabMenu menu : tabMenus) {
				fragments.add(menu.getFragment());
			}
		}
		return fragments;
	}

	public void notifyDataChanged() {
		// Setting the adapter again makes the ViewPager recreate its pages.
		if(viewPager !=null  && tabLayout!=null) {
			try {
				viewPager.setAdapter(this);
				tabLayout.setViewPager(viewPager);
				MLog.e("tabmenu","notifyData "+currentIndex);
				viewPager.setCurrentItem(currentIndex,true);// 切换到其他标签
				tabLayout.setCurrentTab(currentIndex);// 切换到其他标签
			}catch (Exception e){
			}
		}
	}

}
