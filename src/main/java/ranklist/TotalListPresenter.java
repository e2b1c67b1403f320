package ranklist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TotalListP;
import com.app.model.protocol.bean.UserTotal;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;

/**
 * 群排行榜: 财富榜 / 魅力榜
 */
public class TotalListPresenter extends BasePresenter {
    public static final String TYPE_FORTUNE = "fortune";
    public static final String TYPE_CHARM = "charm";

    public TotalListRefreshView view;
    public int groupId;
    public String rankType = TYPE_FORTUNE;
    public TotalListP rankPage = new TotalListP();
    public List<UserTotal> rankList = new ArrayList<>();

    public TotalListPresenter(TotalListRefreshView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getNavigator() {
        return getDataStore();
    }

    // 排行榜所属的群
    public void setType(int groupId) {
        this.groupId = groupId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankType() {
        return rankType;
    }

    public TotalListP getRankPage() {
        return rankPage;
    }

    public List<UserTotal> getRankList() {
        return rankList;
    }

    public void refreshRank(String type) {
        rankPage = new TotalListP();
        loadRank(type, true);
    }

    public void loadMoreRank(String type) {
        if (rankPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        loadRank(type, false);
    }

    public void loadRank(final String type, final boolean refresh) {
        ApiFactory.getGroupChatService().requestTotalList(groupId, type, new RequestDataCallback<TotalListP>() {
            @Override
            public void dataCallback(TotalListP response) {
                view.requestDataFinish();
                if (!checkCallbackData(response, true) || !type.equals(rankType)) {
                    return;
                }
                if (response.isErrorNone()) {
                    rankPage = response;
                    if (refresh) {
                        rankList.clear();
                    }
                    if (response.getRanks() != null) {
                        rankList.addAll(response.getRanks());
                    }
                    view.refreshFinish(true);
                } else {
                    view.showToast(response.getError_reason());
                    view.refreshFinish(false);
                }
            }
        });
    }
}
