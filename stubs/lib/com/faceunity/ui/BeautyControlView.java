// Stand-in for the FaceUnity beauty UI (com.faceunity.ui of its demo module): not served by any registry; sliders
// for the beauty levels (0-100), read back on onResume() and kept with save() in SharedPreferences "faceunity_beauty".
package com.faceunity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class BeautyControlView extends LinearLayout {
    public static final String[] KEYS = {"blur_level", "color_level", "red_level"};
    public static final String[] NAMES = {"磨皮", "美白", "红润"};
    public static final int[] DEFAULTS = {70, 50, 30};
    public SeekBar[] seekBars = new SeekBar[KEYS.length];

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < KEYS.length; i++) {
            TextView name = new TextView(context);
            name.setText(NAMES[i]);
            addView(name);
            seekBars[i] = new SeekBar(context);
            seekBars[i].setMax(100);
            addView(seekBars[i]);
        }
        onResume();
    }

    public SharedPreferences prefs() {
        return getContext().getSharedPreferences("faceunity_beauty", Context.MODE_PRIVATE);
    }

    public void onResume() {
        for (int i = 0; i < KEYS.length; i++) seekBars[i].setProgress(prefs().getInt(KEYS[i], DEFAULTS[i]));
    }

    public void save() {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < KEYS.length; i++) editor.putInt(KEYS[i], seekBars[i].getProgress());
        editor.apply();
    }

    public void hideBottomLayoutAnimator() {
        setVisibility(GONE);
    }
}
