/*
 * Loads ad slots from the user API, hands them to a FishAdView, and handles ad clicks. loadFishAds
 * drops failed or error responses, then posts the three slots (first popup, top banner, first
 * float window) onto the main thread. onFishClicked opens the ad's action, stores apk-scheme ads
 * with the navigator, and reports the click along with clickFrom, which callers set beforehand
 * through setClickFrom.
 */
package app.presenter2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Fish;

import executor.AppExecutors;
import app.view.BaseView;
import views.FishAdView;
import app.api.Analytics;
import app.api.ApiFactory;
import app.api.UserApi;

public class FishAdPresenter extends BasePresenter {

  public FishAdView view;
  public UserApi fishModel;
  public String clickFrom;

  public FishAdPresenter(FishAdView view) {
    this.view = view;
    if (fishModel == null) {
      fishModel = ApiFactory.getUserApi();
    }
  }

  public void loadFishAds(int type, String action) {
    fishModel.loadFishes(type, action, new RequestDataCallback<FishesP>() {
      @Override
      public void dataCallback(final FishesP r) {
        super.dataCallback(r);
        // Null or error responses are dropped silently; checkCallbackData is not used here, so no
        // error feedback appears.
        if (r == null || !r.isErrorNone()) {
          return;
        }

        if (getViewOf(FishAdPresenter.this) == null) return;
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
          @Override
          public void run() {
            // Only the first entry of the pop and float_window lists is shown; the banner is
            // passed through even when getTop returns null.
            if (r.getPop() != null && r.getPop().size() != 0) {

              getViewOf(FishAdPresenter.this).onAdDialog(r.getPop().get(0));
            }

            getViewOf(FishAdPresenter.this).onAdBanner(r.getTop());

            if (r.getFloat_window() != null && r.getFloat_window().size() != 0) {
              getViewOf(FishAdPresenter.this).onAdFloat(r.getFloat_window().get(0));
            }
          }
        });
      }
    });
  }

  public static FishAdView getViewOf(FishAdPresenter instance) {
    return instance.view;
  }

  public void onFishClicked(Fish fish) {
    if (fish.getAction().startsWith("apk://") || fish.getAction().startsWith("apks://")) {
      fish.setClick_from(clickFrom);
      Analytics.getNavigator().putValue("apk_fish_click", fish);
    }
    showErrorUrl(fish.getAction());
    fishModel.reportFishClick(fish.getId(), clickFrom, "click", new RequestDataCallback<GeneralResultP>() {
      @Override
      public void dataCallback(GeneralResultP r) {
        super.dataCallback(r);
      }
    });
  }

  public void setClickFrom(String from) {
    clickFrom = from;
  }

  @Override
  public BaseView getView() {
    return view;
  }
}
