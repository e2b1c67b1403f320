// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry; only the members the app uses.
package cn.qqtheme.framework.entity;

public abstract class Area implements java.io.Serializable {
    public String areaId;
    public String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
