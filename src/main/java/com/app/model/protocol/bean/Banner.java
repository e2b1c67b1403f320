/*
 * Holds one banner's id, image URL, animation URL and redirect URL, and overrides the base
 * redirect accessors so they use its own field.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Banner extends BaseProtocol {
    private String image_url;
    private String redirect_url;
    private String id;
    private String svga_url;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Overrides the base getter so a BaseProtocol reference returns this banner's redirect_url.
     */
    @Override
    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }
}
