package pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 礼物面板的分页, 每页一个礼物网格
 */
public class GiftPagerAdapter extends PagerAdapter {
    public View[] pages;

    public GiftPagerAdapter(View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages[position];
        if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // 礼物选中状态等变化后刷新各页的网格
    public void notifyChanged() {
        for (View page : pages) {
            if (page instanceof AdapterView && ((AdapterView<?>) page).getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) ((AdapterView<?>) page).getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
