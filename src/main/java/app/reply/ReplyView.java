package app.reply;

import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.ReplyMessage;

import app.view.BaseView;

import java.util.List;

/**
 * 搭讪-回复语视图类
 */
public interface ReplyView extends BaseView {
    //显示回复语列表
    void showMessages(List<ReplyMessage> list, AccosstingP ralvavel);

    //刷新
    void refreshList();

    //删除信息
    void onMessageDeleted(int position, AccosstingP data);
}
