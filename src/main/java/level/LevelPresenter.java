package level;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.LevelOptions;
import com.app.model.protocol.bean.LevelOptionsInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;

// 魅力/财富等级表
public class LevelPresenter extends BasePresenter {
    public CallManager view;
    public String type;
    public List<LevelOptionsInfo> levels = new ArrayList<>();

    public LevelPresenter(CallManager view) {
        this.view = view;
    }

    public void loadLevel(String type) {
        this.type = type;
        view.showProgress();
        ApiFactory.getUserApi().loadLevelOptions(type, new RequestDataCallback<LevelOptions>() {
            @Override
            public void dataCallback(LevelOptions obj) {
                view.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == 0) {
                        levels.clear();
                        if (obj.getLevels() != null) levels.addAll(obj.getLevels());
                        view.onDataLoaded(!levels.isEmpty());
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    public List<LevelOptionsInfo> getLevels() {
        return levels;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
