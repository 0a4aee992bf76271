/*
 * Drives the Settings screens of the Me tab against the test server's Store and its SettingApi
 * records. Every test signs in first with StoredSession.signIn, then opens a settings page and
 * acts on it. It asserts in three places: the server-side user object, SPUtils preferences, and
 * the views that display the data. The small helpers read a TextView's text, a settings row's
 * subtitle (the row's second child), and the dialog confirmation. confirm clicks the positive
 * button and then idles the main looper. The avatar test fakes both the gallery and the crop step
 * by writing real PNG files where the page expects them.
 */
package com.galnerex.caidou.ui.me.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.StoredSession;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import caidou.server.AccountApi;
import caidou.server.SettingApi;
import caidou.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static SPUtils sp() {
        // All preference assertions (avatar, mobile, token) read this application-wide instance.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String subTitle(Activity page, int item) {
        // Settings rows are ViewGroups whose child at index 1 holds the current value, for example
        // the name or the cache size.
        return ((TextView) ((ViewGroup) page.findViewById(item)).getChildAt(1)).getText().toString();
    }

    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    private static String text(Activity page, int view) {
        return ((TextView) page.findViewById(view)).getText().toString();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the dialog's click handler, such as deleting files or finishing the page,
        // only runs once the main looper is idled. The asserts that follow depend on this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writePng(File file) throws Exception {
        // The gallery and crop paths can point at directories that don't exist yet, so the parents
        // are created before ImageIO writes the 20x20 RGB image.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** The home on its Me tab, once the tab shows the user. */
    private static HomeActivity meTab() {
        // The Me tab is opened before Settings so that later tests can check that the home screen
        // picks up the changes too.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.tab(home, 4);
        // The student name starts empty and is filled in once the user info loads, so waiting for
        // it makes the tab's first data load finish before settings change it.
        AppTestSupport.waitFor(() -> !text(home, R.id.student_name).isEmpty());
        return home;
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
        JsonObject user = StoredSession.signIn("13800000001", "13811120001");
        HomeActivity home = meTab();
        // Both permissions are granted before the page is built, so choosing the camera or gallery
        // item starts an intent and does not ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity page = controller.get();
        page.findViewById(R.id.item_header).performClick();
        // Item 1 of the avatar dialog leads to the gallery, which the ACTION_GET_CONTENT assertion
        // below confirms. Item 0 is used later for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // The gallery returns a picture, then the crop screen writes its square.
        ShadowActivity screen = shadowOf(page);
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        writePng(picked);
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop is asked to crop the very file the gallery returned.
        assertEquals(Uri.fromFile(picked), crop.getData());
        // No crop activity runs under Robolectric, so the test writes the image to the crop
        // intent's EXTRA_OUTPUT path itself before sending RESULT_OK.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Saving the avatar is asynchronous, and the test polls until the preference holds a
        // server avatar address.
        AppTestSupport.waitFor(() -> sp().getString("avatar").startsWith("http://avatars.example/avatar/"));
        // substring(22) removes the 22 characters of scheme and host, so only the path that starts
        // with /avatar/ has to match the end of the server's stored avatar value.
        assertTrue(Store.str(user, "avatar").endsWith(sp().getString("avatar").substring(22)));
        // The Me tab shows it, and the address user info now gives loads the picture.
        assertTrue(String.valueOf(((SimpleDraweeView) home.findViewById(R.id.student_big_photo)).getController())
                .contains(sp().getString("avatar")));
        // ImageIO.read gives null on data it cannot decode, so this checks that the server address
        // really serves an image.
        assertNotNull(ImageIO.read(new URL(Store.str(user, "avatar"))));

        // A photo taken while the page was rebuilt (the camera in front) is cropped as taken.
        page.findViewById(R.id.item_header).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        // The camera is told where to write the photo, and the test writes a PNG there in place of
        // the camera app.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePng(photo);
        // recreate() destroys the page and builds a new instance. The result is delivered to the
        // new instance, which has to crop the same photo the old one asked for.
        ShadowActivity rebuilt = shadowOf(controller.recreate().get());
        rebuilt.receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(Uri.fromFile(photo), rebuilt.getNextStartedActivityForResult().intent.getData());
        // The file still holds the written image: handling the result did not empty it.
        assertTrue(photo.length() > 0);
    }

    @Test
    public void nameIsSavedAndShownAndATooShortOneRefused() {
        JsonObject user = StoredSession.signIn("13800000001", "13811120002");
        HomeActivity home = meTab();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.item_username).performClick();
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        SettingNameActivity page = Robolectric.buildActivity(SettingNameActivity.class, open).setup().get();
        page.findViewById(R.id.tv_modify_name).performClick();
        // Clicking with an empty field shows the error right away, with no server call to wait
        // for.
        assertEquals("姓名不能为空", text(page, R.id.error_msg));
        type(page, R.id.name, "钱");
        page.findViewById(R.id.tv_modify_name).performClick();
        // A one-character name is refused, and the server keeps the seeded name.
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_msg).getVisibility());
        assertEquals("李小明", Store.str(user, "truename"));

        type(page, R.id.name, "钱多多");
        page.findViewById(R.id.tv_modify_name).performClick();
        // The page closes only after the server accepted the name, so waiting for isFinishing
        // orders the Store check after the save.
        AppTestSupport.waitFor(page::isFinishing);
        assertEquals("钱多多", Store.str(user, "truename"));
        // Pausing and resuming settings makes its name row show the new value. The home screen is
        // not resumed, yet the final assertion expects it to show the new name too.
        settings.pause().resume();
        assertEquals("钱多多", subTitle(settings.get(), R.id.item_username));
        assertEquals("钱多多", text(home, R.id.student_name));
    }

    @Test
    public void mobileIsChangedWithTheSmsCodeAndAWrongCodeRefused() {
        JsonObject user = StoredSession.signIn("13800000001", "13811120003");
        SettingMobileActivity page = Robolectric.buildActivity(SettingMobileActivity.class).setup().get();
        type(page, R.id.mobile, "13800000002");
        page.findViewById(R.id.tv_register).performClick();
        // The number is a seeded account that already exists, so the server refuses it.
        AppTestSupport.waitFor(() -> "该手机号已注册".equals(text(page, R.id.error_msg)));
        type(page, R.id.mobile, "13722220003");
        page.findViewById(R.id.tv_register).performClick();
        SettingMobileOneActivity code = Robolectric.buildActivity(SettingMobileOneActivity.class,
                AppTestSupport.nextStarted(page)).setup().get();
        // The number is shown masked: the first three and last four digits stay, and four stars
        // replace the middle.
        assertEquals("137****0003", text(code, R.id.mobile_ID));
        String sent = AccountApi.lastCode("changeMobile", "13722220003");
        // Changing only the first digit gives a code that is wrong but the right length: "9"
        // becomes "0", any other first digit becomes "9". For example, 4821 gives 9821, and 9821
        // gives 0821.
        type(code, R.id.msg_code, sent.charAt(0) == '9' ? "0" + sent.substring(1) : "9" + sent.substring(1));
        AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(code, R.id.msg_code, sent);
        // As with registration, no click follows: the right code alone completes the change and
        // closes the page.
        AppTestSupport.waitFor(code::isFinishing);
        assertEquals("13722220003", sp().getString("mobile"));
        // The signed-in user object now has to be found under the new number.
        assertEquals(user, AppTestSupport.server().store.userByMobile("13722220003"));
    }

    @Test
    public void passwordIsChangedAndAWrongOldOneRefused() {
        JsonObject user = StoredSession.signIn("13800000001", "13811120004");
        ModifyPasswordActivity page = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // TYPE_MASK_CLASS keeps only the class bits, so the field may carry any text variation as
        // long as its class is text.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) page.findViewById(R.id.old_password)).getInputType() & InputType.TYPE_MASK_CLASS);
        type(page, R.id.old_password, "000000");
        type(page, R.id.new_password, "abc");
        page.findViewById(R.id.tv_register).performClick();
        // A three-character new password is refused right after the click, without waiting.
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_msg).getVisibility());
        type(page, R.id.new_password, "abcdef1");
        page.findViewById(R.id.tv_register).performClick();
        // The old password 000000 is wrong, and the server's refusal reaches the error line later,
        // which is why the test polls.
        AppTestSupport.waitFor(() -> "原密码错误".equals(text(page, R.id.error_msg)));

        type(page, R.id.old_password, "123456");
        page.findViewById(R.id.tv_register).performClick();
        AppTestSupport.waitFor(page::isFinishing);
        // Only after the page finishes does the server's stored password get checked.
        assertEquals("abcdef1", Store.str(user, "password"));
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        StoredSession.signIn("13800000001", "13811120005");
        // A 2048-byte file goes into the first cache directory, so the page shows 2048 / 1024 = 2
        // as "2KB".
        File cached = new File(AppConfigure.cacheDirs[0], "lesson.mp3");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2KB", subTitle(page, R.id.item_clean));
        page.findViewById(R.id.item_clean).performClick();
        confirm();
        assertFalse(cached.exists());
        // After clearing, the subtitle is empty, not "0KB".
        assertEquals("", subTitle(page, R.id.item_clean));
    }

    @Test
    public void aboutShowsTheAppNameVersionAndCompanyInfo() {
        StoredSession.signIn("13800000001", "13811120006");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.item_about).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        assertEquals("菜豆英语1.3.3", text(page, R.id.tv_version));
        assertEquals("菜豆英语", text(page, R.id.guest_info));
    }

    @Test
    public void feedbackIsStoredAndAShortOneRefused() {
        StoredSession.signIn("13800000001", "13811120007");
        FeedBackActivity faq = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The FAQ list opens with three groups.
        assertEquals(3, ((ExpandableListView) faq.findViewById(R.id.listview)).getExpandableListAdapter().getGroupCount());
        ViewGroup titleBar = faq.findViewById(R.id.title_bar);
        ((ViewGroup) titleBar.getChildAt(2)).getChildAt(0).performClick();
        Intent open = shadowOf(faq).getNextStartedActivity();

        FeedBack2Activity page = Robolectric.buildActivity(FeedBack2Activity.class, open).setup().get();
        type(page, R.id.content_edittext, "太难");
        page.findViewById(R.id.tv_send).performClick();
        // "太难" is two characters, under the five the page requires, and the toast appears without
        // a server call.
        assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        type(page, R.id.content_edittext, "希望多一些配音视频");
        page.findViewById(R.id.tv_send).performClick();
        AppTestSupport.waitFor(page::isFinishing);
        // The test reads the last entry SettingApi.FEEDBACK has recorded and expects it to be the
        // pair "1001" and the sent text.
        String[] last = SettingApi.FEEDBACK.get(SettingApi.FEEDBACK.size() - 1);
        assertArrayEquals(new String[]{"1001", "希望多一些配音视频"}, last);
    }

    @Test
    public void logoutClearsTheSessionAndTheNextStartGoesToLogin() {
        StoredSession.signIn("13800000001", "13811120008");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.logoutline).performClick();
        confirm();
        assertTrue(page.isFinishing());
        // Logging out sets the stored token to an empty string rather than removing it.
        assertEquals("", sp().getString("token"));
        // The login page is started from the application's context, which is why the application's
        // shadow holds the intent and the page's does not.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        BaseWelcomeActivity splash = Robolectric.buildActivity(BaseWelcomeActivity.class).setup().get();
        // Each getNextStartedActivity call removes one intent from the queue, so the poll works
        // through whatever the splash starts until it finds the login page. The null checks skip
        // intents that have no component.
        AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
