/*
 * Feeds a ViewPager from fragments added in order, with page titles kept in a parallel list. Each
 * instantiated fragment's pager tag is recorded under its class's simple name. Every item reports
 * POSITION_NONE, so a data change recreates all pages.
 */
package adapter2;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 用于viewpager的adapyter
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Maps a class simple name to a pager tag; two fragments of the same class share a key, so the
	 * one instantiated later replaces the earlier entry.
	 */
	public Map<String, String> fragmentTags;


	public final List<Fragment> fragments;
	public final List<String> titles;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);

		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		this.fragmentTags = new HashMap<>();
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int i) {

		if (fragments == null || fragments.size() == 0) {
			return null;
		}
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * titles is filled only by addFragmentWithTitle, so a title exists for a position only if
	 * every fragment up to it was added that way.
	 */
	@Override
	public CharSequence getPageTitle(int position) {

		return titles.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;// 解决刷新viewpager 中的fragment 不会刷新的问题
	}

	/**
	 * Same tag form FragmentPagerAdapter gives the fragments it adds; for example, container id 7
	 * and item id 2 give "android:switcher:7:2".
	 */
	public static String makeFragmentTag(int containerId, long itemId) {
		return "android:switcher:" + containerId + ":" + itemId;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		String fragmentTag = fragment.getClass().getSimpleName();
		// With the default getItemId, the item id is the page position.
		String createdTag = makeFragmentTag(container.getId(),
				getItemId(position));
		fragmentTags.put(fragmentTag, createdTag);
		return fragment;
	}


	public void addFragmentWithTitle(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

}
