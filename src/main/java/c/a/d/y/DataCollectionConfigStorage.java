/*
 * Keeps a data-collection switch in private preferences named per persistence key, mirrored in an
 * AtomicBoolean for reads. The constructor picks a device-protected storage context on Android N
 * and later, then reads the starting value once: a saved preference first, then the manifest
 * metadata, and true otherwise. setEnabled writes a new value back and publishes a
 * DataCollectionDefaultChange event to the given publisher, but only when the value actually
 * flips.
 */
package c.a.d.y;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles switching data collection on and off, both at runtime and "persistently" across runs
 * of the app (it checks the default metadata for the setting).
 */
public class DataCollectionConfigStorage {

  /**
   * The persistence key is appended to this prefix, so each key gets its own preferences file and
   * its own value; for example, key "app" and key "other" never share a setting.
   */
  public static final String FIREBASE_APP_PREFS = "com.google.firebase.common.prefs:";

  @VisibleForTesting
  public static final String DATA_COLLECTION_DEFAULT_ENABLED = "firebase_data_collection_default_enabled";

  public final Context applicationContext;
  public final SharedPreferences sharedPreferences;
  public final Publisher publisher;
  public final AtomicBoolean dataCollectionDefaultEnabled;

  public DataCollectionConfigStorage(Context appContext,
      String persistenceKey,
      Publisher eventBus) {

    // Both the preferences and the package lookup go through this context, so from Android N on
    // the value lives in device-protected storage.
    this.applicationContext = directBootSafe(appContext);
    sharedPreferences = this.applicationContext.getSharedPreferences(FIREBASE_APP_PREFS + persistenceKey, Context.MODE_PRIVATE);

    this.publisher = eventBus;
    // Read once here, so later metadata changes are not seen by this instance.
    this.dataCollectionDefaultEnabled = new AtomicBoolean(readAutoDataCollectionEnabled());
  }

  public void setEnabled(boolean enabled) {
    // Only a real change is written and posted; setting the current value again stores nothing and
    // sends no event.
    if (this.dataCollectionDefaultEnabled.compareAndSet(!enabled, enabled)) {
      // apply writes asynchronously, but the in-memory flag has already changed, so isEnabled
      // reports the new value at once.
      sharedPreferences.edit()
          .putBoolean(DATA_COLLECTION_DEFAULT_ENABLED, enabled)
          .apply();
      publisher.publish(
          new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
    }
  }

  public boolean isEnabled() {
    return dataCollectionDefaultEnabled.get();
  }

  /**
   * Returns a device-protected storage context on Android N or later when the given context is not
   * already one, and otherwise the context itself; this lets the preferences be read before the
   * user unlocks the device.
   */
  public static Context directBootSafe(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(context)) {
      return ContextCompat.createDeviceProtectedStorageContext(context);
    }
    return context;
  }

  /**
   * A value saved by setEnabled(boolean) wins over the manifest metadata entry. The metadata is read only
   * when nothing was saved, and a missing entry or package gives true.
   */
  private boolean readAutoDataCollectionEnabled() {
    // contains is what separates nothing saved from a saved value; getBoolean alone would answer
    // true both for an absent key and for a saved true, and the code could never fall back to the
    // metadata.
    if (sharedPreferences.contains(DATA_COLLECTION_DEFAULT_ENABLED)) {
      return sharedPreferences.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED, true);
    }
    try {
      PackageManager pm = applicationContext.getPackageManager();
      if (pm != null) {
        ApplicationInfo ai = pm.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
        if (ai != null) {
          Bundle metaData = ai.metaData;
          // containsKey is checked because Bundle.getBoolean gives false for a missing key, which
          // would turn collection off for apps that declare no entry.
          if (metaData != null && metaData.containsKey(DATA_COLLECTION_DEFAULT_ENABLED)) {
            return metaData.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    // Default to true.
    return true;
  }

}
