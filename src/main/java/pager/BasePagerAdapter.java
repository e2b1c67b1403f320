package pager;

import androidx.viewpager.widget.PagerAdapter;

// ViewPager 适配器基类 (子类自己创建、回收页面)
public abstract class BasePagerAdapter extends PagerAdapter {
}
