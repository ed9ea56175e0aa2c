/*
 * Hosts a ViewPager of ringtone tabs and an options-menu entry that opens the list of all
 * ringtones. The static mediaPlayer is the one player shared by every list: the rows release the
 * old player before starting a new sound, and set the field back to null when a sound ends or is
 * tapped again.
 */
package com.dravevio.azan.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.prefs.RingtoneListActivity;
import app.ui.adapters.RingtonePagerAdapter;

import com.dravevio.ranat.islamia.athan.rindtones.R;

public class MainActivity extends AppCompatActivity {

    // The one player of the app; the ringtone lists start, stop and release it.
    public static MediaPlayer mediaPlayer;

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager=findViewById(R.id.pager);
        viewPager.setAdapter(new RingtonePagerAdapter(this,getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code under the same id that onOptionsItemSelected matches, so no
        // menu resource is needed.
        menu.add(Menu.NONE,R.id.menu_all_ringtones,Menu.NONE,R.string.all_ringtones);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.menu_all_ringtones){
            startActivity(new Intent(this,RingtoneListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
