package com.app.plugin;

/**
 * 客户端配置下发的插件 (资源包), file_path 为解压后的本地目录
 */
public class PluginB {
    private String name;
    private String url;
    private String file_path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return file_path;
    }

    public void setFilePath(String filePath) {
        this.file_path = filePath;
    }
}
