/*
 * Holds three beauty settings (smoothness, lightening, redness), loads each from SPManager with a
 * default and saves each change back to it. A slider view picks a setting by index through
 * setSelectedIndex, which sends that setting's current value to the view. applyValue then writes
 * the slider value into the selected setting and sends all three values to the view. The key list
 * must be filled before any index lookup, so the constructor fills it first.
 */
package app.beauty;

import com.app.util.SPManager;

import app.view.BaseView;

import app.presenter2.BaseRequestPresenter;
import app.userdata.contract.VolumeView;

import java.util.ArrayList;
import java.util.List;

public class BeautyPresenter extends BaseRequestPresenter {

    public VolumeView view;
    public List<String> keys;
    public int selectedIndex = 0;

    // 平滑
    public int smoothness;
    // 美白
    public int lightening;
    // 红润
    public int redness;




    /**
     * Order matters: isExpired fills keys first, so getKey works at once. With nothing stored,
     * lightening and smoothness start at 100 and redness at 50.
     */
    public BeautyPresenter(VolumeView volumeView) {

        view = volumeView;
        keys = new ArrayList<>();
        isExpired();
        lightening = getUser2();
        smoothness = getStrategy();
        redness = getMainActivity();

    }


    // 应用值到设置
    public void applyValue(int volume) {
        // selectedIndex starts at 0, which is smoothness. An index outside 0..2 makes keys.get
        // throw IndexOutOfBoundsException.
        String key = getKey(selectedIndex);
        if ("smoothness".equals(key)) {
            setSmoothness(volume);
        } else if ("lightening".equals(key)) {
            // The lightening setting is stored through isCurrentUser, which saves the value and
            // updates the field.
            isCurrentUser(volume);
        } else if ("redness".equals(key)) {
            setRedness(volume);
        }
        // All three values are always sent in the order lightening, smoothness, redness, whichever
        // one changed.
        view.setColorRgb(lightening, smoothness, redness);
    }

    public void isCurrentUser(int lightening) {
        // Uses the same SPManager key that getUser2 reads, so the value comes back on the next
        // start.
        SPManager.getInstance().putInt("lightening", lightening);
        this.lightening = lightening;
    }


    public int getMainActivity() {
        return SPManager.getInstance().getInt("redness", 50);
    }


    public List<String> getKeys() {
        return keys;
    }


    public void setSmoothness(int smoothness) {
        SPManager.getInstance().putInt("smoothness", smoothness);
        this.smoothness = smoothness;
    }

    public void setRedness(int redness) {
        SPManager.getInstance().putInt("redness", redness);
        this.redness = redness;
    }

    public int getClientConfig() {
        return selectedIndex;
    }


    public int getUser2() {
        return SPManager.getInstance().getInt("lightening", 100);
    }

    public int getStrategy() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }


    /**
     * Each call appends the three keys again, so a second call would repeat them at indices 3 to
     * 5.
     */
    public final void isExpired() {
        keys.add("smoothness");
        keys.add("lightening");
        keys.add("redness");
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Example: setSelectedIndex(2) picks "redness", and with the stored defaults the view gets
     * setVolume(50.0f).
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        String key = getKey(selectedIndex);

        // A key that matches none of the branches leaves the volume at 0.
        float volume = 0.0f;
        if ("smoothness".equals(key)) {
            volume = (float) smoothness;
        } else if ("lightening".equals(key)) {
            volume = (float) lightening;
        } else if ("redness".equals(key)) {
            volume = (float) redness;
        }
        view.setVolume(volume);
    }
}
