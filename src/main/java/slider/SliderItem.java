package slider;

// 轮播广告中的一项: 点击时打开其链接
public interface SliderItem {
    String getUrl();

    interface OnItemSelectListener {
        void onItemSelect(SliderItem slider);
    }
}
