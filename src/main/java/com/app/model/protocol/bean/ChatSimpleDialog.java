/*
 * Plain holder for a content text and a dialog_fr string, with only getters and setters.
 */
package com.app.model.protocol.bean;

public class ChatSimpleDialog {

    public String getContent() {
        return content;
    }

    public String getDialog_fr() {
        return dialog_fr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialog_fr(String dialog_fr) {
        this.dialog_fr = dialog_fr;
    }

    private String content;
    private String dialog_fr;
}
