package com.app.model.protocol.bean;

import java.util.Map;

// A chat picture: big/preview urls from the server, local path and uploaded key on the sending side.
public class Image {
    private String big_url;
    private String preview_url;
    private String local_url;
    private String file_oss_url;
    private String size;
    private Map<String, String> cosToken; // upload credentials of a local picture

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Map<String, String> getCosToken() {
        return cosToken;
    }

    public void setCosToken(Map<String, String> cosToken) {
        this.cosToken = cosToken;
    }
}
