/*
 * Drives the account screens by clicking and typing as a user would, while the server reached
 * through server() answers the app's requests. Each test checks the toasts the app shows, one per
 * step and in order, then the state left in Parking.getUserInfo(), CommonUtils.isLogin() and
 * SharedPreferencesUtils. Each test works on its own number from newMobile(). Asynchronous steps
 * are awaited with waitFor or waitForToast; checks made straight after a click rely on that step
 * running synchronously.
 */
package com.altetia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.Map;

/**
 * The account jobs, through their screens, against the backend stand-in.
 */
public class AccountTest extends AppTestCase {

    /**
     * A user registered with password abc123, logged in through the login screen, whose details
     * the main screen has loaded.
     */
    static String loggedInUser() throws Exception {
        // Every caller in this class launches MainActivity before calling this, and the wait below
        // returns only once Parking's user info carries this number, so callers can read it at
        // once.
        String mobile = newMobile();
        registerOnServer(mobile, "abc123");
        logIn(mobile, "abc123");
        waitFor(() -> mobile.equals(Parking.getUserInfo().phone));
        return mobile;
    }

    @Test
    public void appStartUploadsDeviceInfoAndSavesUid() {
        // No screen is launched here, so whatever saves uappId and uid runs at application start;
        // uid is asserted without waiting, once uappId has appeared.
        waitFor(() -> !SharedPreferencesUtils.getString("uappId").isEmpty());
        assertFalse(SharedPreferencesUtils.getString("uid").isEmpty());
    }

    @Test
    public void newUserRegistersFromTheMenuAndIsLoggedIn() {
        MainActivity main = launch(MainActivity.class);
        menu(main, R.id.home_menu_login);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.text_right);
        RegisterActivity register = next(login, RegisterActivity.class);

        String mobile = newMobile();
        type(register, R.id.edt_phone, mobile);
        click(register, R.id.btn_send_check_code);
        waitForToast("短信发送成功");
        View send = register.findViewById(R.id.btn_send_check_code);
        // The send button shows a 60-second countdown and is disabled; idling the main looper for
        // 61 seconds, one past the countdown, must restore its label and enable it again.
        waitFor(() -> "重新获取(60)".equals(text(send, R.id.btn_send_check_code)));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.send_check_code), text(send, R.id.btn_send_check_code));
        assertTrue(send.isEnabled());

        // The code comes from the server side for this number, unlike the fixed 000000 that the
        // refusal test expects to fail.
        type(register, R.id.edt_check_code, codeSentTo(mobile));
        type(register, R.id.edt_pwd1, "abc123");
        type(register, R.id.edt_pwd2, "abc123");
        click(register, R.id.btn_register);
        waitForToast("注册成功");
        waitFor(() -> mobile.equals(Parking.getUserInfo().phone));
        // Success is seen from outside the register screen: the main menu label changes, and both
        // the register and login screens finish.
        assertEquals("个人中心", text(main.getWindow().getDecorView(), R.id.home_menu_login));
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerRefusesIncompleteFormsAndServerRefusals() throws Exception {
        // The toasts come one per click in a fixed order, so the form is checked field by field
        // and stops at the first failure: empty phone for sending a code, then empty code, empty
        // password, the password rule, mismatched passwords, and only then the server's code
        // check.
        RegisterActivity register = launch(RegisterActivity.class);
        click(register, R.id.btn_send_check_code);
        waitForToast("手机号不能为空");
        String mobile = newMobile();
        type(register, R.id.edt_phone, mobile);
        click(register, R.id.btn_register);
        waitForToast("验证码不能为空");
        type(register, R.id.edt_check_code, "000000");
        click(register, R.id.btn_register);
        waitForToast("密码不能为空");
        // abc12 breaks pwd_rule while abc123 passes, and the rule is checked before the
        // still-empty second field is compared.
        type(register, R.id.edt_pwd1, "abc12");
        click(register, R.id.btn_register);
        waitForToast(register.getString(R.string.pwd_rule));
        type(register, R.id.edt_pwd1, "abc123");
        type(register, R.id.edt_pwd2, "abc124");
        click(register, R.id.btn_register);
        waitForToast("二次输入的密码不一致");
        type(register, R.id.edt_pwd2, "abc123");
        click(register, R.id.btn_register);
        waitForToast("验证码错误");

        // Once the number is registered on the server, sending a code is refused and the button
        // stays enabled, so no countdown starts on a refusal.
        registerOnServer(mobile, "abc123");
        click(register, R.id.btn_send_check_code);
        waitForToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.btn_send_check_code).isEnabled());
    }

    @Test
    public void loginChecksTheFormAndThePasswordThenLoadsTheUser() throws Exception {
        String mobile = newMobile();
        registerOnServer(mobile, "abc123");
        // MainActivity is launched first so its menu label can be checked after the login.
        MainActivity main = launch(MainActivity.class);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        waitForToast("手机号不能为空");
        type(login, R.id.edt_phone, mobile);
        click(login, R.id.btn_login);
        waitForToast("密码不能为空");
        type(login, R.id.edt_pwd, "abc124");
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        // A rejected password must leave the app logged out.
        assertFalse(CommonUtils.isLogin());

        type(login, R.id.edt_pwd, "abc123");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        waitFor(() -> mobile.equals(Parking.getUserInfo().phone));
        assertEquals("个人中心", text(main.getWindow().getDecorView(), R.id.home_menu_login));
        assertTrue(login.isFinishing());
        assertNotEquals("", SharedPreferencesUtils.getString("uid"));

        // A fresh login screen is prefilled with the number that last logged in.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals(mobile, text(again.getWindow().getDecorView(), R.id.edt_phone));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        String mobile = newMobile();
        registerOnServer(mobile, "abc123");
        launch(MainActivity.class);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_forgot_pwd);
        ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
        type(forgot, R.id.edt_phone, mobile);
        click(forgot, R.id.btn_send_check_code);
        waitForToast("短信发送成功");
        type(forgot, R.id.edt_check_code, codeSentTo(mobile));
        type(forgot, R.id.edt_pwd1, "xyz789");
        type(forgot, R.id.edt_pwd2, "xyz788");
        click(forgot, R.id.btn_forgot_pwd);
        waitForToast("二次输入的密码不一致");
        // A mismatch keeps the screen open; only the accepted reset finishes it.
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.edt_pwd2, "xyz789");
        click(forgot, R.id.btn_forgot_pwd);
        waitForToast("密码找回成功");
        assertTrue(forgot.isFinishing());

        // Logging in with the new password shows that the server stored it.
        logIn(mobile, "xyz789");
    }

    @Test
    public void personalSettingsShowTheUserAndLogOut() throws Exception {
        MainActivity main = launch(MainActivity.class);
        String mobile = loggedInUser();
        menu(main, R.id.home_menu_login);
        SettingsActivity settings = next(main, SettingsActivity.class);
        View screen = settings.getWindow().getDecorView();
        assertEquals("未设置", text(screen, R.id.text_nickname));
        // The phone number is shown masked by CommonUtils.getMaskPhone, not in full.
        assertEquals(CommonUtils.getMaskPhone(mobile), text(screen, R.id.text_phone));

        // Logging out finishes the settings screen and clears the login state at once, both
        // asserted without waiting, while the main menu label changes later and is waited for.
        click(settings, R.id.btn_logout);
        assertTrue(settings.isFinishing());
        assertFalse(CommonUtils.isLogin());
        waitFor(() -> "登        录".equals(text(main.getWindow().getDecorView(), R.id.home_menu_login)));
    }

    @Test
    public void nicknameIsCheckedAndSavedOnTheServerAndInTheApp() throws Exception {
        launch(MainActivity.class);
        String mobile = loggedInUser();
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.btn_nickname);
        UpdateNicknameActivity nickname = next(settings, UpdateNicknameActivity.class);
        // A one-character nickname is refused and a three-character one accepted.
        type(nickname, R.id.edt_nickname, "车");
        click(nickname, R.id.btn_submit);
        waitForToast("字数太少，看起来怪怪的");

        type(nickname, R.id.edt_nickname, "老司机");
        click(nickname, R.id.btn_submit);
        waitForToast("昵称修改成功");
        waitFor(() -> "老司机".equals(text(settings.getWindow().getDecorView(), R.id.text_nickname)));
        assertTrue(nickname.isFinishing());
        assertEquals("老司机", Parking.getUserInfo().uname);

        // The server keeps it: after a logout, the next login loads it.
        click(settings, R.id.btn_logout);
        // Logout empties the saved uname at once, so the value the wait finds afterwards can only
        // have come back through the login.
        assertEquals("", SharedPreferencesUtils.getString("uname"));
        logIn(mobile, "abc123");
        waitFor(() -> "老司机".equals(SharedPreferencesUtils.getString("uname")));
    }

    @Test
    public void passwordChangeChecksTheFormAndTheOldPassword() throws Exception {
        launch(MainActivity.class);
        String mobile = loggedInUser();
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.btn_change_pwd);
        ChangePwdActivity change = next(settings, ChangePwdActivity.class);
        // The checks run: old password empty, new password empty, mismatch, and only then the
        // server compares the old password, so abc999 reaches it and is refused.
        click(change, R.id.btn_submit);
        waitForToast("旧密码不能为空");
        type(change, R.id.edt_oldpwd, "abc999");
        click(change, R.id.btn_submit);
        waitForToast("密码不能为空");
        type(change, R.id.edt_pwd1, "new456");
        type(change, R.id.edt_pwd2, "new457");
        click(change, R.id.btn_submit);
        waitForToast("二次输入的密码不一致");
        type(change, R.id.edt_pwd2, "new456");
        click(change, R.id.btn_submit);
        waitForToast("原密码错误");

        type(change, R.id.edt_oldpwd, "abc123");
        click(change, R.id.btn_submit);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        // Logging in with new456 shows the change took effect on the server.
        logIn(mobile, "new456");
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndKeptOnTheServer() {
        MainActivity main = launch(MainActivity.class);
        menu(main, R.id.home_menu_feedback);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        // The submit button on this screen is the title bar's btn_right.
        click(feedback, R.id.btn_right);
        waitForToast("反馈内容不能为空");

        // Appending a fresh number makes the note unique, so it can be told apart from feedback
        // other tests may have left on the server.
        String note = "希望增加收藏功能 " + newMobile();
        type(feedback, R.id.edt_feedback, note);
        click(feedback, R.id.btn_right);
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        boolean kept = false;
        for (Map<String, Object> item : server().feedbacks()) {
            // An entry counts only if both its notes and its os field match.
            kept |= note.equals(item.get("notes")) && "android".equals(item.get("os"));
        }
        assertTrue(kept);
    }
}
