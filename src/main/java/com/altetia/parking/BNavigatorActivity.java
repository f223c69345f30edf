package com.altetia.parking;

import android.os.Bundle;

import com.altetia.parking.utils.SharedPreferencesUtils;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.ui.routeguide.BNavigator;

/**
 * Guidance screen. NavigationUtils starts it with the route plan's bundle as intent extras; it
 * shows the navigation engine's guidance view for that route and hands its lifecycle on to it.
 */
public class BNavigatorActivity extends BaseActivity {

    private BNavigator mNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Voice follows the nav_sound setting, on until NavigatorSettingsActivity saves it.
        BNSettingManager.getInstance(this).setVoiceEnabled(
                SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.Filed_Nav_Sound, true));
        mNavigator = new BNavigator();
        setContentView(mNavigator.init(this, getIntent().getExtras()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNavigator.resume();
    }

    @Override
    protected void onPause() {
        mNavigator.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mNavigator.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves pick mode; otherwise the guidance ends and the screen closes.
        if (!mNavigator.back()) {
            super.onBackPressed();
        }
    }
}
