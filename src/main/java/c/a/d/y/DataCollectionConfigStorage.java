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

  public static final String e = "com.google.firebase.common.prefs:";

  @VisibleForTesting
  public static final String f = "firebase_data_collection_default_enabled";

  public final Context a;
  public final SharedPreferences b_4;
  public final Publisher c;
  public final AtomicBoolean d;

  public DataCollectionConfigStorage(Context appContext,
      String persistenceKey,
      Publisher eventBus) {

    this.a = a(appContext);
    b_4 = this.a.getSharedPreferences(e + persistenceKey, Context.MODE_PRIVATE);

    this.c = eventBus;
    // Read once here, so later metadata changes are not seen by this instance.
    this.d = new AtomicBoolean(b());
  }

  public void a(boolean enabled) {
    // Only a real change is written and posted; setting the current value again stores nothing and
    // sends no event.
    if (this.d.compareAndSet(!enabled, enabled)) {
      b_4.edit()
          .putBoolean(f, enabled)
          .apply();
      c.publish(
          new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
    }
  }

  public boolean a() {
    return d.get();
  }

  public static Context a(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(context)) {
      return ContextCompat.createDeviceProtectedStorageContext(context);
    }
    return context;
  }

  /**
   * A value saved by a(boolean) wins over the manifest metadata entry. The metadata is read only
   * when nothing was saved, and a missing entry or package gives true.
   */
  private boolean b() {
    if (b_4.contains(f)) {
      return b_4.getBoolean(f, true);
    }
    try {
      PackageManager pm = a.getPackageManager();
      if (pm != null) {
        ApplicationInfo ai = pm.getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
        if (ai != null) {
          Bundle b = ai.metaData;
          if (b != null && b.containsKey(f)) {
            return b.getBoolean(f);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    // Default to true.
    return true;
  }

}
