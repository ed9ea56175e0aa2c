// Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
// lacks: the Contacts table kept in memory, with each contact's name and custom ringtone.
package phone;

public class ContactsProvider extends TableProvider {
    public ContactsProvider() {
        // Only these columns exist, unlike the phone's contacts table.
        super("contacts", "display_name TEXT, custom_ringtone TEXT");
    }
}
