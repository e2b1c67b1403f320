package tab;

// 含分页标签的页面: 子页面据此得知当前选中的分页
public interface TabHostListener {
    int getCurrentFragmentIndex();
}
