/*
 * Shows the about screen with the installed version name and a button that checks for updates
 * through the Umeng update agent. A click on the check button turns off Umeng's automatic popup,
 * registers a result listener, and only then starts the check. The listener then shows the update
 * dialog when a newer version exists, or a toast for the other known outcomes. The title bar's
 * left button closes the screen.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.altetia.parking.widget.TitleBar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private Button btnCheckVersion;


    /**
     * Opens this screen from the given activity with a plain explicit intent that carries no
     * extras.
     */
    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, AboutUsActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle("关于我们", "");
        findViewById(R.id.btn_left).setOnClickListener(this);
        btnCheckVersion = (Button) findViewById(R.id.btn_check_version);
        btnCheckVersion.setOnClickListener(this);

        TextView textVersion = (TextView) findViewById(R.id.text_version);
        // Shows "当前版本：V" followed by the package's versionName, or "unknown" when the package
        // lookup fails.
        textVersion.setText(getVersionName());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_check_version:
                UmengUpdateAgent.setUpdateAutoPopup(false); //让Umeng Update 不主动弹出更新提示
                // The listener is registered before update() below is called, so the check's
                // result reaches this callback and not a default popup.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                                break;
                            case 1: // has no update
                                // After a "no update" result the button is disabled and
                                // relabelled, so the user cannot start another check until the
                                // activity is created again.
                                btnCheckVersion.setEnabled(false);
                                Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT)
                                        .show();
                                btnCheckVersion.setText("当前已是最新版本");
                                break;
                            case 2: // none wifi
                                Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            // Status values other than 0 to 3 match no case, so they produce no
                            // message at all.
                            case 3: // time out
                                Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                // Starts the asynchronous check; its outcome arrives through the listener
                // registered above.
                UmengUpdateAgent.update(this);
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @return 当前应用的版本名称
     */
    private String getVersionName() {
        PackageManager manager = this.getPackageManager();
        // This default is returned when getPackageInfo throws NameNotFoundException, because the
        // catch block is empty.
        String versionText = "unknown";
        try {
            // Flags 0 is enough here because only versionName is read from the returned info.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionText = "当前版本：V" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionText;
    }

}
