package app.api;

import app.weex.WeexCallbackListener;
import executor.AppExecutors;

/**
 * 文件上传接口; type: user / feed / chat / complain / agora / log ...
 */
public interface UploadApi {

    // 同步上传 (工作线程调用)，返回文件地址，失败返回 ""
    String uploadFile(String localPath, String type);

    default void upload(String localPath, String type, WeexCallbackListener listener) {
        upload(localPath, type, listener, null);
    }

    // 异步上传，在工作线程回调 listener.weexCallback(文件地址或 "", null); extra 未用 (调用方传 null)
    default void upload(final String localPath, final String type, final WeexCallbackListener listener, Object extra) {
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                listener.weexCallback(uploadFile(localPath, type), null);
            }
        });
    }
}
