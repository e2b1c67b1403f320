/*
 * Callbacks through which the create-post presenter reports configuration, preview, publish and
 * upload results, and list changes to its screen.
 */
package app.belvarix;

import com.app.model.protocol.bean.Dynamic;

import app.view.BaseView;

public interface CreateDynamicView extends BaseView {

    void onConfigLoaded();

    void openPreview(int position);

    void onPublishSuccess(Dynamic dynamic);

    void onUploadFailed();

    void setEmptyState(boolean isEmpty);

    void notifyItemRemoved(int position);
}
