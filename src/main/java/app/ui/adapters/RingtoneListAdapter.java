/*
 * Binds titled rows to play and pause controls that all share one static MediaPlayer, held in
 * MainActivity.mediaPlayer. items supplies the titles, and rows supplies, at the same position,
 * RingtoneEntry objects that carry a raw resource id and a playing flag. A play click stops any
 * running player, marks only the clicked entry as playing and calls playRingtone.
 * completionListener then releases the player, clears every flag, rebinds all rows and sends a
 * local broadcast. Every fifth play click, counted in the static ResourceLookup.clickCount, shows
 * an interstitial ad if one is loaded.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.RawRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.model.RingtoneEntry;
import app.model.SurahItem;
import app.util.ResourceLookup;
import app.util.ViewAnimator;

import app.prefs.RingtonePrefs;

import com.dravevio.azan.activity.MainActivity;
import com.dravevio.azan.activity.RingtoneActionsActivity;
import com.dravevio.ranat.islamia.athan.rindtones.R;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RingtoneListAdapter extends RecyclerView.Adapter<RingtoneListAdapter.RingtoneViewHolder>
{
	public List<SurahItem> items;
	public Context context;
	public int listType = 0;
	//displayed with vumter an played and pause button
	public static int selectedPosition=-1;
	public int playingPosition=0;
	public ArrayList<RingtoneEntry> rows;
	public InterstitialAd interstitialAd;
	public RingtonePrefs prefs;
	/**
	 * Set to the most recently created holder in onCreateViewHolder; completionListener resets
	 * that holder's buttons.
	 */
	public RingtoneViewHolder currentHolder;
	public boolean selectable;

	/**
	 * The shared field is nulled before notifyDataSetChanged, so the rebind finds no player and
	 * every row falls back to the play button.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			MainActivity.mediaPlayer.release();
			MainActivity.mediaPlayer = null;
			hideMeterFor(RingtoneListAdapter.this, currentHolder.vuMeter);
			currentHolder.pauseButton.setVisibility(View.GONE);
			currentHolder.playButton.setVisibility(View.VISIBLE);
			notifyDataSetChanged();
			// With every flag cleared, the next play click on any row starts playback instead of
			// taking the toggle-off branch.
			for(int i=0;i<rows.size();i++){
				rows.get(i).setPlaying(false);
			}
			sendCompletionBroadcast();
		}
	};
	
	/**
	 * Highest position animated so far; animateRow animates only rows beyond it.
	 */
	public int lastAnimatedPosition	= -1;
	/**
	 * The first scroll state change turns this off, and only setAnimationEnabled turns it back on.
	 */
	public boolean animationEnabled	= true;
	
	public class RingtoneViewHolder extends RecyclerView.ViewHolder
	{
		public VuMeterView vuMeter;
		public TextView titleView;
		public ImageView iconView;
		public ImageView playButton;
		public ImageView pauseButton;
		public ImageView ringtoneButton;
		public View listContainer;
		public RingtoneViewHolder(View itemView)
		{
			super(itemView);
			
			vuMeter = itemView.findViewById(R.id.vumeter);
			titleView = itemView.findViewById(R.id.naghma_text);
			iconView = itemView.findViewById(R.id.verset_name_image);
			playButton = itemView.findViewById(R.id.button_play);
			pauseButton = itemView.findViewById(R.id.button_pause);
			ringtoneButton = itemView.findViewById(R.id.button_ringtone);
			listContainer=itemView.findViewById(R.id.lists);
		}
	}
	
	public RingtoneListAdapter(Context context, List<SurahItem> items, int listType, ArrayList<RingtoneEntry> rows,boolean selectable)
	{
		super();
		this.items = items;
		this.context = context;
		this.listType = listType;
		this.rows = rows;
		prefs =new RingtonePrefs(context);
		this.selectable=selectable;

		// A player left playing is stopped here but not released; playRingtone releases it before
		// the next playback.
		if(MainActivity.mediaPlayer!=null){
			if(MainActivity.mediaPlayer.isPlaying()){
				MainActivity.mediaPlayer.stop();
			}
		}
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}
	/**
	 * Any earlier player, playing or stopped by pause, is stopped and released first. The new one
	 * replaces it in MainActivity.mediaPlayer, where the play and pause handlers and the completion
	 * listener find it.
	 */
	public void playRingtone(Context context, @RawRes int resId) throws IOException {
		if (MainActivity.mediaPlayer != null)
		{
			MainActivity.mediaPlayer.stop();
			MainActivity.mediaPlayer.release();
			MainActivity.mediaPlayer = null;
		}
		Log.d("rington resource id ===",""+resId);
		// When no descriptor comes back, MediaPlayer.create below builds the player from the
		// resource id and returns it already prepared.
		AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
		MediaPlayer player;
		if (afd != null)
		{
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

			// The descriptor can be closed once setDataSource has returned, and before prepare.
			afd.close();
			player.prepare();
		}
		else
		{
			player = MediaPlayer.create(context, resId);
		}

		MainActivity.mediaPlayer = player;
		MainActivity.mediaPlayer.setOnCompletionListener(completionListener);
		MainActivity.mediaPlayer.start();
	}


	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {

		// Any scroll state change, even a single fling, disables row animation for the rest of the
		// adapter's life.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView rv, int scrollState) {
				animationEnabled = false;
				super.onScrollStateChanged(rv, scrollState);
			}
		});
		super.onAttachedToRecyclerView(recyclerView);
	}


	@Override
	public void onBindViewHolder(final RingtoneViewHolder holder, final int position)
	{
		// rows and items are read with the same position, and getItemCount() counts items, so rows must hold
		// at least as many entries as items.
		final RingtoneEntry entry = rows.get(position);
		if (holder instanceof RingtoneViewHolder){
			// Only the row at selectedPosition shows the meter and pause button. The check below
			// then switches every row back to the play state whenever no player exists, so after
			// playback completes no row stays highlighted.
			if(selectedPosition==position){
				showMeterFor(RingtoneListAdapter.this, holder.vuMeter);
				holder.pauseButton.setVisibility(View.VISIBLE);
				holder.playButton.setVisibility(View.GONE);
			}else{
				hideMeterFor(RingtoneListAdapter.this, holder.vuMeter);
				holder.pauseButton.setVisibility(View.GONE);
				holder.playButton.setVisibility(View.VISIBLE);
			}
			if(MainActivity.mediaPlayer==null){
				hideMeterFor(RingtoneListAdapter.this, holder.vuMeter);
				holder.pauseButton.setVisibility(View.GONE);
				holder.playButton.setVisibility(View.VISIBLE);
			}
			SurahItem item = items.get(position);
			// Every row gets the same icon, looked up by the fixed names passed here.
			holder.iconView.setImageResource(ResourceLookup.getResourceId("image", "raw"));

			holder.ringtoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens RingtoneActionsActivity with this row's position.
					RingtoneActionsActivity.start(getContext(RingtoneListAdapter.this),position);
				}
			});

			holder.titleView.setText(item.getTitle());
			animateRow(holder.listContainer, position);
			holder.playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// if any interstitial is loaded start it

					if(++ResourceLookup.clickCount%5==0){

						// Pre-increment means every fifth click qualifies: at count 4 the click
						// raises it to 5, and 5%5 is 0.
						if(interstitialAd != null && interstitialAd.isLoaded()){
							interstitialAd.show();
						}else{
							// With no ad ready, the count drops back to 4, so the next click
							// qualifies again once a load has been requested.
							ResourceLookup.clickCount--;
							reloadInterstitial(RingtoneListAdapter.this);
						}

						// interstitialAd is set whenever a holder is created, so it is non-null
						// here. The listener's onAdClosed() requests another ad.
						interstitialAd.setAdListener(new AdListener(){
							@Override
							public void onAdClosed() {
								reloadInterstitial(RingtoneListAdapter.this);
							}
						});
					}

					// Set before notifyDataSetChanged, so the rebind shows the meter on this row
					// only.
					selectedPosition=position;
					showMeterFor(RingtoneListAdapter.this, holder.vuMeter);
					holder.playButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.VISIBLE);

					// Any running player is stopped and released before flags change, so two
					// players never play at once.
					if(MainActivity.mediaPlayer!=null&&MainActivity.mediaPlayer.isPlaying()){
						MainActivity.mediaPlayer.stop();
						MainActivity.mediaPlayer.release();
						MainActivity.mediaPlayer=null;
					}
					// Entries are compared by reference, so only this row's entry keeps its flag.
					for(int i=0;i<rows.size();i++){
						if(rows.get(i)!=entry){
							rows.get(i).setPlaying(false);
						}
					}

					// An entry already flagged as playing acts as a toggle: the click clears its
					// flag and starts nothing.
					if(entry.isPlaying()){
						entry.setPlaying(false);
						rows.get(position).setPlaying(false);
						if(MainActivity.mediaPlayer!=null&&MainActivity.mediaPlayer.isPlaying()){
							MainActivity.mediaPlayer.stop();
							MainActivity.mediaPlayer.release();
							MainActivity.mediaPlayer=null;
						}
					}else{
						playingPosition=position;
						try {
							playRingtone(getContext(RingtoneListAdapter.this),entry.getResId());
						} catch (IOException e) {
							e.printStackTrace();
						}

						entry.setPlaying(true);
						rows.get(position).setPlaying(true);
					}
					// Rebinding every row removes the meter from the previously selected row.
					notifyDataSetChanged();
				}
			});

			holder.pauseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideMeterFor(RingtoneListAdapter.this, holder.vuMeter);
					holder.pauseButton.setVisibility(View.GONE);
					holder.playButton.setVisibility(View.VISIBLE);

					// The player is stopped but kept in the shared field; the flag is cleared only
					// when something was actually playing.
					if (MainActivity.mediaPlayer!=null&&MainActivity.mediaPlayer.isPlaying())
					{
						MainActivity.mediaPlayer.stop();
						entry.setPlaying(false);
					}
				}
			});
		}




	}

	private void showMeter(VuMeterView meter)
	{
		meter.setVisibility(View.VISIBLE);
		// Draws the meter with 20 blocks.
		meter.setBlockNumber(20);
		meter.resume(true);
	}
	
	private void hideMeter(VuMeterView meter)
	{
		meter.stop(false);
		meter.setVisibility(View.GONE);
	}
	
	public static void showMeterFor(RingtoneListAdapter adapter,VuMeterView meter)
	{
		adapter.showMeter(meter);
	}
	
	public static void hideMeterFor(RingtoneListAdapter adapter,VuMeterView meter)
	{
		adapter.hideMeter(meter);
	}

	public static Context getContext(RingtoneListAdapter adapter){
		return adapter.context;
	}
	
	
	private void animateRow(View view, int position)
	{
		// Rows animate only while the list grows downward: after positions 0, 1 and 2 are bound,
		// rebinding 1 does nothing because 1 is not greater than 2.
		if(position>lastAnimatedPosition)
		{
			ViewAnimator.animate(view, animationEnabled?position:-1, listType);
			lastAnimatedPosition	= position;
		}
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Each position gets its own view type, so a holder is reused only for its own position,
		// and onCreateViewHolder runs once for every newly shown position.
		return position;
	}
	
	// Create new views. This is invoked by the layout manager.
	@Override
	public RingtoneViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{

		View row=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sowar,viewGroup,false);

		// Each new holder replaces the adapter's single interstitialAd, so the play handler always
		// uses the ad made last.
		interstitialAd=new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.id_interstitial));

		requestInterstitialAd();

		currentHolder=new RingtoneViewHolder(row);

		return currentHolder;
	}


	public void sendCompletionBroadcast(){

		// Only receivers registered through LocalBroadcastManager in this process get this action.
		Intent intent= new Intent("com.dravevio.azan.audio.complete");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	// Loads a new interstitial unless one is already loading or loaded.
	private void requestInterstitialAd(){

		// Skipping while an ad is loading or loaded avoids duplicate requests on the same ad
		// object.
		if(interstitialAd.isLoading()||interstitialAd.isLoaded()){

		}else{
			AdRequest request=new AdRequest.Builder().build();
			interstitialAd.loadAd(request);
		}
	}

	public static void reloadInterstitial(RingtoneListAdapter ringtoneListAdapter) {
		ringtoneListAdapter.requestInterstitialAd();
	}

	public static boolean setAnimationEnabled(RingtoneListAdapter adapter,boolean enabled){
		adapter.animationEnabled=enabled;
		return enabled;
	}

	public static InterstitialAd getInterstitialAd(RingtoneListAdapter adapter){
		return adapter.interstitialAd;
	}
}
