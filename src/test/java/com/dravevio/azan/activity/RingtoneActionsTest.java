/*
 * Covers the ringtone actions screen. Without storage or contacts permission a tap only requests
 * them, and without write-settings access a tap only opens the settings screen. With access, the
 * three defaults are set to the copied sound and then removed again. It also checks the share and
 * link intents. setUp installs the fake phone, and open starts the screen through
 * RingtoneActionsActivity.start and builds the activity from the intent it produced.
 */
package com.dravevio.azan.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.dravevio.ranat.islamia.athan.rindtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActionsTest {
    /**
     * Both storage permissions, in the order a set-default tap requests them.
     */
    private static final String[] STORAGE =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Context app;

    @Before
    public void setUp() {
        Phone.install();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screen as a ringtone row opens it, for the ringtone at position. */
    static RingtoneActionsActivity open(int position) {
        Context app = RuntimeEnvironment.getApplication();
        // start is called with the application context, so the started intent is read from the
        // application's shadow.
        RingtoneActionsActivity.start(app, position);
        return Robolectric.buildActivity(RingtoneActionsActivity.class, shadowOf((android.app.Application) app)
                .getNextStartedActivity()).setup().get();
    }

    private String mediaFile(Uri uri) {
        // Reads the _data column, which holds the file path, of a media-store row; it returns null
        // when the row no longer exists, which is how removal is checked.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void withoutPermissionsATapOnlyRequestsThem() {
        RingtoneActionsActivity actions = open(0);
        // Each action asks for a different set: setting a default asks for both storage
        // permissions, deleting only for read, and a contact ringtone for read plus both contacts
        // permissions.
        actions.findViewById(R.id.llDefaultRingtone).performClick();
        assertArrayEquals(STORAGE, shadowOf(actions).getLastRequestedPermission().requestedPermissions);
        actions.findViewById(R.id.llDeleteRingtone).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(actions).getLastRequestedPermission().requestedPermissions);
        actions.findViewById(R.id.llContactRingtone).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS}, shadowOf(actions).getLastRequestedPermission().requestedPermissions);
        // No toast and no default being set show that each tap stopped at the request.
        assertNull(ShadowToast.getLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutWriteSettingsATapOpensItsScreenOnly() {
        Phone.grant(STORAGE);
        // Storage is granted but the write-settings app op is set to errored, so the tap fails at
        // the next check.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        RingtoneActionsActivity actions = open(0);
        actions.findViewById(R.id.llAlarmRingtone).performClick();
        // The alarm tap sends the user to the write-settings screen instead of setting anything.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(actions).getNextStartedActivity().getAction());
        assertNull(ShadowToast.getLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void setsEachDefaultToTheRingtoneThenRemovesIt() throws Exception {
        Phone.grant(STORAGE);
        RingtoneActionsActivity actions = open(1);
        byte[] sound;
        // The expected bytes for position 1 come from raw ring2.
        try (InputStream in = app.getResources().openRawResource(R.raw.ring2)) {
            sound = in.readAllBytes();
        }
        int[] rows = {R.id.llDefaultRingtone, R.id.llAlarmRingtone, R.id.llNotificationRingtone};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        // The toast text for each action, in the same order as rows and types.
        String[] toasts = {"تم تعيين رنة الهاتف بنجاح", "تم تعيين رنة المنبه بنجاح", "تم تعيين رنة الإشعارات بنجاح"};
        for (int i = 0; i < 3; i++) {
            actions.findViewById(rows[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        File file = null;
        // All three defaults resolve to a row whose file holds the raw sound; file ends up as the
        // last path, which is the one shared file for this ringtone.
        for (int type : types) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, type);
            file = new File(mediaFile(uri));
            assertArrayEquals(sound, Files.readAllBytes(file.toPath()));
        }
        // Deleting removes the row, so the ringtone default then resolves to nothing, and the file
        // is gone.
        actions.findViewById(R.id.llDeleteRingtone).performClick();
        assertEquals("تمت إزالة الرنة بنجاح", ShadowToast.getTextOfLatestToast());
        assertNull(mediaFile(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
        assertFalse(file.exists());
    }

    @Test
    public void eachLinkStartsItsIntent() {
        RingtoneActionsActivity actions = open(0);
        actions.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(actions).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with this package's store id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        int[] links = {R.id.llRateApp, R.id.llMoreRingtones, R.id.llFollowUs, R.id.llPrivacy};
        // The expected prefix of each link's data, in the same order as links.
        String[] starts = {"market://details?id=", "https://play.google.com/store/apps/collection/",
                "https://www.facebook.com/", "https://sites.google.com/"};
        for (int i = 0; i < links.length; i++) {
            actions.findViewById(links[i]).performClick();
            Intent view = shadowOf(actions).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The data string serves as the failure message, so a mismatch shows the actual link.
            assertTrue(view.getDataString(), view.getDataString().startsWith(starts[i]));
        }
    }
}
