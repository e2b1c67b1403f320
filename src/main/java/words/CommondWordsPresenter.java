package words;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.bean.CommondWordsInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 常用语: 分页加载 /api/fast_words, 删除自定义常用语
 */
public class CommondWordsPresenter extends BasePresenter {
    public CommondWordsView view;
    public CommondWordP pageData = new CommondWordP();
    public List<CommondWordsInfo> words = new ArrayList<>();

    public CommondWordsPresenter(CommondWordsView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getAppController() {
        return getDataStore();
    }

    public List<CommondWordsInfo> getWords() {
        return words;
    }

    public CommondWordP getPageData() {
        return pageData;
    }

    public CommondWordsInfo getWord(int position) {
        return position >= 0 && position < words.size() ? words.get(position) : null;
    }

    public void refreshWords() {
        pageData = new CommondWordP();
        loadWords(1);
    }

    public void loadMoreWords() {
        loadWords(pageData.getCurrent_page() + 1);
    }

    public void loadWords(final int page) {
        com.app.model.net.HTTPCaller.Instance().get(CommondWordP.class, UserImpl.url("/api/fast_words", "page", page), new RequestDataCallback<CommondWordP>() {
            @Override
            public void dataCallback(CommondWordP result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) return;
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                pageData = result;
                if (page == 1) words.clear();
                if (result.getFast_words() != null) words.addAll(result.getFast_words());
                view.onWordsLoaded(result);
            }
        });
    }

    public void deleteWord(final int position) {
        final CommondWordsInfo word = getWord(position);
        if (word == null) return;
        UserApi.post("/api/fast_words/delete", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true)) return;
                if (result.isErrorNone()) {
                    words.remove(word);
                    view.notifyWordsChanged();
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }, "id", word.getId());
    }

    public void selectWord(int position) {
        CommondWordsInfo word = getWord(position);
        if (word != null) view.onWordSelected(word.getContent());
    }
}
