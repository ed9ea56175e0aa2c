/*
 * Wraps only a title; ApplicationClass builds one per ringtone.
 */
package app.model;

public class SurahItem {
    public String title;

    public SurahItem(String title){
        this.title=title;
    }

    public String getTitle(){
        return title;
    }
}
