/*
 * Fills the static title list when the process starts, one SurahItem per ringtone in RingtoneUtils
 * order, for the ringtone lists to read.
 */
package com.dravevio.azan;

import android.app.Application;

import app.model.RingtoneEntry;
import app.model.SurahItem;

import com.ringtoneapp.core.util.RingtoneUtils;

import java.util.ArrayList;

public class ApplicationClass extends Application {
    // The titles every list shows, in RingtoneUtils.getRingtones order.
    public static ArrayList<SurahItem> surahItems=new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared first because the static list can outlive one Application instance; without
        // this, each new instance would append the titles again.
        surahItems.clear();
        for(RingtoneEntry entry:RingtoneUtils.getRingtones(this)){
            surahItems.add(new SurahItem(entry.getTitle()));
        }
    }
}
