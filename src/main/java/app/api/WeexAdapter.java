/*
 * Holds keyed URLs for the Weex layer: it sets one URL with popup and show flags, saves a protocol
 * URL list, and reads a tab URL by key.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface WeexAdapter {

    void applyUrl(String key, String value, boolean popup, boolean show);

    void saveUrls(List<ProtocolUrlB> urlB);

    void setUrl(String key, String value, boolean popup);

    String getTabUrl(String key);

}
