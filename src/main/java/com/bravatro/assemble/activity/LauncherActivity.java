/*
 * Launch screen that inflates its layout and marks the background image selected when the stored
 * "switch_launcher" preference is true, defaulting to false when it was never saved.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseLauncherActivity;
import com.app.util.SPManager;
import com.bravatro.assemble.R;

public class LauncherActivity extends BaseLauncherActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher);
        super.onCreateContent(savedInstanceState);
        boolean switchLauncher= SPManager.getInstance().getBoolean("switch_launcher",false);
        findViewById(R.id.iv_bg_launcher).setSelected(switchLauncher);
    }
}
