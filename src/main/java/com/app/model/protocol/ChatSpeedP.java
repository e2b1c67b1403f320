package com.app.model.protocol;

public class ChatSpeedP extends BaseProtocol {
}
