package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RedBaoInfo extends BaseProtocol {
    private String red_packet_id;
    private int status;

    public String getRed_packet_id() {
        return red_packet_id;
    }

    public void setRed_packet_id(String red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
