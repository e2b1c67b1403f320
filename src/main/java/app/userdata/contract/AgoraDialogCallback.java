/*
 * Single-method callback that hands an AgoraDialog to a listener when acted upon.
 */
package app.userdata.contract;

import com.app.model.protocol.bean.AgoraDialog;

public interface AgoraDialogCallback {
    void onDialogAction(AgoraDialog dialog);
}
