// Stand-in for the phone's media-store provider (authority "media"), which Robolectric lacks: audio
// rows kept in memory, each with its file path, title, MIME type and ringtone flags. getType gives
// the MIME type a row was stored with.
package phone;

import android.database.Cursor;
import android.net.Uri;

public class MediaStoreProvider extends TableProvider {
    public MediaStoreProvider() {
        super("audio", "_data TEXT, title TEXT, mime_type TEXT, is_ringtone INTEGER, is_alarm INTEGER, "
                + "is_notification INTEGER");
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            // A URI with no id gives the first row's type, not a directory type as the phone's
            // provider does.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
