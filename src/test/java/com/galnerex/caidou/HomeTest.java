/*
 * Robolectric tests of the home screen, run against the stub server. Each test first stores a
 * signed-in session for a fresh copy of a seeded user through StoredSession, then builds
 * HomeActivity or a page it opens, and checks what the screen shows. The tests cover starting from
 * the splash into home and switching tabs, the Me tab's user and class data and how a class change
 * reaches it, the VIP item and the renewal prompt, a failed load and its retry, the name page for
 * an unnamed user, and the update check. Private helpers find the visible fragment, wait for a
 * started screen of a given class and read an item's subtitle.
 */
package com.galnerex.caidou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.me.setting.SettingNameActivity;
import com.galnerex.caidou.ui.me.setting.UpadteWarningActivity;
import com.galnerex.caidou.ui.me.setting.VipCenterActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.galnerex.caidou.ui.work.BrowserActivity;
import com.galnerex.caidou.ui.work.HomeWorkFragment;
import com.galnerex.my.ui.MyFragment;
import com.galnerex.my.ui.setting.MyClassActivity;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import caidou.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the first fragment in the manager's list that is added and not hidden, which is the
     * tab page on show. If there is none it returns null, and the getClass calls below then throw
     * instead of comparing.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The next screen of this type the activity starts (it also starts the permission request). */
    private static Intent started(Activity activity, Class<?> type) {
        // A one-slot array lets the lambda store the match, because a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Each poll takes the next intent off the shadow's queue. Started screens of other
            // types, such as the permission request, are consumed and passed over, so they do not
            // block the wait.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String subTitle(View item) {
        // Expects the item to be a ViewGroup whose second child is a TextView; with another child
        // order this throws a ClassCastException or reads the wrong text.
        return ((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString();
    }

    @Test
    public void storedSessionStartsIntoHomeAndEachTabShowsItsPage() {
        // A stored session lets the splash skip the guide and login and start HomeActivity
        // directly; the intent it starts is then used to build home.
        StoredSession.signIn("13800000001", "13811110001");
        BaseWelcomeActivity splash = Robolectric.buildActivity(BaseWelcomeActivity.class).setup().get();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                started(splash, HomeActivity.class)).setup();
        // Indexed by tab position: tabs 0 and 1 both host HomeWorkFragment, tab 2 the mock exam
        // page, tab 3 dubbing and tab 4 Me.
        Class<?>[] pages = {HomeWorkFragment.class, HomeWorkFragment.class, MockExamHomeFragment.class,
                DubbingFragment.class, MyFragment.class};
        for (int i = 0; i < pages.length; i++) {
            AppTestSupport.tab(controller.get(), i);
            // After each switch the visible fragment must be that tab's class; earlier pages that
            // are only hidden do not count, because shown skips hidden fragments.
            assertEquals(pages[i], shown(controller.get()).getClass());
        }
        // The chosen tab is the one shown when the screen is rebuilt.
        assertEquals(MyFragment.class, shown(controller.recreate().get()).getClass());
    }

    @Test
    public void meTabShowsTheServersUserAndAChangedClass() {
        // The returned object is the server's own record for the copy. Setting truename on it
        // changes what the server sends back, not what is stored on the device.
        JsonObject user = StoredSession.signIn("13800000002", "13811110002");
        user.addProperty("truename", "王芳芳");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.tab(home, 4);
        TextView name = home.findViewById(R.id.student_name);
        // The name arrives from the server after setup, so the test polls for it instead of
        // reading it at once.
        AppTestSupport.waitFor(() -> "王芳芳".equals(name.getText().toString()));
        assertEquals("实验小学", ((TextView) home.findViewById(R.id.student_school)).getText().toString());
        assertEquals("三年级二班", subTitle(home.findViewById(R.id.item_class)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vip_point).getVisibility());

        // The class item starts MyClassActivity through the application, which is why the next
        // intent is read from the application's shadow and not from home's.
        home.findViewById(R.id.item_class).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyClassActivity page = Robolectric.buildActivity(MyClassActivity.class, open).setup().get();
        page.findViewById(R.id.tv_modify_class).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("99");
        // -1 is the value of AlertDialog.BUTTON_POSITIVE, so this confirms the dialog with the
        // class number typed into it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        // An unknown class number is answered with a toast and leaves the class as it was; the
        // dialog is then opened again and given a valid number.
        AppTestSupport.waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.tv_modify_class).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("31");
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        TextView className = page.findViewById(R.id.class_name);
        AppTestSupport.waitFor(() -> "四年级一班".equals(className.getText().toString()));
        // The change is checked on the server's record as well as on screen.
        assertEquals("31", Store.str(user, "class_id"));

        // Back on the same Me tab, it shows the new class.
        assertEquals("四年级一班", subTitle(home.findViewById(R.id.item_class)));
        // The school shown changes along with the class, so both fields follow the server's answer
        // and not the values stored at sign-in.
        assertEquals("育才小学", ((TextView) home.findViewById(R.id.student_school)).getText().toString());
    }

    @Test
    public void vipItemOpensThePayPageOrSaysItIsMissing() {
        StoredSession.signIn("13800000001", "13811110006");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.tab(home, 4);
        View vip = home.findViewById(R.id.item_vip);
        // The VIP item appears only once the user's data has loaded, so the click waits for it.
        AppTestSupport.waitFor(() -> vip.getVisibility() == View.VISIBLE);
        vip.performClick();
        // Only checks that the pay page is started; its intent is not used.
        started(home, VipCenterActivity.class);

        // Without the pay page the route is lost; with no pay page provider set, the tab says so.
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName(home, VipCenterActivity.class));
        // With activity checking on, a start whose target no longer resolves fails in the shadow
        // instead of being recorded. The next click therefore reaches the app's handling of a
        // missing pay page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        vip.performClick();
        assertEquals("未添加支付页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lapsedVipIsAskedToRenewAndEventsOpenTheirPages() {
        StoredSession.signIn("13800000001", "13811110007");
        // The flag is set before setup because home shows the renewal prompt while it starts.
        SharedPreferencesUtilsManager.writeIsShowVipDig(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会员资格已经过期，是否去充值？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted to the main thread, so the pay page start and the flag
        // reset have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        started(home, VipCenterActivity.class);
        // Accepting the prompt clears the flag, so the prompt does not come back on the next
        // start.
        assertFalse(SharedPreferencesUtilsManager.readIsShowVipDig());

        // Posted on the app-wide bus, the event with this code and an id reaches home, which opens
        // the browser page whose URL carries that id's details path.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50103, "53516"));
        assertTrue(started(home, BrowserActivity.class).getStringExtra("URL").contains("/exam/details/53516"));
    }

    @Test
    public void meTabShowsTheLoadErrorAndRetries() {
        StoredSession.signIn("13800000001", "13811110003");
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        String token = sp.getString("token");
        // The valid token is kept aside and replaced with one the server rejects, so the Me tab's
        // load ends in the error state.
        sp.putString("token", "expired");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.tab(home, 4);
        ViewGroup state = home.findViewById(R.id.abnormal_state_view);
        // Child 1 of the abnormal-state view is the error view; a click on it retries the load.
        View error = state.getChildAt(1);
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The token is restored before the click so the retry succeeds, after which the whole
        // state view goes GONE.
        sp.putString("token", token);
        error.performClick();
        AppTestSupport.waitFor(() -> state.getVisibility() == View.GONE);
        assertEquals("李小明", ((TextView) home.findViewById(R.id.student_name)).getText().toString());
    }

    @Test
    public void unnamedUserIsSentToNameThemselvesFirst() {
        JsonObject user = StoredSession.signIn("13800000001", "13811110004");
        // Only the stored name is emptied. The server copy keeps its name until the name page
        // saves a new one.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("truename", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home starts the name page by itself during setup when the stored name is empty.
        Intent next = started(home, SettingNameActivity.class);

        SettingNameActivity page = Robolectric.buildActivity(SettingNameActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.name)).setText("赵小雨");
        page.findViewById(R.id.tv_modify_name).performClick();
        // The page finishes once the save has gone through, so waiting for isFinishing waits for
        // the server's answer.
        AppTestSupport.waitFor(page::isFinishing);
        assertEquals("赵小雨", Store.str(user, "truename"));
        // A successful save also sets this static field on AppHomeActivity.
        assertTrue(AppHomeActivity.setNameSuccessInStudentHomeActivity);
    }

    @Test
    public void aNewerVersionIsOfferedAnEqualOneIsNot() {
        StoredSession.signIn("13800000001", "13811110005");
        // Granted before home is built, so storage access is already allowed when the update check
        // below runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The update check answers asynchronously, so the test waits until a dialog exists.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.3.4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Makes the installed version equal to the one offered, so a manual check from the update
        // page has to report that the app is up to date.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.3.4";
        UpadteWarningActivity page = Robolectric.buildActivity(UpadteWarningActivity.class).setup().get();
        page.findViewById(R.id.bt_opdate).performClick();
        AppTestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
