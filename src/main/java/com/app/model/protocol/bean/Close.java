package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * 结束通话弹窗（/api/dialogs/close）的返回
 */
public class Close extends BaseProtocol {
}
