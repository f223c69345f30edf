/*
 * Settings screen with two on/off switches, one for navigation sound and one for automatic
 * day/night mode, each drawn by an image button. onCreate reads both flags from shared
 * preferences, with sound on and day/night off by default, and sets each button's drawable level
 * to match. onClick flips a flag, writes it back under the same key and redraws its button, and
 * the title bar's back button closes the screen.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.widget.TitleBar;

public class NavigatorSettingsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * In-memory copies of the stored flags; onClick toggles these rather than rereading
	 * preferences, so they must hold the stored values from onCreate onward.
	 */
	private boolean mEnableNavSound;
	private boolean mEnableNavAutoDaynight;
	private ImageButton mBtnToggleNavSound;
	private ImageButton mBtnToggleNavAutoDaynight;

	public static void startActivity(Activity act) {
		Intent intent = new Intent(act, NavigatorSettingsActivity.class);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigator_settings);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("设    置", "");
		findViewById(R.id.btn_left).setOnClickListener(this);
		mBtnToggleNavSound = (ImageButton) findViewById(R.id.btn_toggle_nav_sound);
		mBtnToggleNavSound.setOnClickListener(this);
		mBtnToggleNavAutoDaynight = (ImageButton) findViewById(R.id.btn_toggle_nav_auto_daynight);
		mBtnToggleNavAutoDaynight.setOnClickListener(this);

		mEnableNavSound = SharedPreferencesUtils.getBoolean("nav_sound", true);
		mEnableNavAutoDaynight = SharedPreferencesUtils.getBoolean("nav_auto_daynight", false);
		// Level 1 marks a switch as on and 0 as off; onClick uses the same mapping when it
		// redraws.
		mBtnToggleNavSound.getDrawable().setLevel(mEnableNavSound ? 1 : 0);
		mBtnToggleNavAutoDaynight.getDrawable().setLevel(mEnableNavAutoDaynight ? 1 : 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toggle_nav_sound:
			// Flip, save, then redraw, so the stored preference and the button both show the new
			// value and the next onCreate reads it back.
			mEnableNavSound = !mEnableNavSound;
			SharedPreferencesUtils.saveBollean("nav_sound", mEnableNavSound);
			mBtnToggleNavSound.getDrawable().setLevel(mEnableNavSound ? 1 : 0);
			break;

		case R.id.btn_toggle_nav_auto_daynight:
			mEnableNavAutoDaynight = !mEnableNavAutoDaynight;
			SharedPreferencesUtils.saveBollean("nav_auto_daynight", mEnableNavAutoDaynight);
			mBtnToggleNavAutoDaynight.getDrawable().setLevel(mEnableNavAutoDaynight ? 1 : 0);
			break;

		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}

	}

}
