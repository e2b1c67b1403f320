package com.app.model.protocol.bean;

// JSON body of a dice/finger-guessing game message; result is the number thrown (1..6).
public class Game {
    private String content;
    private int result;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOenResult() {
        return result == 1;
    }

    public boolean isTwoResult() {
        return result == 2;
    }

    public boolean isThreeResult() {
        return result == 3;
    }

    public boolean isFourResult() {
        return result == 4;
    }

    public boolean isFiveResult() {
        return result == 5;
    }

    public boolean isSixResult() {
        return result == 6;
    }
}
