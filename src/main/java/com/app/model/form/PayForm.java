package com.app.model.form;

public class PayForm extends Form {
    public String url;
    public String payType;
    public String orderId;
    public double amount;
    public boolean showTip = false;

    public PayForm(String url, String payType, String orderId, double amount) {
        this.url = url;
        this.payType = payType;
        this.orderId = orderId;
        this.amount = amount;
    }
}
