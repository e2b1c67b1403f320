/*
 * View contract for the nearby screen: tabs, page switching, follow state by position and a
 * loading flag.
 */
package app.nearby;

import com.app.model.protocol.bean.TabMenu;

import app.view.BaseView;

import java.util.List;

public interface NearbyView extends BaseView{
    void showTabs(List<TabMenu> tabs);
    void showPage(int position);
    void setFollowState(boolean hasFollow, int pos);
    void setLoading(boolean mIsLoading);
}
