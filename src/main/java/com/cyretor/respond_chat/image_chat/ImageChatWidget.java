/*
 * Lets the user pick one image for a saved quick-reply entry and upload it. The entry is chosen by
 * a 1-based id from the user's reply list and stored on the presenter. onAfterCreate shows the
 * edit layout for status 0 or for an entry flagged as uploaded; otherwise it shows the complete
 * layout with the saved image. The upload button opens the picker, and its result comes back
 * through onActivityResult, which passes it to the presenter for upload.
 */
package com.cyretor.respond_chat.image_chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Respond;
import com.app.util.PictureSelectUtil;
import com.cyretor.editinfo.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import ma.ImageChatPresenter;
import ma.ImageChatView;

import ns.ChatCallback;

import app.presenter2.BaseRequestPresenter;

public class ImageChatWidget extends BaseWidget implements ImageChatView {

    /**
     * Created lazily in getPresenter and used elsewhere without a null check.
     */
    public ImageChatPresenter presenter;
    public RelativeLayout editLayout;
    public AnsenRelativeLayout completeLayout;
    public AnsenTextView uploadView;
    public ChatCallback callback;

    public ImageChatWidget(Context context) {
        super(context);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_upload, clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ImageChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSubmitSuccess() {
        presenter.getDataStore().showToast("提交成功! 正在审核中");
        finish();
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            // The button's selected state, set in onAfterCreate and onRightTextClick, blocks
            // picking and shows a toast instead.
            if (uploadView.isSelected()) {
                showToast("正在审核中");
            } else {
                selectImage();
            }
        }
    };

    /**
     * -1 is the platform's RESULT_OK value. Both request codes hand the picked media to the same
     * upload, and selectImage uses 188.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选取照片成功，上传到服务器
        if (resultCode == -1 && requestCode == 188) {
            List<LocalMedia> localMedia = PictureSelectUtil.getSelectResult(data);
            presenter.uploadImages(localMedia);
        } else if (resultCode == -1 && requestCode == 909) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            presenter.uploadImages(medias);
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The id is 1-based, e.g. "3" selects index 2. callback must be set before this runs,
        // since it is used without a null check.
        String id = getParamStr();
        presenter.setParamId(id);
        Respond item = presenter.getUser2().getRespond_message()
                .get(Integer.parseInt(id) - 1);
        presenter.setRespond(item);
        if (item != null) {
            callback.showContent(item.getContent());
            // Status 0 or an uploaded flag shows the edit layout with the button unselected. Any
            // other status shows the saved image, and the audit label and upload button stay
            // visible only for status 1.
            if (item.getStatus() == 0 || item.isResultUpload()) {
                editLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                setSelected(R.id.tv_upload, false);
            } else {
                editLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(VISIBLE);
                displayImageWithCacheable(R.id.iv_img_chat, item.getDetail().getContent(),
                        -1);
                setVisibility(R.id.tv_audit, item.getStatus() == 1 ? VISIBLE : GONE);
                setSelected(R.id.tv_upload, true);
                setVisibility(R.id.tv_upload, item.getStatus() == 1 ? VISIBLE : GONE);
                callback.setButtonText("重新上传");
            }
        }
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_image_chat);
        editLayout = findViewById(R.id.rl_edit);
        completeLayout = findViewById(R.id.rl_complete);
        uploadView = findViewById(R.id.tv_upload);
    }

    // 选取一张图片上传
    public final void selectImage() {
        // Asks the picker for one image under request code 188, which onActivityResult matches
        // before uploading.
        PictureSelectUtil.selectImage(1, true, false, true,
                188);
    }

    public void setCallBack(ChatCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Status 1 only shows a toast. A fixed-type entry returns to the edit layout with the button
     * unselected and visible. Any other entry is flagged as uploaded, so the next onAfterCreate
     * shows the edit layout; then the fast-transfer screen opens and the widget closes.
     */
    public void onRightTextClick() {
        // 如果图片正在被审核中，不允许重新上传；
        if (presenter.getRespond().getStatus() == 1) {
            showToast("该条常用回复语正在审核中，暂时无法重新上传");
            return;
        }
        if (presenter.getRespond().isFixed_type()) {
            editLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
            setSelected(R.id.tv_upload, false);
            setVisibility(R.id.tv_upload, VISIBLE);
            if (callback != null) {
                callback.setButtonText("");
            }
        } else {
            // 非常见标题，上传后直接保存到服务器
            presenter.getUser2().getRespond_message().get(Integer.parseInt(presenter.getParamId()) - 1)
                    .setResultUpload(true);
            presenter.getDataStore().openFastTransfer(presenter.getParamId());
            finish();
        }
    }

    public ImageChatWidget(Context context, AttributeSet set) {
        super(context, set);
    }

    public ImageChatWidget(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }
}
