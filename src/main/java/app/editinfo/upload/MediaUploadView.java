package app.editinfo.upload;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.CoverVideo;

import app.view.BaseView;

/**
 * 图片/视频上传presenter类处理器返回继承接口
 */
public interface MediaUploadView extends BaseView {
    /**
     * 媒体资源上传失败
     */
    void onUploadFailed();

    /**
     * 生成封面视频接口返回成功
     */
    void onCoverVideoSuccess(CoverVideo coverVideo);

    /**
     * 提交资料成功
     */
    void onEditInfoSuccess(BaseProtocol baseProtocol);
}
