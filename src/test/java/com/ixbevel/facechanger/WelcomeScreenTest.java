/*
 * Starts the welcome screen through AppFlow and checks its views, the dialogs picked by the run
 * counter, the daily reminder and the storage permission request. It also checks the settings and
 * policy screens reached from the welcome screen. app and prefs are instance fields reading the
 * same default preferences the screens write, so a counter raised by one AppFlow.welcome call is
 * seen by the next call in the same test. Tests that want no permission request call grantStorage
 * before the first start.
 */
package com.ixbevel.facechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Storage granted, so the permission request starts no screen. */
    private void grantStorage() {
        // Only the write permission is granted, and the permission test's last step shows this is
        // enough to skip the request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void startOpensWelcomeScreenWithItsViews() {
        grantStorage();
        NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();

        assertTrue(welcome.getApplication() instanceof NewDecodersFunMyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // The application reports a pixel size of 320, and every listed view, ads included, must
        // be shown on start.
        assertEquals(320, ((NewDecodersFunMyApplication) welcome.getApplication()).getPixelSize());
        for (int id : new int[]{R.id.img_gallery, R.id.img_camera, R.id.adView, R.id.plus_one_button,
                R.id.love_sticker_ad_container, R.id.startapp_native_ad_container, R.id.setting}) {
            assertTrue(welcome.findViewById(id).isShown());
        }
        // The native ad image is the gallery button's size less 15 dp; no ad came, so taps do nothing.
        ImageView nativeAd = (ImageView) welcome.findViewById(R.id.startapp_native_ad_container);
        assertEquals(120 - 15, nativeAd.getLayoutParams().width);
        nativeAd.performClick();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Unlike the native ad, the sticker ad view opens its link at once.
        welcome.findViewById(R.id.love_sticker_ad_container).performClick();
        assertEquals("http://links.example/sticker-app",
                shadowOf(welcome).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyThirdStartShowsRateDialogOtherStartsFreeApps() {
        grantStorage();
        AlertDialog shown = null;
        // Over six starts, runs 1, 2, 4 and 5 show the free apps dialog and run 3 shows the rate
        // dialog. Run 6 is divisible by 3 but shows nothing new because run 3 rated the app, so
        // the latest dialog is still run 5's.
        for (int run = 1; run <= 6; run++) {
            NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();
            assertEquals(run, prefs.getInt("appRunCounter", 0));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (run == 6) {
                assertSame(shown, dialog); // rated at run 3: no rate dialog any more
                continue;
            }
            shown = dialog;
            assertTrue(dialog.isShowing());
            if (run % 3 != 0) {
                assertTrue(text(dialog, android.R.id.message).contains("free apps"));
                continue;
            }
            assertEquals(app.getString(R.string.app_name), text(dialog, R.id.alertTitle));
            // The rate dialog cannot be cancelled and is titled with the app name.
            assertFalse(shadowOf(dialog).isCancelable());
            if (run == 3) {
                // Neutral opens a chooser around a mail intent of type message/rfc822 with a
                // single feedback address.
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                AppFlow.idle();
                Intent chooser = shadowOf(welcome).getNextStartedActivity();
                Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("message/rfc822", mail.getType());
                assertArrayEquals(new String[]{"feedback@mail.example"},
                        mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

                // Positive stores rated as 1 and opens the store page for the app's package.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppFlow.idle();
                assertEquals(1, prefs.getInt("rated", 0));
                assertEquals("market://details?id=com.ixbevel.facechanger",
                        shadowOf(welcome).getNextStartedActivity().getDataString());
            }
        }
        // The free-apps dialog's Let's Try opens its link.
        NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals("http://links.example/more-apps",
                shadowOf(welcome).getNextStartedActivity().getDataString());
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartSetsDailyReminderWhoseNotificationOpensWelcome() {
        // Two starts still leave one alarm, so the reminder is scheduled only once; it repeats
        // daily at 20:15 as an RTC wakeup.
        AppFlow.welcome();
        AppFlow.welcome();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, time.get(Calendar.MINUTE));

        // Firing the alarm posts one notification whose text is one of the receiver's messages,
        // repeated as big text, under the app name with the default sound and the app icon. The
        // notification cancels on tap and opens the welcome screen.
        shadowOf(alarms).fireAlarm(alarm);
        AppFlow.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(Arrays.asList(new NewDecodersChatAlarmReceiver().messages).contains(text));
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(app.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(NewDecodersFunWelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void storagePermissionIsAskedAndARefusalExplained() {
        NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();
        // Without a grant, the welcome screen asks for read and write storage together under
        // request code 1.
        assertEquals(1, shadowOf(welcome).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, asked);
        welcome.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // Granted results show no toast, and denied ones show the permission_not_granted_msg
        // toast.
        assertNull(ShadowToast.getLatestToast());
        welcome.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_not_granted_msg), ShadowToast.getTextOfLatestToast());

        grantStorage();
        // Once write storage is granted, a new start requests nothing.
        assertNull(shadowOf(AppFlow.welcome()).getLastRequestedPermission());
    }

    @Test
    public void settingsStoreLinkChoiceAndOpenTheirPages() {
        grantStorage();
        NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();
        welcome.findViewById(R.id.setting).performClick();
        SettingActivity settings = AppFlow.next(welcome, SettingActivity.class);
        // The settings screen carries an ad view.
        assertTrue(settings.findViewById(R.id.ad) != null);

        CheckBoxPreference links = (CheckBoxPreference) settings.findPreference("checkbox_preference");
        // The links box starts unchecked. Checking it stores disableLink false and unchecking
        // stores true, so the stored value is always the inverse of the box.
        assertFalse(links.isChecked());
        links.performClick(settings.getPreferenceScreen());
        assertTrue(links.isChecked());
        assertFalse(prefs.getBoolean("disableLink", true));
        links.performClick(settings.getPreferenceScreen());
        assertTrue(prefs.getBoolean("disableLink", false));

        // Contact us opens a chooser around a send intent with the feedback address, rate us opens
        // the store page, and the policy entry opens WebActivity.
        settings.findPreference("prefcontactus").performClick(settings.getPreferenceScreen());
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        settings.findPreference("prefrateus").performClick(settings.getPreferenceScreen());
        assertEquals("market://details?id=com.ixbevel.facechanger",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findPreference("prefpolicy").performClick(settings.getPreferenceScreen());
        assertEquals(WebActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyPageLoadsWithScriptsAndKeepsLinksInside() {
        // Started with no extras, the page loads the policy page with JavaScript enabled, and its
        // client returns true for a link and loads it in the same WebView.
        WebActivity page = AppFlow.start(WebActivity.class, null);
        WebView web = (WebView) page.findViewById(R.id.webView1);
        assertEquals("http://policy.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://policy.example/terms.html"));
        assertEquals("http://policy.example/terms.html", shadowOf(web).getLastLoadedUrl());
    }
}
