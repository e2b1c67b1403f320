// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry; only the members the app uses.
package cn.qqtheme.framework.entity;

public class County extends Area {
    public String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
