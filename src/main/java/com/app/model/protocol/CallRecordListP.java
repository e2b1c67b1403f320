/*
 * Response holding a list of CallRecord histories plus an operateType string, both with plain
 * accessors over BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CallRecord;

import java.util.List;

public class CallRecordListP extends BaseProtocol {
	private List<CallRecord> histories;
	/**
	 * Unlike the snake_case fields, operateType is camelCase.
	 */
	private String operateType;

	public List<CallRecord> getHistories() {
		return histories;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setHistories(List<CallRecord> histories) {
		this.histories = histories;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
}
