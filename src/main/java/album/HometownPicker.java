package album;

import android.app.Activity;

import java.util.List;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 故乡/所在地选择 (省 - 市)
 */
public class HometownPicker extends AddressPicker {

    public HometownPicker(Activity activity, List<Province> provinces) {
        super(activity, provinces);
    }
}
