/*
 * Drives the ringtone rows of the main screen's second pager child under Robolectric: play, pause,
 * completion, interstitial requests, entrance delays, the actions button and the menu. setUp
 * installs the fake phone and resets the statics the rows share (player, selected position, tap
 * count), since these persist between tests in one process. Every row lookup idles the main looper
 * first, so pending layout and animation work has run.
 */
package app.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevio.azan.activity.MainActivity;
import com.dravevio.azan.activity.RingtoneActionsActivity;
import com.dravevio.ranat.islamia.athan.rindtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.prefs.RingtoneListActivity;
import app.util.ResourceLookup;
import app.util.ViewAnimator;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RingtoneRowsTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        Phone.install();
        // Static state survives from earlier tests; without this reset, a leftover player or
        // selection would change what a tap does.
        MainActivity.mediaPlayer = null;
        RingtoneListAdapter.selectedPosition = -1;
        ResourceLookup.clickCount = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getChildAt(1) is the pager's second attached child view, which the cast expects to be a
        // list's RecyclerView root.
        list = (RecyclerView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1);
    }

    private static void idle(long ms) {
        // Advances the fake main-looper clock, running the posted tasks and delayed callbacks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RingtoneListAdapter.RingtoneViewHolder row(int position) {
        // Idles 10 ms first so the RecyclerView has laid out and bound the row; a position with no
        // bound view would return null.
        idle(10);
        return (RingtoneListAdapter.RingtoneViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void assertShowsPlay(int position, boolean play) {
        RingtoneListAdapter.RingtoneViewHolder row = row(position);
        // A playing row shows pause and the VU meter and hides play; an idle row shows the
        // reverse.
        assertEquals(play ? View.VISIBLE : View.GONE, row.playButton.getVisibility());
        assertEquals(play ? View.GONE : View.VISIBLE, row.pauseButton.getVisibility());
        assertEquals(play ? View.GONE : View.VISIBLE, row.vuMeter.getVisibility());
    }

    @Test
    public void playSwitchesRowsAndASecondTapStops() {
        row(0).playButton.performClick();
        MediaPlayer first = MainActivity.mediaPlayer;
        assertTrue(first.isPlaying());
        assertTrue(((RingtoneListAdapter) list.getAdapter()).rows.get(0).isPlaying());
        assertShowsPlay(0, false);

        row(1).playButton.performClick();
        // Tapping another row creates a new player, and the old one must be released, which puts
        // its shadow in END.
        assertNotSame(first, MainActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertShowsPlay(0, true);
        assertShowsPlay(1, false);

        // Tapping play on the row that is already playing stops the sound and clears the shared
        // player instead of restarting it.
        row(1).playButton.performClick();
        assertNull(MainActivity.mediaPlayer);
        assertShowsPlay(1, true);
    }

    @Test
    public void pauseStopsTheSound() {
        row(2).playButton.performClick();
        // Pause stops the player but keeps the object; only the next play, here on another row,
        // releases it.
        row(2).pauseButton.performClick();
        MediaPlayer paused = MainActivity.mediaPlayer;
        assertFalse(paused.isPlaying());
        assertShowsPlay(2, true);
        row(0).playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    @Test
    public void completionReleasesThePlayerAndBroadcasts() {
        // A one-element array lets the anonymous receiver count into a final local.
        final int[] completions = {0};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions[0]++;
            }
        }, new IntentFilter("com.dravevio.azan.audio.complete"));
        row(0).playButton.performClick();
        MediaPlayer player = MainActivity.mediaPlayer;
        // Waits past the fake sound's length so the completion callback fires; it must release the
        // player, null the field, send exactly one local broadcast and reset the row.
        idle(Phone.SOUND_MS + 100);
        assertNull(MainActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(1, completions[0]);
        assertShowsPlay(0, true);
    }

    @Test
    public void everyFifthPlayRequestsAnInterstitial() {
        RingtoneListAdapter adapter = (RingtoneListAdapter) list.getAdapter();
        int requests = RingtoneListAdapter.getInterstitialAd(adapter).getLoadRequests();
        for (int tap = 1; tap <= 4; tap++) {
            // Taps rows 1, 2, 0 and 1; no row is tapped twice in a row, so each tap is a play
            // rather than a stop, and four plays request no ad.
            row(tap % 3).playButton.performClick();
        }
        assertEquals(requests, RingtoneListAdapter.getInterstitialAd(adapter).getLoadRequests());
        // The fifth play adds exactly one load request.
        row(0).playButton.performClick();
        assertEquals(requests + 1, RingtoneListAdapter.getInterstitialAd(adapter).getLoadRequests());
        assertEquals(4, ResourceLookup.clickCount);
    }

    @Test
    public void rowsEnterOneAfterAnother() {
        // Row 0 starts at once and row 2 after 2 * 60 = 120 ms; translationX stays 0, so this
        // list's rows do not slide in from the side the way list type 0 does.
        assertEquals(0, row(0).itemView.animate().getStartDelay());
        assertEquals(2 * ViewAnimator.STAGGER_MS, row(2).itemView.animate().getStartDelay());
        assertEquals(0f, row(2).itemView.getTranslationX(), 0f);
    }

    @Test
    public void ringtoneButtonOpensActionsForItsRow() {
        // The row passes its adapter position as the extra, which tells the actions screen which
        // ringtone to work on.
        row(2).ringtoneButton.performClick();
        Intent actions = shadowOf(main).getNextStartedActivity();
        assertEquals(RingtoneActionsActivity.class.getName(), actions.getComponent().getClassName());
        assertEquals(2, actions.getIntExtra(RingtoneActionsActivity.EXTRA_POSITION, -1));
    }

    @Test
    public void theMenuOpensTheListOfAllRingtonesWhichPlays() {
        // Builds the activity the menu started from its own intent, then points list at its
        // RecyclerView so that row() searches there.
        shadowOf(main).clickMenuItem(R.id.menu_all_ringtones);
        Activity all = Robolectric.buildActivity(RingtoneListActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        list = all.findViewById(R.id.rvContacts);
        assertEquals(3, list.getAdapter().getItemCount());
        row(1).playButton.performClick();
        // Playing from this screen uses the same static player as the main screen.
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertTrue(((RingtoneListAdapter) list.getAdapter()).rows.get(1).isPlaying());
        assertShowsPlay(1, false);
    }
}
