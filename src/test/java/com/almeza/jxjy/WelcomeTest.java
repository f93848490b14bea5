/*
 * Covers the launch path from the welcome screen to the main download screen: the launcher
 * activity and its theme, the stored agreement, the links to the agreement and privacy pages, the
 * permission outcomes and the main screen's own checks. Each test starts the app through
 * AppStarter or Screens. Where a test needs the welcome screen's timed start of the main screen to
 * have run, it advances the main looper by 2100 ms, just past the 2000 ms fade.
 */
package com.almeza.jxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.almeza.jxjy.activity.GetDownloadAPKActivity;
import com.almeza.jxjy.activity.WelcomeActivity;
import com.almeza.jxjy.base.JPhoneApplication;
import com.almeza.jxjy_phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Jobs 1 to 5: the start, the agreement, the agreement screen, the permissions and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Returns the title of the latest alert dialog, which is where the permission dialogs appear.
     */
    private static String settingTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void launcherStartsTheWelcomeScreen() throws Exception {
        Activity welcome = AppStarter.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(welcome.getApplication() instanceof JPhoneApplication);
        assertEquals(R.style.welcome, welcome.getThemeResId());
        // Only visible texts under the content view count, so the welcome layout shows just this
        // one.
        assertEquals(List.of("继续教育"), AppStarter.texts(welcome.findViewById(android.R.id.content)));
    }

    @Test
    public void agreeingIsStoredAndLaterStartsSkipTheDialog() throws Exception {
        // The permissions are granted but the agreement flag is not stored, so the agreement
        // dialog shows on launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Screens.REQUESTED);
        Activity welcome = AppStarter.launch();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.btn_agree).performClick();
        assertTrue(welcome.getSharedPreferences("download", 0).getBoolean("show_agreemetn", false));
        // 2100 ms passes the 2000 ms fade, after which the main screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(GetDownloadAPKActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // A second launch with the flag stored adds no dialog to the shown ones.
        int shown = ShadowDialog.getShownDialogs().size();
        AppStarter.launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreementLinksOpenTheAgreementScreen() throws Exception {
        Activity welcome = AppStarter.launch();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_agreement).performClick();
        // The tap only starts the agreement screen; Screens.next creates it from the started
        // intent.
        AppCompatActivity agreement = (AppCompatActivity) Screens.next(welcome);
        assertEquals("http://docs.example/app/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("用户协议", agreement.getSupportActionBar().getTitle());

        Activity main = Screens.mainScreen();
        main.findViewById(R.id.txt_privacy).performClick();
        AppCompatActivity privacy = (AppCompatActivity) Screens.next(main);
        assertEquals("http://docs.example/app/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("隐私政策", privacy.getSupportActionBar().getTitle());
    }

    @Test
    public void grantedPermissionsFadeIntoTheMainScreen() throws Exception {
        Screens.agreed();
        Activity welcome = AppStarter.launch();
        // The fade runs on the first child of the content view.
        View screen = ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2000, shadowOf(screen).getAnimations().get(0).getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(GetDownloadAPKActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The welcome screen finishes itself once it starts the main screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void deniedPermissionsShowTheSettingsOrRationaleDialog() throws Exception {
        Screens.agreed();
        // Camera is denied with no rationale to show, which counts as denied for good. The
        // settings dialog comes up and the main screen is never started.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity welcome = AppStarter.launch();
        assertEquals("权限申请警告", settingTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());

        // With a rationale to show, the other dialog appears instead.
        shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        AppStarter.launch();
        assertEquals("请允许授权", settingTitle());
    }

    @Test
    public void mainScreenShowsTheVersionAndABroughtToFrontIntentFinishesIt() throws Exception {
        Activity main = Screens.mainScreen();
        assertEquals(List.of("© almeza 版权所有 v1.0"), AppStarter.texts(main.findViewById(R.id.txt_copy_right)));

        Intent front = new Intent(main, GetDownloadAPKActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create is run, so the main screen finishes during creation when its intent carries
        // the brought-to-front flag.
        assertTrue(Robolectric.buildActivity(GetDownloadAPKActivity.class, front).create().get().isFinishing());
    }
}
