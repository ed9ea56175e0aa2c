/*
 * Lets the user pick a contact to receive a ringtone and assigns it. onCreate loads the ringtone
 * list and all contacts through RingtoneUtils, shows the contacts, and wires the search box so
 * each edit schedules a filter run 500 ms later through the shared handler and runnable.
 * selectContact sets the ringtone at the passed position for the chosen contact, confirms with a
 * toast and closes the screen.
 */
package com.dravevio.azan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import app.ui.adapters.RingtoneNameAdapter;
import app.model.RingtoneName;
import app.model.RingtoneEntry;
import com.ringtoneapp.core.util.RingtoneUtils;

import com.dravevio.ranat.islamia.athan.rindtones.R;

import java.util.ArrayList;

public class SelectContactActivity extends Activity {


	public ListView contactList;
	public RingtoneNameAdapter contactAdapter;
	public EditText searchEditText;
	public ArrayList<RingtoneName> contacts = new ArrayList<RingtoneName>();
	public ArrayList<RingtoneEntry> ringtones = new ArrayList<RingtoneEntry>();

	public int ringtonePosition = 0;
	public Handler searchHandler;
	public Runnable searchRunnable;
	
	/**
	 * The runnable installs a fresh adapter on each run: the full contact list for blank or
	 * whitespace-only text, otherwise the filtered subset.
	 */
	private void initSearch() {
		searchHandler = new Handler();
		searchRunnable = new Runnable() {
			@Override
			public void run() {
				String text = searchEditText.getText().toString().trim();
				if (text.equalsIgnoreCase("")) {
					contactList.setAdapter(new RingtoneNameAdapter(SelectContactActivity.this,
							android.R.layout.simple_list_item_2, contacts));
				} else {
					filteredContacts = filterContacts(text);
					contactList.setAdapter(new RingtoneNameAdapter(SelectContactActivity.this,
							android.R.layout.simple_list_item_2, filteredContacts));
					contactAdapter.notifyDataSetChanged();

				}
			};
		};

	}

	public ArrayList<RingtoneName> filteredContacts;
	/**
	 * Matches substrings without regard to case by upper-casing both sides; for example, "ali"
	 * keeps "Khalid" because "KHALID" contains "ALI". The result also replaces the
	 * filteredContacts field.
	 */
	public ArrayList<RingtoneName> filterContacts(String txt) {

		filteredContacts = new ArrayList<RingtoneName>();
		txt = txt.toUpperCase();
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getName()
					.toUpperCase().contains(txt)) {
				filteredContacts.add(contacts.get(i));
			
			}
		}
		return filteredContacts;

	}

	/**
	 * Removing the pending run before posting restarts the delay, so fast typing yields a single
	 * search after the last keystroke; two letters typed 100 ms apart trigger one run, 500 ms
	 * after the second.
	 */
	public void scheduleSearch(long millisecond) {
		searchHandler.removeCallbacks(searchRunnable);
		searchHandler.postDelayed(searchRunnable, millisecond);
	}

	public void selectContact(RingtoneName contactEntry) {
		RingtoneUtils.setContactRingtone(this, ringtones.get(ringtonePosition),
				contactEntry);
		Toast.makeText(this, "تم تعيين الرنة ل " + contactEntry.getName() + " بنجاح",
				Toast.LENGTH_LONG).show();
		finish();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts);

		contactList = findViewById(R.id.list);
		searchEditText = findViewById(R.id.txt_search);

		// The key and default match the extra that pickContact sends, so a missing extra assigns
		// the first ringtone.
		ringtonePosition = getIntent().getIntExtra("position", 0);
		ringtones = RingtoneUtils.getRingtones(this);
		contacts = RingtoneUtils.getContacts(this);
		contactAdapter = new RingtoneNameAdapter(SelectContactActivity.this, android.R.layout.simple_list_item_2,
				contacts);
		contactList.setAdapter(contactAdapter);
		contactList.setTextFilterEnabled(true);
		// Must run before the text listener is added, since scheduleSearch uses the handler and
		// runnable created here.
		initSearch();
		searchEditText.addTextChangedListener(new TextWatcher() {

			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				scheduleSearch(500);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

}
