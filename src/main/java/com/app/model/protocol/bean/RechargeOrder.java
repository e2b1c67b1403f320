package com.app.model.protocol.bean;

// Websocket "order" message: status "1" = paid, the new balance.
public class RechargeOrder {
    private String status;
    private String description;
    private UserItem balance;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UserItem getBalance() {
        return balance;
    }

    public void setBalance(UserItem balance) {
        this.balance = balance;
    }
}
