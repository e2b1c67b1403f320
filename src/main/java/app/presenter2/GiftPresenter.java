/*
 * Backs the gift panel and combo overlay: it loads gift groups, count options and the diamond
 * balance, tracks the selected group and its gift list, and sends gifts to a target user. The
 * constructor subscribes to "order" events on the shared event bus, so a recharge order updates
 * the user item shown in the panel, and onDestroy unsubscribes. Selection state is only meaningful
 * after loadGifts succeeds, since giftListCallback fills giftPs, gifts, selectNumbers and
 * recharge. setTargetUserId should run before sendGiftWithCheck, which refuses -1.
 */
package app.presenter2;

import android.text.TextUtils;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.SelectNumber;
import com.app.util.MLog;
import com.app.util.WLog;

import java.util.ArrayList;
import java.util.List;

import app.websocket.DataListener;
import app.websocket.EventBusHolder;
import app.view.BaseView;
import com.app.views.GiftView;
import app.api.ApiFactory;
import app.api.GiftApi;

public class GiftPresenter extends BasePresenter implements DataListener {

  public GiftPanelView giftView;
  public GiftApi giftModel;
  /**
   * Gifts of the selected group, refilled on each setSelectedGift.
   */
  public List<Gift> gifts;
  /**
   * Recipient id; only -1 is refused by sendGiftWithCheck, and any other value, the default 0
   * included, is sent as is.
   */
  public int targetUserId;
  public Recharge recharge;
  /**
   * Sent with every fetch and send request; empty until setSendStatSource is called.
   */
  public String sendStatSource = "";
  public GiftP selectedGiftP;
  public List<SelectNumber> selectNumbers;
  public List<GiftP> giftPs;
  public int selectedNumber;
  /**
   * Holds the diamond_amount of the last gift-list response that contained ranks.
   */
  public int lastSendCount;

  // 礼物面板 (GiftView) 与连击浮层 (GiftComboView) 共用
  public interface GiftPanelView extends BaseView {
    void onUserItemChanged(com.app.model.protocol.bean.UserItem userItem);

    void onGiftSent(Gift gift);

    void onDataLoaded(int diamond);
  }

  public GiftPresenter(GiftPanelView giftView) {
    this.giftView = giftView;
    this.giftModel = ApiFactory.getGiftApi();
    this.gifts = new ArrayList<>();
    this.selectNumbers = new ArrayList<>();
    this.giftPs = new ArrayList<>();
    // Registers under this class as key for "order" events, which arrive in onData; onDestroy
    // unregisters with the same key.
    EventBusHolder.getInstance().register(GiftPresenter.class, "order", false, this);
  }

  public void loadGifts(final String mode, final String targetUserId) {

    giftModel.fetchGifts(mode, targetUserId, sendStatSource, giftListCallback);
  }

  public GiftP getSelectedGiftP() {
    return selectedGiftP;
  }


  public List<Gift> getGifts() {
    return gifts;
  }

  public int getTargetUserId() {
    return targetUserId;
  }

  @Override
  public void onData(String type, List data) {
    if (TextUtils.equals(type, "order")) {
      // Only the first element is read and cast to RechargeOrder; the panel hears of the balance
      // only when its account_type is 1.
      RechargeOrder order = (RechargeOrder) data.get(0);
      if (order.getBalance() != null) {
        if (order.getBalance().getAccount_type() == 1) {
          giftView.onUserItemChanged(order.getBalance());
        }
      }
    }
  }

  @Override
  public void onStatus(int status) {

  }

  public void sendGift(Gift gift, int count, String mode) {
    // Bag gifts go through sendBagGift with source "bag". Both branches handle the reply the same
    // way: hide the progress, pass checkCallbackData with feedback on, then report success through
    // onGiftSent plus a send_gift statistic, or toast error_reason.
    if (gift.isBagGift()) {
      //背包礼物发送
      giftModel.sendBagGift("bag", mode, String.valueOf(targetUserId), gift.getId(), count, sendStatSource, new RequestDataCallback<Gift>() {
        @Override
        public void dataCallback(Gift data) {

          giftView.hideProgress();
          if (!checkCallbackData(data, true)) {
            return;
          }
          WLog.i("meriel", "sendGift ErrorCode " + data.getError_code());
          WLog.i("meriel", "sendGift Error_reason " + data.getError_reason());
          if (data.getError() == 0) {
            giftView.onGiftSent(data);
            RuntimeData.getInstance().addStatisticalEvent("send_gift", "送礼物");
          } else {
            giftView.showToast(data.getError_reason());
          }
        }
      });
    } else {
      giftModel.sendGift(mode, String.valueOf(targetUserId), gift.getId(), count, sendStatSource, new RequestDataCallback<Gift>() {

        @Override
        public void dataCallback(Gift data) {
          giftView.hideProgress();
          if (!checkCallbackData(data, true)) {
            return;
          }
          WLog.i("meriel", "sendGift ErrorCode " + data.getError_code());
          WLog.i("meriel", "sendGift Error_reason " + data.getError_reason());
          if (data.getError() == 0) {
            giftView.onGiftSent(data);
            RuntimeData.getInstance().addStatisticalEvent("send_gift", "送礼物");
          } else {
            giftView.showToast(data.getError_reason());
          }
        }
      });
    }
  }

  public void sendGiftWithCheck(Gift gift, int count, String mode) {
    // -1 means no recipient chosen; progress is shown only when a request follows, and sendGift's
    // callbacks hide it.
    if (targetUserId == -1) {
      getDataStore().showToast("请选择要发送的用户");
    } else {
      giftView.showProgress(R.string.loading, false, true);
      sendGift(gift, count, mode);
    }
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside the current gifts list.
   */
  public Gift getGift(int index) {
    return gifts.get(index);
  }

  public String getSendStatSource() {
    return sendStatSource;
  }

  public List<GiftP> getGiftPs() {
    return giftPs;
  }

  public int getSelectedNumber() {
    return selectedNumber;
  }

  /**
   * Created with flags false, false and this presenter. requestDataFinish runs before the data
   * check so the view leaves its loading state even on failure, and checkCallbackData runs without
   * feedback.
   */
  public RequestDataCallback<GiftListP> giftListCallback = new RequestDataCallback<GiftListP>(false, false, this) {
    @Override
    public void dataCallback(GiftListP data) {
      giftView.requestDataFinish();
      if (!checkCallbackData(data, false)) {
        return;
      }
      if (data.getError() == 0) {
        recharge = data.getRecharge();
        // With ranks present, the first group becomes the selection and its gifts fill the list;
        // without ranks, the previous selection stays. Example: ranks [A, B] selects A and copies
        // A's gifts into gifts.
        if (data.getRanks() != null && data.getRanks().size() > 0) {
          giftPs.clear();
          giftPs.addAll(data.getRanks());
          selectedGiftP = giftPs.get(0);
          setSelectedGift(data.getRanks().get(0));
          lastSendCount = data.getDiamond_amount();
        }
        if (data.getNum_options() != null && data.getNum_options().size() > 0) {
          selectNumbers.addAll(data.getNum_options());
        }
        // Writes the balance into the cached user before notifying the view with the same amount.
        getUser2().getDiamond_info().setAmount(data.getDiamond_amount());
        giftView.onDataLoaded(data.getDiamond_amount());
      } else {
        giftView.showToast(data.getError_reason());
      }
    }
  };

  public void setSelectedGift(GiftP selectedGift) {
    this.selectedGiftP = selectedGift;
    gifts.clear();
    // Bag groups use their props; other groups, and bag groups whose props are null, use getGifts,
    // and a null list there leaves gifts empty.
    if (selectedGift.isBagGift() && selectedGift.getProps() != null) {
      gifts.addAll(selectedGift.getProps());
    } else {
      if (selectedGift.getGifts() != null)
        gifts.addAll(selectedGift.getGifts());
    }
  }

  public List<SelectNumber> getSelectNumbersList() {
    return selectNumbers;
  }

  public void setSelectedNumber(int sendNum) {
    selectedNumber = sendNum;
  }

  public void setSendStatSource(String statSource) {
    sendStatSource = statSource;
  }

  public Recharge getRecharge() {
    return recharge;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribes from "order" events after the base teardown.
    EventBusHolder.getInstance().unregister(GiftPresenter.class);
    MLog.i("kovan", "GiftPresenter 销毁");
  }

  public void setTargetUserId(int userId) {
    targetUserId = userId;
  }

  public void showToastRes(int resId) {
    giftView.showToast(resId);
  }

  public int getLastSendCount() {
    return lastSendCount;
  }

  @Override
  public BaseView getView() {
    return giftView;
  }
}
