/*
 * Reads the app's ringtones from two parallel resource arrays and makes one of them the phone,
 * alarm or notification default, or a contact's ringtone. Each set call copies the raw sound into
 * the public Ringtones folder, inserts or updates its media-store row with the matching flag, then
 * points the system default or the contact's custom ringtone at that row's content URI.
 * removeRingtone deletes the row and the file those calls made, and getContacts lists contacts for
 * picking one.
 */
package com.ringtoneapp.core.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import app.model.RingtoneEntry;
import app.model.RingtoneName;

import com.dravevio.ranat.islamia.athan.rindtones.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RingtoneUtils {

    /**
     * Every ringtone of the app, in the order of the ringtone_titles and ringtone_sounds arrays;
     * every list shows them in this order and passes on indexes into it.
     */
    public static ArrayList<RingtoneEntry> getRingtones(Context context){
        Resources res=context.getResources();
        String[] titles=res.getStringArray(R.array.ringtone_titles);
        // The sounds array holds resource references, so it is read as a TypedArray and each id is
        // taken with getResourceId; an entry that is not a reference gives 0.
        TypedArray sounds=res.obtainTypedArray(R.array.ringtone_sounds);
        ArrayList<RingtoneEntry> ringtones=new ArrayList<>();
        // The loop runs over the titles, so the sounds array needs at least as many entries as the
        // titles array.
        for(int i=0;i<titles.length;i++){
            ringtones.add(new RingtoneEntry(titles[i],sounds.getResourceId(i,0)));
        }
        // The TypedArray is recycled only after the loop, because it can't be read once recycled.
        sounds.recycle();
        return ringtones;
    }

    public static void setPhoneRingtone(Context context,RingtoneEntry entry){
        setDefault(context,entry,RingtoneManager.TYPE_RINGTONE,MediaStore.Audio.Media.IS_RINGTONE);
    }

    public static void setAlarmRingtone(Context context,RingtoneEntry entry){
        setDefault(context,entry,RingtoneManager.TYPE_ALARM,MediaStore.Audio.Media.IS_ALARM);
    }

    public static void setNotificationRingtone(Context context,RingtoneEntry entry){
        setDefault(context,entry,RingtoneManager.TYPE_NOTIFICATION,MediaStore.Audio.Media.IS_NOTIFICATION);
    }

    public static void setContactRingtone(Context context,RingtoneEntry entry,RingtoneName contact){
        // The copy is flagged as a ringtone; a failed copy returns null and leaves the contact
        // unchanged.
        Uri uri=addToMediaStore(context,entry,MediaStore.Audio.Media.IS_RINGTONE);
        if(uri==null){
            return;
        }
        ContentValues values=new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,uri.toString());
        // Only the contact whose _ID equals the given id gets the URI string; an id that matches
        // nothing updates no row.
        context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,values,
                ContactsContract.Contacts._ID+"=?",new String[]{contact.getId()});
    }

    /**
     * Takes out what the set calls added: the media-store row of the ringtone and its file.
     */
    public static void removeRingtone(Context context,RingtoneEntry entry){
        // Builds the same path that addToMediaStore wrote, from the raw resource's entry name.
        File file=ringtoneFile(context,entry);
        // Deletes the row by its file path; afterwards, defaults that pointed at it resolve to no
        // row.
        context.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()),
                MediaStore.MediaColumns.DATA+"=?",new String[]{file.getAbsolutePath()});
        // The file is deleted even if no row matched, and the result of the delete is not checked.
        file.delete();
    }

    public static ArrayList<RingtoneName> getContacts(Context context){
        ArrayList<RingtoneName> contacts=new ArrayList<>();
        Cursor cursor=context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME},
                null,null,ContactsContract.Contacts.DISPLAY_NAME+" COLLATE NOCASE ASC");
        // A null cursor gives an empty list.
        if(cursor!=null){
            while(cursor.moveToNext()){
                // Column 0 is _ID and column 1 is DISPLAY_NAME, following the projection order.
                contacts.add(new RingtoneName(cursor.getString(0),cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }

    private static void setDefault(Context context,RingtoneEntry entry,int type,String flag){
        Uri uri=addToMediaStore(context,entry,flag);
        // A failed copy returns null, and the current default stays as it was.
        if(uri!=null){
            RingtoneManager.setActualDefaultRingtoneUri(context,type,uri);
        }
    }

    private static File ringtoneFile(Context context,RingtoneEntry entry){
        File dir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // The file name is the raw resource's entry name plus .ogg; for example, raw ring2 becomes
        // Ringtones/ring2.ogg, so every set call for one entry shares a single file.
        return new File(dir,context.getResources().getResourceEntryName(entry.getResId())+".ogg");
    }

    /**
     * Copies the raw sound to the ringtones folder and gives its media-store row the flag; the row
     * of a file already there is kept, so the defaults that point at it stay.
     */
    private static Uri addToMediaStore(Context context,RingtoneEntry entry,String flag){
        File file=ringtoneFile(context,entry);
        // Creates the Ringtones folder if it is missing; the result is not checked, so a failure
        // surfaces as an IOException when the output stream opens.
        file.getParentFile().mkdirs();
        // The file is overwritten on every call, so its bytes always match the raw resource.
        try (InputStream in=context.getResources().openRawResource(entry.getResId());
             OutputStream out=new FileOutputStream(file)) {
            byte[] buffer=new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk is written
            // with its actual length n.
            for(int n;(n=in.read(buffer))>0;){
                out.write(buffer,0,n);
            }
        } catch (IOException e) {
            // Any copy error is logged and becomes a null URI, and every caller treats null as "do
            // nothing".
            Log.e("RingtoneUtils","cannot copy "+file,e);
            return null;
        }
        ContentValues values=new ContentValues();
        values.put(MediaStore.MediaColumns.DATA,file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE,entry.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/ogg");
        // Only the given flag is put; updating an existing row leaves flags from earlier calls
        // set, so one file can be ringtone, alarm and notification at once.
        values.put(flag,true);
        ContentResolver resolver=context.getContentResolver();
        // Picks the internal or external audio table from the file's path.
        Uri table=MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String where=MediaStore.MediaColumns.DATA+"=?";
        String[] args={file.getAbsolutePath()};
        // Looks for an existing row with this path; try-with-resources closes the cursor on every
        // path out.
        try (Cursor cursor=resolver.query(table,new String[]{MediaStore.MediaColumns._ID},where,args,null)) {
            if(cursor!=null&&cursor.moveToFirst()){
                // Updating instead of inserting keeps the row id, so URIs handed out earlier stay
                // valid.
                resolver.update(table,values,where,args);
                // The URI is the table URI with the found row id appended.
                return ContentUris.withAppendedId(table,cursor.getLong(0));
            }
        }
        // No row exists yet, so insert returns the new row's URI, or null if the provider refuses.
        return resolver.insert(table,values);
    }
}
