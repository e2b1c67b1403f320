/*
 * Maps each chat message to a row layout and uses the layout resource id itself as the view type,
 * so resolveLayoutId can return it unchanged. Subclasses must set chatData, the presenter that
 * messages are read from by position. Besides choosing layouts, getViewType posts exchange events
 * for incoming WeChat-exchange requests and location exchanges.
 */
package app.chat2;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.EventBusExchange;
import com.cyretor.chat.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

public abstract class ChatMsgBaseAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public ChatPresenter chatData;

    @Override
    public int getDefaultLayoutId() {
        // Layouts come only from getViewType, so there is no default layout id.
        return 0;
    }

    @Override
    public int resolveLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public int getViewType(int position) {
        ChatMsgDM chatMsgDM = this.chatData.getMessageAt(position);
        if (chatMsgDM == null) {
            // A missing message gives type 0, the same value as the default layout id.
            return 0;
        }
        if (chatMsgDM.isTip()) {
            return R.layout.item_msg_tip;
        }
        // Text and text-gift messages skip this chain and reach the text layouts at the end.
        if (!chatMsgDM.isText() && !chatMsgDM.isTextGift()) {
            if (chatMsgDM.isImage()) {
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_img_right : R.layout.item_msg_img_left;
            }
            if (chatMsgDM.isAudio()) {
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_audio_right : R.layout.item_msg_audio_left;
            }
            if (chatMsgDM.isGift()) {
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_gift_right : R.layout.item_msg_gift_left;
            }
            // Finger and dice games share one pair of layouts.
            if (chatMsgDM.isGameFinger() || chatMsgDM.isGameDice()) {
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_game_right : R.layout.item_msg_game_left;
            }
            if (chatMsgDM.isDynamic()) {
                return R.layout.item_msg_dynamic;
            }
            if (chatMsgDM.isCall()) {
                // Call messages use the left banner whoever sent them.
                return R.layout.item_msg_dialog_banner_left;
            }
            if (chatMsgDM.isDialogVideo() || chatMsgDM.isDialogAudio()) {
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_dialog_right : R.layout.item_msg_dialog_left;
            }
            if (chatMsgDM.isExchangeWechat()) {
                if (TextUtils.equals(chatMsgDM.getAction(), "request")) {
                    if (!chatMsgDM.isSelfSend()) {
                        // The event is posted each time the view type of this position is queried,
                        // so it can fire more than once for the same incoming message.
                        EventBus.getDefault().post(new EventBusExchange(28, chatMsgDM.getSender().getId()));
                    }
                    return chatMsgDM.isSelfSend() ? R.layout.item_msg_wechat_right : R.layout.item_msg_wechat_left;
                } else if (TextUtils.equals(chatMsgDM.getAction(), "agree")) {
                    // An agreed exchange uses one layout for both sides. Any other action falls
                    // through to the tip layout below.
                    return R.layout.item_msg_change_wechat_left;
                }
            } else if (chatMsgDM.isExchangeLocation()) {
                if (!chatMsgDM.isSelfSend()) {
                    EventBus.getDefault().post(new EventBusExchange(29, chatMsgDM.getSender().getId()));
                }
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_location_right : R.layout.item_msg_location_left;
            } else if (chatMsgDM.isExchangeLocationMap()) {
                return chatMsgDM.isSelfSend() ? R.layout.item_msg_exchange_location_right : R.layout.item_msg_exchange_location_left;
            } else if (chatMsgDM.isUsercard()) {
                return R.layout.item_msg_user_card;
            } else {
                if (chatMsgDM.isTipContent()) {
                    return R.layout.item_msg_tip_content;
                }
            }
            // Any message matched by none of the checks above is shown as a tip.
            return R.layout.item_msg_tip;
        }
        return chatMsgDM.isSelfSend() ? R.layout.item_msg_text_right : R.layout.item_msg_text_left;
    }
}
