/*
 * Pairs a contact's id with its display name; getContacts builds these, and setContactRingtone
 * matches the contact row by the id.
 */
package app.model;

/**
 * A contact of the phone: its ContactsContract id and display name.
 */
public class RingtoneName {
    public String id;
    public String name;

    public RingtoneName(String id,String name){
        this.id=id;
        this.name=name;
    }

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }
}
