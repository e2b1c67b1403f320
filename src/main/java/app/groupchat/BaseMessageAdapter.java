/*
 * Maps each chat position to a layout resource id that doubles as the view type, so
 * resolveLayoutId can hand the same value back as the layout to inflate. The message kind picks
 * the layout family, and isSelfSend picks the right-hand or left-hand variant.
 */
package app.groupchat;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import com.app.model.protocol.bean.Chat;
import com.cyretor.groupchat.R;

public abstract class BaseMessageAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public GroupChatPresenter presenter;

    @Override
    public int getViewType(int position) {
        // The checks run in a fixed order, so a chat for which several kind tests hold gets the
        // first matching layout, with tip taking priority over text and the rest.
        Chat chat = presenter.getChat(position);
        // A missing chat at the position falls back to the tip layout.
        if (chat == null) {
            return R.layout.item_group_msg_tip;
        }

        // 通知
        if (chat.isTip()) {
            return R.layout.item_group_msg_tip;
        }

        // 文本
        if (chat.isText() || chat.isTextMention()) {
            if (chat.isSelfSend()) {
                return R.layout.item_group_msg_text_right;
            }
            return R.layout.item_group_msg_text_left;
        }

        // 图片
        if (chat.isImage()) {
            if (chat.isSelfSend()) {
                return R.layout.item_group_msg_img_right;
            }
            return R.layout.item_group_msg_img_left;
        }

        // 语音
        if (chat.isAudio()) {
            if (chat.isSelfSend()) {
                return R.layout.item_group_msg_audio_right;
            }
            return R.layout.item_group_msg_audio_left;
        }

        if (chat.isGift()) {
            // 礼物
            if (chat.isSelfSend()) {
                return R.layout.item_group_msg_gift_right;
            }
            return R.layout.item_group_msg_gift_left;
        }
        // 小游戏
        if (chat.isGameFinger() || chat.isGameDice()) {
            if (chat.isSelfSend()) {
                return R.layout.item_group_msg_game_right;
            }
            return R.layout.item_group_msg_game_left;
        }
        if (chat.isRedBao()) {
            if (chat.isSelfSend()) {
                return R.layout.item_group_msg_red_right;
            }
            return R.layout.item_group_msg_red_left;
        }

        // Any kind not covered above renders with the undefined layout.
        return R.layout.item_group_msg_undefined;
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    @Override
    public int resolveLayoutId(int viewType) {
        // View types are already layout ids, so no lookup is needed.
        return viewType;
    }


}
