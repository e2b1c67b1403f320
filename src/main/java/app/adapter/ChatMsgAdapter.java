/*
 * Picks a row layout for each chat message held by the ChatPresenter. The layout resource id
 * doubles as the view type, because resolveLayoutId returns it unchanged. Binding the rows is left
 * to subclasses.
 */
package app.adapter;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.ChatPresenter;
import com.app.model.dao.bean.ChatMsgDM;
import com.bravatro.cyretor.R;

public abstract class ChatMsgAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public ChatPresenter dataSource;

    @Override
    public int getItemLayoutId(int position) {
        // The checks run in a fixed order. A tip message wins over text or audio. Text and audio
        // split on whether the current user sent the message (right layout) or not (left layout).
        ChatMsgDM message = dataSource.getMessage(position);
        // A missing message gives 0, the same id that getDefaultLayoutId reports.
        if(message==null){
            return 0;
        }else if(message.isTip()){
            return R.layout.item_msg_dialog_tip;
        }else if(message.isText()){
            if(message.isSelfSend()){
                return R.layout.item_msg_text_right_dialog;
            }else{
                return R.layout.item_msg_text_left_dialog;
            }
        }else if (message.isAudio()){
            if (message.isSelfSend()) {
                return R.layout.item_msg_audio_right_dialog;

            } else {
                return R.layout.item_msg_audio_left_dialog;
            }
        }else if(message.isTipContent()){
            return R.layout.item_msg_tip_dialog_content;
        }else {
            return R.layout.item_msg_dialog_tip;
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }
    @Override
    public int resolveLayoutId(int viewType) {
        return viewType;
    }
}
