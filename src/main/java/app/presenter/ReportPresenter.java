/*
 * Collects report details, meaning the target user, type, remark and picked media, and submits a
 * report after uploading any images. uploadAndReport runs a background thread that uploads each
 * media item, joins the returned urls into picInfo and then calls submitReport. submitReport sends
 * the report for userForm's user, so setUserForm must be called first.
 */
package app.presenter;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.ReportType;
import com.app.model.protocol.bean.UserForm;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.cyretor.R;
import com.bravatro.cyretor.view.RecordDialog;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.api.ApiFactory;
import app.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter extends BasePresenter {

    public ReportType reportType;
    public UserForm userForm;
    public String remark = "";
    /**
     * The default is "4", so the empty check in uploadAndReport fails only if setType has cleared
     * it.
     */
    public String type = "4";
    public RecordDialog view;
    public List<LocalMedia> mediaList;
    public List<ReportType> reportTypes;
    public UserApi model;

    public List<ReportType> getReportTypes() {
        return reportTypes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public LocalMedia getMedia(int position) {
        return mediaList.get(position);
    }

    public ReportPresenter(RecordDialog view) {
        this.view = view;
        mediaList = new ArrayList<>();
        reportTypes = new ArrayList<>();
        this.model = ApiFactory.getUserApi();
    }

    public void submitReport(String des, int coin, String picInfo) {
        model.report(String.valueOf(userForm.getUserid()), type, des, coin, picInfo, remark, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                view.requestDataFinish();
                if (checkCallbackData(data, true)) {
                    // Whenever the response passes the check, the server's reason text is shown
                    // through the data store, success or not.
                    getDataStore().showToast(data.getError_reason());
                    if (data.isErrorNone()) {
                        view.reportSuccess();
                    }
                } else {
                    // A null response gets a generic server-failure message, and other failed
                    // responses are left to checkCallbackData.
                    if (data == null) {
                        view.showToast(R.string.access_server_fail);
                    }
                }
            }
        });
    }

    public void setUserForm(UserForm userForm) {
        this.userForm = userForm;
    }

    public void uploadAndReport(String des, int coin) {

        if (TextUtils.isEmpty(type)) {
            view.showToast(R.string.please_select_report_reason);
            return;
        }

        view.showProgress(R.string.loading, false, true);

        // Uploads the picked images in the background, then submits the report with their urls
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                String picInfo = "";
                // Each upload blocks this thread, and an item whose upload returns an empty url is
                // logged and skipped, so the report can go out with only some of its images.
                for (int i = 0; i < getMediaList().size(); i++) {
                    LocalMedia media = getMedia(i);
                    url = ApiFactory.getPaymentApi().uploadFile(media.lh(), "complain");
                    if (TextUtils.isEmpty(url)) {
                        MLog.i("devlog", "阿里云上传失败");
                    } else {
                        MLog.i("devlog", "宽度:" + media.pd() + " 高度:" + media.vb());
                        // Each url is followed by a comma, so two uploads give "a,b,", and the
                        // trailing comma is kept in what submitReport sends.
                        picInfo += url + ",";
                    }
                }

                // The report is cancelled only when media was picked and none of it uploaded; with
                // no media at all, picInfo stays empty and the report is still sent.
                if (TextUtils.isEmpty(picInfo) && !getMediaList().isEmpty()) {
                    view.hideProgress();
                    view.showToast(R.string.upload_fail);
                    return;
                }

                submitReport(des, coin, picInfo);
            }
        }).start();

    }

    public ReportType getReportTypeAt(int position) {
        return reportTypes.get(position);
    }


    public ReportType getSelectedReportType() {
        return reportType;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
