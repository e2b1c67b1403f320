/*
 * Holds a button type string and its price text, with no methods here.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * 聊天对话框按钮
 */
public class DialogButton extends BaseProtocol {

    private String type;
    private String price_text;
}
