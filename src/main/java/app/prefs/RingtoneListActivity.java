/*
 * Shows a vertical list that takes its titles from the shared ApplicationClass.surahItems and its
 * playable entries from RingtoneUtils.getRingtones. Both lists go to a RingtoneListAdapter with
 * list type 2 and selection off. The adapter reads both lists at the same position, so the second
 * list must be at least as long as the first.
 */
package app.prefs;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.SurahItem;

import app.ui.adapters.RingtoneListAdapter;

import com.ringtoneapp.core.util.RingtoneUtils;

import com.dravevio.azan.ApplicationClass;
import com.dravevio.ranat.islamia.athan.rindtones.R;

import java.util.ArrayList;

public class RingtoneListActivity extends AppCompatActivity
{
	public ArrayList<SurahItem> ringtones;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sowar_ahzab);
		RecyclerView rv_recyclerView = (RecyclerView) findViewById(R.id.rvContacts);
		ringtones=ApplicationClass.surahItems;
		RingtoneListAdapter ringtone_adapter=new RingtoneListAdapter(RingtoneListActivity.this,ringtones,2,RingtoneUtils.getRingtones(this),false);
		rv_recyclerView.setAdapter(ringtone_adapter);
		rv_recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}
}
