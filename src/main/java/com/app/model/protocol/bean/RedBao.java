/*
 * Holds one red packet record: a numeric id, a status code, a type string and text content. Each
 * field is read and written through a plain getter and setter with no checks, so unset fields keep
 * Java's zero and null defaults.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RedBao extends BaseProtocol {
    private String content;
    private int red_packet_id;
    private int status;
    private String type;

    public String getContent() {
        return this.content;
    }

    public int getRed_packet_id() {
        return this.red_packet_id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRed_packet_id(int red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
