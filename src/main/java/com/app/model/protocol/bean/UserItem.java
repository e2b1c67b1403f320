/*
 * Carries one entry with a title, an account type given both as an int and as display text, an int
 * amount, a description, a recharge link and a type string, all filled through setters. toString
 * lists every field for logging.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UserItem extends BaseProtocol{
    private String title;
    /**
     * account_type and account_type_text are stored independently; setting one never updates the
     * other.
     */
    private int account_type;
    private String account_type_text;
    private int amount;
    private String description;
    private String recharge_url;
    private String type;

    public int getAccount_type() {
        return account_type;
    }

    public String getAccount_type_text() {
        return account_type_text;
    }

    public int getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setAccount_type_text(String account_type_text) {
        this.account_type_text = account_type_text;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints recharge_url before description, an order that differs from the field
        // declarations; ints print unquoted and null strings print as null.
        return "UserItem{" +
                "title='" + title + '\'' +
                ", account_type=" + account_type +
                ", account_type_text='" + account_type_text + '\'' +
                ", amount=" + amount +
                ", recharge_url='" + recharge_url + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
