/*
 * Fetches the quick-phrase list for FastWordView into a list owned by this presenter and reports
 * taps on a phrase back to the view by index. The view reads items through
 * getFastWords/getFastWord once onFastWordsLoaded fires.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.bean.FastWord;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import views.FastWordView;
import app.api.ApiFactory;
import app.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class FastWordPresenter extends BasePresenter{

    FastWordView view;
    private List<FastWord> fastWords;
    private UserApi dataService;

    public FastWordPresenter(FastWordView fastword){
        view = fastword;
        dataService = ApiFactory.getUserApi();
        fastWords = new ArrayList<FastWord>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 获取快捷短语
    public void loadFastWords() {
        // The progress indicator is hidden as soon as the callback arrives, before the response is
        // checked, so it closes on failure too.
        view.showProgress();
        dataService.loadFastWords(new RequestDataCallback<FastWordListP>() {
            @Override
            public void dataCallback(FastWordListP protocol) {
                view.hideProgress();
                if (!checkCallbackData(protocol, true)) {
                    return;
                }
                if (protocol.isErrorNone()) {
                    // Replaces the contents rather than the list object, so a reference already
                    // held by getFastWords stays valid.
                    fastWords.clear();
                    fastWords.addAll(protocol.getFast_words());
                    view.onFastWordsLoaded();
                }
            }
        });
    }

    public List<FastWord> getFastWords(){
        return fastWords;
    }

    public FastWord getFastWord(int index){
        // The index must be within the last loaded list; before the first load the list is empty
        // and any index throws.
        return fastWords.get(index);
    }

    public void selectFastWord(int index) {
        view.onFastWordSelected(index);
    }

}
