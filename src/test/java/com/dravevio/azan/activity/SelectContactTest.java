/*
 * Tests the contact picker opened from the actions screen for position 2. The list shows contacts
 * sorted by name ignoring case, a tap sets that contact's ringtone and closes the picker, and the
 * search filter waits for typing to pause before it applies. setUp installs a fake phone with four
 * contacts, grants the permissions the contact action asks for, and builds the picker from the
 * intent that action started.
 */
package com.dravevio.azan.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListAdapter;

import com.dravevio.ranat.islamia.athan.rindtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.model.RingtoneName;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SelectContactTest {
    private SelectContactActivity picker;

    @Before
    public void setUp() {
        // The names are given in mixed case so that the case-insensitive sort shows in the order.
        Phone.install("Omar", "fatima", "Ahmad", "Khalid");
        Phone.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        RingtoneActionsActivity actions = RingtoneActionsTest.open(2);
        // With every permission granted, the contact tap starts the picker instead of requesting
        // permissions.
        actions.findViewById(R.id.llContactRingtone).performClick();
        Intent intent = shadowOf(actions).getNextStartedActivity();
        picker = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
    }

    private String[] shown() {
        ListAdapter adapter = picker.contactList.getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            // Reads the items straight from the adapter, so it reflects the current filter rather
            // than what is drawn on screen.
            names[i] = ((RingtoneName) adapter.getItem(i)).getName();
        }
        return names;
    }

    private static String query(Uri uri, String column, String where, String... args) {
        try (Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{column}, where, args, null)) {
            // An empty result makes getString throw, which fails the test.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void tappingAContactSetsItsRingtoneAndCloses() throws Exception {
        assertArrayEquals(new String[]{"Ahmad", "fatima", "Khalid", "Omar"}, shown());
        // Position 3 in the sorted list is Omar; getView builds that row, and the click goes to
        // the row view.
        picker.contactList.getAdapter().getView(3, null, picker.contactList).performClick();
        assertEquals("تم تعيين الرنة ل Omar بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // The custom ringtone stored for Omar is a media-store URI whose _data path holds the raw
        // ring3 bytes, the sound for position 2.
        String ringtone = query(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.CUSTOM_RINGTONE,
                ContactsContract.Contacts.DISPLAY_NAME + "=?", "Omar");
        try (InputStream sound = picker.getResources().openRawResource(R.raw.ring3)) {
            assertArrayEquals(sound.readAllBytes(),
                    Files.readAllBytes(Paths.get(query(Uri.parse(ringtone), "_data", null))));
        }
    }

    @Test
    public void searchFiltersByNameAfterTypingStops() {
        // Two quick edits; only the last one, AT, should apply, and only once typing has paused.
        picker.searchEditText.setText("A");
        picker.searchEditText.setText("AT");
        // At 400 ms after the last edit the filter has not run, so all four names remain; by 500
        // ms it has, and only fatima contains AT ignoring case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, shown().length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertArrayEquals(new String[]{"fatima"}, shown());
        // A blank query brings all four names back, so whitespace counts as empty.
        picker.searchEditText.setText(" ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, shown().length);
    }
}
