package com.app.model.protocol.bean;

import java.util.List;

// How to recharge: type "normal_web" (web dialog), "web" (open recharge_url) or "android" (native dialog for product_type).
public class Recharge {
    private String type;
    private String product_type;
    private String title;
    private String content;
    private String description;
    private String icon;
    private String fee_fr;
    private String recharge_url;
    private String balance_amount_text;
    private boolean is_more;
    private boolean show_close_popup;
    private int banner_selected;
    private int banner_first_selected;
    private List<Product> products;
    private List<PaymentChannel> payment_channels;
    private List<RechargeBanner> banners;
    private List<Button> buttons;
    private ClosePopup close_popup;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFee_fr() {
        return fee_fr;
    }

    public void setFee_fr(String fee_fr) {
        this.fee_fr = fee_fr;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public String getBalance_amount_text() {
        return balance_amount_text;
    }

    public void setBalance_amount_text(String balance_amount_text) {
        this.balance_amount_text = balance_amount_text;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    public boolean isShow_close_popup() {
        return show_close_popup;
    }

    public void setShow_close_popup(boolean show_close_popup) {
        this.show_close_popup = show_close_popup;
    }

    public int getBanner_selected() {
        return banner_selected;
    }

    public void setBanner_selected(int banner_selected) {
        this.banner_selected = banner_selected;
    }

    public int getBanner_first_selected() {
        return banner_first_selected;
    }

    public void setBanner_first_selected(int banner_first_selected) {
        this.banner_first_selected = banner_first_selected;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public void setPayment_channels(List<PaymentChannel> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public List<RechargeBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<RechargeBanner> banners) {
        this.banners = banners;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public ClosePopup getClose_popup() {
        return close_popup;
    }

    public void setClose_popup(ClosePopup close_popup) {
        this.close_popup = close_popup;
    }

    public static final String PRODUCT_DIAMOND = "diamond";

    public boolean isRechargeNormalWeb() {
        return "normal_web".equals(type);
    }

    public boolean isRechargeWeb() {
        return "web".equals(type);
    }

    public boolean isRechargeAndroidDiamond() {
        return "android".equals(type) && PRODUCT_DIAMOND.equals(product_type);
    }

    public boolean isRechargeAndroidVip() {
        return "android".equals(type) && "vip".equals(product_type);
    }
}
