package id;

import com.app.model.protocol.BaseProtocol;

import app.view.BaseView;

public interface FeedBackView extends BaseView {

    void onImageListChanged();

    void onSubmitSuccess(BaseProtocol baseProtocol);

    // position 等于图片数时点的是 "添加" 格
    void onImageClick(int position);
}
