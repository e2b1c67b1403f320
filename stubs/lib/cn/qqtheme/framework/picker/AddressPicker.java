// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry; picks a province, then a city.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {
    public List<Province> provinces = new ArrayList<>();
    public OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        if (provinces != null) this.provinces.addAll(provinces);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    public void show() {
        CharSequence[] names = new CharSequence[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) names[i] = provinces.get(i).getName();
        showChoices(names, -1, (d, which) -> pickCity(provinces.get(which)));
    }

    public void pickCity(Province province) {
        List<City> cities = province.getCities();
        if (cities == null || cities.isEmpty()) {
            onPicked(province, null, null);
            return;
        }
        CharSequence[] names = new CharSequence[cities.size()];
        for (int i = 0; i < cities.size(); i++) names[i] = cities.get(i).getName();
        showChoices(names, -1, (d, which) -> onPicked(province, cities.get(which), null));
    }

    public void onPicked(Province province, City city, County county) {
        if (onAddressPickListener != null) onAddressPickListener.onAddressPicked(province, city, county);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
