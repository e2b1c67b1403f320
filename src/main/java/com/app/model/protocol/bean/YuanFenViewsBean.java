/*
 * Describes one view entry with a type, an svga_url, an int image, a title, a background given
 * both as a URL and as an int, and a client URL. It is built through its seven-argument
 * constructor and changed afterwards through setters.
 */
package com.app.model.protocol.bean;

public class YuanFenViewsBean {
    private String type;
    private String svga_url;
    /**
     * image and image_bg are ints, while image_url_bg is a String; each is stored and returned
     * separately.
     */
    private int image;
    private String title;
    private String image_url_bg;
    private int image_bg;
    private String client_url;

    /**
     * The only constructor, so Java gives no no-argument form and every instance needs all seven
     * arguments. Several String parameters sit side by side, so passing type and svga_url in
     * swapped order still compiles.
     */
    public YuanFenViewsBean(String type, String svga_url, int image, String title, String image_url_bg,int image_bg,String client_url) {
        this.type = type;
        this.svga_url = svga_url;
        this.image = image;
        this.title = title;
        this.image_url_bg = image_url_bg;
        this.image_bg = image_bg;
        this.client_url = client_url;
    }

    public String getClient_url() {
        return client_url;
    }

    public int getImage() {
        return image;
    }

    public int getImage_bg() {
        return image_bg;
    }

    public String getImage_url_bg() {
        return image_url_bg;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImage_bg(int image_bg) {
        this.image_bg = image_bg;
    }

    public void setImage_url_bg(String image_url_bg) {
        this.image_url_bg = image_url_bg;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
