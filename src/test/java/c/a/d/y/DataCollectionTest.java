/*
 * Checks DataCollectionConfigStorage against the Robolectric application: only a flip is saved and
 * published, the value persists per key in device-protected preferences, and the manifest metadata
 * decides until a value is saved. It also checks that RingtonePrefs keeps a flag across instances.
 * Events go into a list through a method reference used as the Publisher.
 */
package c.a.d.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.RingtonePrefs;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Event<?>> events = new ArrayList<>();

    @Test
    public void onlyARealChangeIsSavedAndPublished() {
        // Nothing is saved and there is no metadata, so a fresh instance reads true.
        assertTrue(new DataCollectionConfigStorage(context, "app", events::add).isEnabled());
        DataCollectionConfigStorage setting = new DataCollectionConfigStorage(context, "app", events::add);
        setting.setEnabled(false);
        // The repeated false must not add a second event.
        setting.setEnabled(false);
        assertEquals(1, events.size());
        assertEquals(DataCollectionDefaultChange.class, events.get(0).getType());
        assertFalse(((DataCollectionDefaultChange) events.get(0).getPayload()).enabled);
        // A new instance reads the saved false from the preferences rather than the default.
        assertFalse(new DataCollectionConfigStorage(context, "app", events::add).isEnabled());
        // Opens the file directly through a device-protected context to show that directBootSafe
        // stored it there.
        assertFalse(ContextCompat.createDeviceProtectedStorageContext(context)
                .getSharedPreferences(DataCollectionConfigStorage.FIREBASE_APP_PREFS + "app", Context.MODE_PRIVATE)
                .getBoolean(DataCollectionConfigStorage.DATA_COLLECTION_DEFAULT_ENABLED, true));
        // Another key uses another file, so it still starts at true.
        assertTrue(new DataCollectionConfigStorage(context, "other", events::add).isEnabled());
    }

    @Test
    public void theManifestEntryDecidesUntilAValueIsSaved() {
        Bundle metaData = new Bundle();
        metaData.putBoolean(DataCollectionConfigStorage.DATA_COLLECTION_DEFAULT_ENABLED, false);
        // Puts the metadata entry into the shadow package info before any instance reads it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionConfigStorage(context, "app", events::add).isEnabled());
        new DataCollectionConfigStorage(context, "app", events::add).setEnabled(true);
        // Once true is saved, the saved value wins over the metadata's false.
        assertTrue(new DataCollectionConfigStorage(context, "app", events::add).isEnabled());
    }

    @Test
    public void ringtonePrefsKeepAFlagAcrossInstances() {
        new RingtonePrefs(context).putBoolean("ring1", true);
        assertTrue(new RingtonePrefs(context).getBoolean("ring1"));
        // A key that was never set reads false.
        assertFalse(new RingtonePrefs(context).getBoolean("ring2"));
    }
}
