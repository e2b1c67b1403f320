/*
 * Holds a report form's state (picked media, a reason type and a remark) and submits it.
 * uploadAndSubmit uploads each picked file on a worker thread, joins the returned results, then
 * calls submitReport, which posts the report for the user in userForm and tells the view the
 * outcome. ReportImageAdapter reads the media list and cap from here and routes taps back to
 * previewMedia and removeMedia.
 */
package report;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.UserForm;
import com.app.util.MLog;
import com.cyretor.report.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import com.luck.picture.lib.config.PictureMimeType;
import app.presenter2.BasePresenter;

public class ReportPresenter extends BasePresenter {
    public ReportView view;

    public int maxCount = 3;
    public String remark = "";
    public String reportType = "4";

    public List<LocalMedia> selectedMedia;
    public UserForm userForm;
    public UserApi service;

    public ReportPresenter(ReportView view) {
        this.view = view;
        selectedMedia = new ArrayList<>();
        service = ApiFactory.getUserApi();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setUserForm(UserForm userForm) {
        this.userForm = userForm;
    }

    public void previewMedia(int position) {
        view.onItemClick(position);
    }

    public void removeMedia(int position) {
        // Removing a video raises the selection cap to 6; otherwise the cap is left as it was.
        if (PictureMimeType.isHasVideo(getMedia(position).getMimeType())) {
            maxCount = 6;
        }
        selectedMedia.remove(position);
        // The item is dropped from the list before the view is notified, so the view sees the new
        // size.
        view.setEmpty(selectedMedia.isEmpty());
        view.onItemRemoved(position);
    }

    public void uploadAndSubmit(final String targetId, final int targetType) {
        // reportType starts as "4", so this stops only if it has been set to empty.
        if (TextUtils.isEmpty(reportType)) {
            view.showToast(R.string.please_select_report_reason);
            return;
        }
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String images = "";
                // Uploads run one after another on this thread; a failed upload is logged and
                // skipped, so the report can go out with only the images that succeeded.
                for (int i = 0; i < getSelectedMedia().size(); i++) {
                    LocalMedia localMedia = getMedia(i);
                    String imageResult = ApiFactory.getUploadApi().uploadFile(localMedia.getPath(), "complain");
                    if (TextUtils.isEmpty(imageResult)) {
                        MLog.i("kolvar", "阿里云上传失败");
                    } else {
                        MLog.i("kolvar", "宽度:" + localMedia.getWidth() + " 高度:" + localMedia.getHeight());
                        // Results are joined with a trailing comma, e.g. two uploads give "a,b,".
                        images += imageResult + ",";
                    }
                }
                // Aborts only when images were picked and none uploaded; with no images picked,
                // the report is submitted with an empty list.
                if (TextUtils.isEmpty(images) && !getSelectedMedia().isEmpty()) {
                    view.hideProgress();
                    view.showToast(R.string.upload_fail);
                    return;
                }
                submitReport(targetId, targetType, images);
            }
        }).start();
    }

    public void submitReport(String targetId, int targetType, String images) {
        // setUserForm must have been called first, because the reporter's id comes from it.
        String userid = String.valueOf(userForm.getUserid());
        service.submit(userid, reportType, targetId, targetType, images, remark, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol commonProtocol) {
                view.requestDataFinish();
                if (checkCallbackData(commonProtocol, true)) {
                    // The server's reason is toasted for every checked response, success included;
                    // onUploadSuccess follows only when the response reports no error.
                    getDataStore().showToast(commonProtocol.getError_reason());
                    if (commonProtocol.isErrorNone()) {
                        view.onUploadSuccess();
                    }
                } else {
                    if (commonProtocol == null) {
                        view.showToast(R.string.access_server_fail);
                    }
                }
            }
        });
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public LocalMedia getMedia(int position) {
        return selectedMedia.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
