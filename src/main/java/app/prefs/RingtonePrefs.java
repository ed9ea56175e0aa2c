/*
 * Wraps a private SharedPreferences file of boolean flags stored by key. putBoolean writes
 * synchronously through commit, and getBoolean returns false for any key that was never written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class RingtonePrefs {
    public SharedPreferences prefs;
    public static final String prefsName="ringtones_pref_afasy";

    public RingtonePrefs(Context context){
        prefs=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
    }

    public void putBoolean(String key,boolean value){
        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public boolean getBoolean(String key){
        return prefs.getBoolean(key,false);
    }
}
