/*
 * Robolectric tests of PrivacyActivity, the launcher activity that holds back the Unity player
 * until the user accepts a privacy policy shown in a dialog. Each test starts it through the
 * package manager's launch intent, then presses the dialog's buttons or calls its WebView client.
 * It then checks the "isFirstStart" flag in the "base" preferences, the next activity started, and
 * whether the process was killed. Agreeing stores false and starts Unity, and a stored false skips
 * the dialog on later launches. Declining stores nothing, so the next launch asks again.
 */
package com.galtelor.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.Window;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as Android does, from the manifest's launcher entry. */
    private PrivacyActivity launch()
    {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry names another activity, so every test also proves
        // that PrivacyActivity is the entry point.
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the dialog is already showing when this
        // returns.
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private SharedPreferences preferences()
    {
        // Must use the same file name PrivacyActivity writes to. With another name, reads would
        // find an empty file and the consent checks would test nothing.
        return app.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    private static void assertUnityStarted(PrivacyActivity activity)
    {
        // Takes the intent off the shadow's queue, so a later call returns the following start or
        // null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsPolicyDialogThatBackDoesNotClose()
    {
        PrivacyActivity activity = launch();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私政策", shadowOf(dialog).getTitle().toString());
        WebView webView = (WebView) shadowOf(dialog).getView();
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("<h1>隐私政策</h1>"));
        // Without a charset the WebView decodes the Chinese text as ASCII and shows it garbled.
        assertTrue(shadowOf(webView).getLastLoadData().mimeType.toLowerCase().contains("charset=utf-8"));
        // A cancelable dialog is cancelled by back, so its still showing proves the dialog was
        // made non-cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeStoresConsentAndStartsUnity()
    {
        PrivacyActivity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click left queued on the main looper before the checks read its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        // The default is true, so false here can only come from a stored value.
        assertFalse(preferences().getBoolean("isFirstStart", true));
        assertUnityStarted(activity);
    }

    @Test
    public void declineStoresNothingEndsProcessAndAsksAgain()
    {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Uses contains rather than getBoolean, so storing either true or false makes this fail.
        assertFalse(preferences().contains("isFirstStart"));
        // Robolectric only records the kill of this pid, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A second launch in the same test stands for the user's next start. Nothing was stored,
        // so the dialog must come back and nothing may start.
        PrivacyActivity next = launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void launchWithStoredConsentStartsUnityAtOnce()
    {
        // commit writes synchronously, so the value is in place before launch reads it.
        preferences().edit().putBoolean("isFirstStart", false).commit();
        PrivacyActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertUnityStarted(activity);
    }

    @Test
    public void policyLinkOpensInAnotherApp()
    {
        PrivacyActivity activity = launch();
        WebView webView = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String url = "https://privacy.studio.example/policy";
        // A true result tells the WebView not to load the URL itself. The client must instead
        // start an ACTION_VIEW intent for it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
        // Stays null only if the client did not also load the page inside the dialog's WebView.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }
}
