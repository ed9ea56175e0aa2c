package com.dravevio.azan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevio.ranat.islamia.athan.rindtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ui.adapters.RingtoneListAdapter;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhoseTwoTabsListEveryRingtone() {
        Phone.install();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lyt_progress).getVisibility());
        // Advances the paused main looper 200 ms past SPLASH_DELAY_MS, so any work the splash
        // scheduled for its delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_DELAY_MS + 200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(main.getString(R.string.category_rings), pager.getAdapter().getPageTitle(0));
        assertEquals(main.getString(R.string.category_others), pager.getAdapter().getPageTitle(1));
        String texts = Phone.texts(pager);
        for (String title : main.getResources().getStringArray(R.array.ringtone_titles)) {
            // With limit -1 the trailing empty pieces are kept, so the number of pieces minus one
            // counts the lines ending in the title: "A\nB\nA\n" split on "A\n" gives three pieces,
            // a count of 2, one for each tab.
            assertEquals(2, texts.split(title + "\n", -1).length - 1);
        }
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(tab + 1);
            assertEquals(tab, ((RingtoneListAdapter) list.getAdapter()).listType);
            RingtoneListAdapter.RingtoneViewHolder row =
                    (RingtoneListAdapter.RingtoneViewHolder) list.findViewHolderForAdapterPosition(2);
            assertEquals(View.VISIBLE, row.playButton.getVisibility());
            assertEquals(View.VISIBLE, row.ringtoneButton.getVisibility());
        }
    }
}
