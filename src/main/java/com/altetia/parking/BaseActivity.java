package com.altetia.parking;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.altetia.parking.utils.UiUtils;

/**
 * Base of every screen: a support FragmentActivity with the helpers the screens share.
 */
public class BaseActivity extends FragmentActivity {

    public Activity getActivity() {
        return this;
    }

    /**
     * Safe from any thread: OkHttp's callback threads call it, and the toast shows on the main
     * thread.
     */
    public void showToast(String message) {
        UiUtils.toast(message);
    }
}
