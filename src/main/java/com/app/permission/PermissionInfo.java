package com.app.permission;

public class PermissionInfo {
    public String permission;
    public String name;
    public boolean necessary;

    public PermissionInfo(String permission, String name, boolean necessary) {
        this.permission = permission;
        this.name = name;
        this.necessary = necessary;
    }

    public String getPermission() {
        return permission;
    }

    public String getName() {
        return name;
    }

    public boolean isNecessary() {
        return necessary;
    }
}
