/*
 * Checks the account screens against the test server that AppTestSupport.startApp sets up before
 * each test. Login is driven through typeLogin, and its outcome is read in one of two ways: the
 * next activity the login page starts, or the message of the latest alert dialog. Registration and
 * password recovery are walked screen by screen. Each screen's started intent is passed to start,
 * which first checks the target class and then builds that screen. The SMS codes come from
 * AccountApi.lastCode, and each flow finishes by logging in with the new credentials.
 */
package com.galnerex.caidou.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.login.findpassword.FindByEmailActivity;
import com.galnerex.caidou.ui.login.findpassword.FindPasswordActivity;
import com.galnerex.caidou.ui.login.findpassword.FindPasswordByMobileActivity;
import com.galnerex.caidou.ui.login.findpassword.ResetPasswordActivity;
import com.galnerex.caidou.ui.login.regist.RegisterActivity;
import com.galnerex.caidou.ui.login.regist.RegisterOneActivity;
import com.galnerex.caidou.ui.login.regist.RegisterTwoActivity;
import com.galnerex.config.UserInfoStore;
import com.galnerex.user.store.AccountStore;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.entity.Student;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import caidou.server.AccountApi;

import static com.galnerex.caidou.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void pointAppAtServer() {
        AppTestSupport.startApp();
    }

    @Test
    public void loginStoresTheSessionEveryScreenReadsAndOpensHome() {
        // The account and password that open Home here; a failed login would leave nextStarted
        // with nothing to return.
        LoginActivity login = typeLogin("13800000002", "654321");
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // One token has to appear in both Student's description and AccountStore, and it must not
        // be empty. The same login also stores user id 1002 and sets the VIP flag in shared
        // preferences.
        String token = Student.GetInstance().GetDescription(login).getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, AccountStore.getInstance().getToken());
        assertEquals("1002", UserInfoStore.getInstance().getUserId());
        assertTrue(SharedPreferencesUtilsManager.readVipState());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndTeachers() {
        // No waitFor is used: the empty-field dialog is already showing when performClick returns.
        typeLogin("", "");
        assertEquals("\u8d26\u53f7\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", dialogMessage());
        LoginActivity wrong = typeLogin("13800000001", "999999");
        // The wrong-password and teacher replies arrive later, so the test polls for the dialog
        // text. The teacher check waits for its own message, which tells it apart from the
        // previous dialog.
        AppTestSupport.waitFor(() -> "账号或密码错误".equals(dialogMessage()));
        LoginActivity teacher = typeLogin("13900000001", "123456");
        AppTestSupport.waitFor(() -> "该账号是老师账号,不能使用".equals(dialogMessage()));
        // A refused login must not start any screen, not even after its dialog has been shown.
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
        assertEquals(null, shadowOf(teacher).getNextStartedActivity());
    }

    @Test
    public void registerInThreeStepsThenTheNewAccountLogsIn() {
        String mobile = "13811112222";
        RegisterActivity step0 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) step0.findViewById(R.id.mobile)).setText(mobile);
        step0.findViewById(R.id.tv_register).performClick();
        // start fails right away if the register page opened some other screen than step one.
        RegisterOneActivity step1 = start(RegisterOneActivity.class, nextStarted(step0));
        ((EditText) step1.findViewById(R.id.msg_code)).setText(AccountApi.lastCode("reg", mobile));
        RegisterTwoActivity step2 = start(RegisterTwoActivity.class, nextStarted(step1));
        ((EditText) step2.findViewById(R.id.password)).setText("abc123");
        step2.findViewById(R.id.tv_register).performClick();
        // Registration ends back on the login page rather than on Home.
        assertEquals(LoginActivity.class.getName(), nextStarted(step2).getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), nextStarted(typeLogin(mobile, "abc123")).getComponent().getClassName());
    }

    @Test
    public void foundPasswordIsResetAndOnlyTheNewOneLogsIn() {
        String mobile = "13800000009";
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        find.findViewById(R.id.tv_find_by_email).performClick();
        // The email link is checked first, and its intent is taken off the queue. That way the
        // mobile flow below begins from the same page with an empty queue.
        assertEquals(FindByEmailActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
        ((EditText) find.findViewById(R.id.mobile)).setText(mobile);
        find.findViewById(R.id.tv_find).performClick();
        FindPasswordByMobileActivity byMobile = start(FindPasswordByMobileActivity.class, nextStarted(find));
        ((EditText) byMobile.findViewById(R.id.msg_code)).setText(AccountApi.lastCode("getpass", mobile));
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, nextStarted(byMobile));
        EditText password = reset.findViewById(R.id.password);
        password.setText("newpass1");
        // The eye hides, then shows the password as plain text.
        for (int tap = 0; tap < 2; tap++) {
            // An ACTION_UP at x equal to the field's width and y 0 lands on the right edge of the
            // field, where the eye toggle is tapped.
            password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth(), 0, 0));
        }
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        reset.findViewById(R.id.tv_resetPassword).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());

        // After the reset, the seeded password 123456 has to fail with the wrong-password dialog
        // and start no screen.
        LoginActivity old = typeLogin(mobile, "123456");
        AppTestSupport.waitFor(() -> "账号或密码错误".equals(dialogMessage()));
        assertEquals(null, shadowOf(old).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), nextStarted(typeLogin(mobile, "newpass1")).getComponent().getClassName());
    }

    private static LoginActivity typeLogin(String account, String password) {
        // setup() runs create, start and resume, so the buttons are bound before the click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText(account);
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    private static String dialogMessage() {
        // The shadow keeps the most recent dialog from any earlier login, and the method returns
        // null only when no dialog has been shown yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checking the class name keeps a wrong navigation from silently building the expected
        // page from an unrelated intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
