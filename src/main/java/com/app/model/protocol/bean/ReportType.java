/*
 * Holds three strings for one report choice, type, content and reportType, each with a plain
 * getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ReportType extends BaseProtocol {
    private String content;
    private String reportType;
    private String type;

    /**
     * Arguments come in the order type, content, reportType, which differs from the field order.
     * The no-argument constructor below leaves all three fields null.
     */
    public ReportType(String type, String content, String reportType) {
        this.type = type;
        this.content = content;
        this.reportType = reportType;
    }

    public String getContent() {
        return this.content;
    }

    public String getReportType() {
        return this.reportType;
    }

    public String getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ReportType() {
    }
}
