package com.altetia.parking.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.altetia.parking.Parking;

public class UiUtils {

    private static Toast sToast;

    public static ProgressDialog getLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Safe from any thread, and with a null dialog; Dialog.dismiss posts to the dialog's thread.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Toasts message and returns true when the trimmed text is empty.
     */
    public static boolean checkEmpty(EditText editText, String message) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            toast(message);
            return true;
        }
        return false;
    }

    /**
     * Toasts message and returns true when the trimmed text breaks the password rule.
     */
    public static boolean checkPwd(EditText editText, String message) {
        if (CommonUtils.isIllegalPwd(editText.getText().toString().trim())) {
            toast(message);
            return true;
        }
        return false;
    }

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    public static void toast(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sToast = Toast.makeText(Parking.getAppContext(), message, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    /**
     * Cancels the toast shown last, if any.
     */
    public static void dismissToast() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
            }
        });
    }

    private static void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
