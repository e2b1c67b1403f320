package com.cyretor.editaccosstingreply;

import app.reply.ReplyListAdapter;

/**
 * 搭讪回复语列表: 即 app.reply 的列表适配器; 页面暂停时停止播放语音
 */
public class RalvavelReplyAdapter extends ReplyListAdapter {

    public RalvavelReplyAdapter(RalvavelReplyPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getItemCount() {
        return presenter.getMessageList().size();
    }

    public void pause() {
        releaseAudioPlayer();
    }
}
