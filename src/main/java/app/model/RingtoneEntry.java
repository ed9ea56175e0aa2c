/*
 * Holds one ringtone's title and raw resource id, plus a mutable playing flag that the list rows
 * set and read.
 */
package app.model;

public class RingtoneEntry {
    public String title;
    public int resId;
    public boolean playing;

    public RingtoneEntry(String title,int resId){
        this.title=title;
        this.resId=resId;
    }

    public String getTitle(){
        return title;
    }

    public int getResId(){
        return resId;
    }

    public boolean isPlaying(){
        return playing;
    }

    public void setPlaying(boolean playing){
        this.playing=playing;
    }
}
