/*
 * Screen of actions for one ringtone chosen by list position: it sets the ringtone as the phone,
 * alarm or notification sound, deletes it, hands off to the contact picker, or opens store, share,
 * social and privacy links. onCreate binds the layouts, sends all their clicks to onClick, and
 * loads the ringtone at the position that start passed in. Each ringtone action first clears the
 * shared pendingPermissions list and, on API 23 and up, collects the runtime permissions still
 * missing. It then either requests them and stops, or performs the action. Setting a sound also
 * needs the write-settings grant from ensureWriteSettings, and an action stopped by a prompt runs
 * only when the user taps it again.
 */
package com.dravevio.azan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.RingtoneEntry;
import com.ringtoneapp.core.util.RingtoneUtils;

import com.dravevio.ranat.islamia.athan.rindtones.R;

import java.util.ArrayList;
import java.util.List;

public class RingtoneActionsActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key that carries the list position from start to onCreate; when the extra is
	 * missing, the position is 0.
	 */
	public static final String EXTRA_POSITION = "sfPos";
	public LinearLayout followUsLayout ,rateAppLayout,shareLayout,moreRingtonesLayout ,contactRingtoneLayout,notificationRingtoneLayout,alarmRingtoneLayout ,deleteRingtoneLayout,defaultRingtoneLayout,privacyLayout;
	public int selectedPosition;
	/**
	 * The ringtone that every set and remove action works on, resolved once in onCreate from
	 * selectedPosition.
	 */
	public RingtoneEntry ringtone;
	public ImageButton permissionButtonLeft;
	public ImageButton permissionButtonRight;
	/**
	 * Request code used both for the write-settings screen on API 23+ and for the WRITE_SETTINGS
	 * permission request below that; the runtime permission batches use 100 instead.
	 */
	public final int writeSettingsRequestCode = 101;
	public final int permissionRequestCode = 100;
	/**
	 * Scratch list of permissions to request; each action method clears it first, so a batch left
	 * from an earlier tap is never sent again.
	 */
	public List<String> pendingPermissions = new ArrayList<>();
	
	/**
	 * Launches this screen for the ringtone at position in the list that
	 * RingtoneUtils.getRingtones returns, the same index onCreate reads back.
	 */
	public static void start(Context context, int position) {
		Intent starter = new Intent(context, RingtoneActionsActivity.class);
		starter.putExtra(EXTRA_POSITION, position);
		context.startActivity(starter);
	}

	private void launchIntent(Intent i){
		RingtoneActionsActivity.this.startActivity(i);
	}
	
	private void setClickListeners() {
		followUsLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		rateAppLayout.setOnClickListener(this);
		moreRingtonesLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		defaultRingtoneLayout.setOnClickListener(this);
		alarmRingtoneLayout.setOnClickListener(this);
		contactRingtoneLayout.setOnClickListener(this);
		deleteRingtoneLayout.setOnClickListener(this);
		notificationRingtoneLayout.setOnClickListener(this);
		}

	/**
	 * Must run after setContentView in onCreate, since every lookup searches the inflated layout;
	 * setClickListeners needs these fields to be non-null.
	 */
	private void bindViews() {
		 followUsLayout =findViewById(R.id.llFollowUs);
		 rateAppLayout =findViewById(R.id.llRateApp);
		 shareLayout =findViewById(R.id.llShare);
		 moreRingtonesLayout =findViewById(R.id.llMoreRingtones);
		contactRingtoneLayout =findViewById(R.id.llContactRingtone);
		notificationRingtoneLayout =findViewById(R.id.llNotificationRingtone);
		alarmRingtoneLayout =findViewById(R.id.llAlarmRingtone);
		deleteRingtoneLayout =findViewById(R.id.llDeleteRingtone);
		defaultRingtoneLayout =findViewById(R.id.llDefaultRingtone);
	   	 privacyLayout =findViewById(R.id.llPrivacy);
	}

	/**
	 * Opens SelectContactActivity for the current position once storage read and both contact
	 * permissions are held. For example, on API 23 with only READ_CONTACTS granted, the batch is
	 * READ_EXTERNAL_STORAGE plus WRITE_CONTACTS, they are requested with code 100, and the picker
	 * does not open on this tap.
	 */
	public void pickContact(){
		pendingPermissions.clear();
		// LOLLIPOP_MR1 is API 22, so this branch covers API 23 and up, where dangerous permissions
		// are granted at run time; older versions go straight to the picker.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int hasReadExternalStoragePermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			int hasReadContactsPermission = checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
			int hasWriteContactsPermission = checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS);

				if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
					pendingPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
				}
				if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
					pendingPermissions.add(android.Manifest.permission.READ_CONTACTS);
				}
				if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
					pendingPermissions.add(android.Manifest.permission.WRITE_CONTACTS);
				}
				if (!pendingPermissions.isEmpty()) {
					requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
				} else {
					Intent i = new Intent(this, SelectContactActivity.class);
					// The picker reads this key, with 0 as its default, to choose which ringtone
					// it assigns.
					i.putExtra("position", selectedPosition);
					launchIntent(i);
				}
		} else {

			Intent i = new Intent(this, SelectContactActivity.class);
			i.putExtra("position", selectedPosition);
			launchIntent(i);

		}

	}

	/**
	 * Deletes the current ringtone through RingtoneUtils and shows message. On API 23+ this needs
	 * READ_EXTERNAL_STORAGE; without it, the method only requests the permission and neither
	 * removes the ringtone nor shows the toast.
	 */
	public void removeRingtoneWithToast(String message){

		pendingPermissions.clear();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int hasReadExternalStoragePermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions
						.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (!pendingPermissions.isEmpty()) {
				requestPermissions(
						pendingPermissions.toArray(new String[pendingPermissions
								.size()]), permissionRequestCode);
			} else {
				RingtoneUtils.removeRingtone(this, ringtone);
				Toast.makeText(this, message,Toast.LENGTH_LONG).show();
			}
		} else{
			RingtoneUtils.removeRingtone(this, ringtone);
			Toast.makeText(this, message,Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Sets the current ringtone as the sound chosen by type: 0 for phone, 1 for alarm, 2 for
	 * notification. Any other value changes nothing but still shows message. For example, type 1
	 * on API 23+ with storage granted but write settings off opens the system settings screen
	 * through ensureWriteSettings and returns with no toast; the next tap after the user allows it
	 * sets the alarm sound.
	 */
	public void setRingtoneByType(String message,int type){
		pendingPermissions.clear();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int hasReadExternalStoragePermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			// Runs before the pending check, so the write-settings screen can be launched in the
			// same tap that also asks for storage permissions.
			boolean granted = ensureWriteSettings(this);

			// Storage prompts come first: the method returns here, so the sound is set only on a
			// later call.
			if (pendingPermissions.size() != 0) {
				requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
				return;
			} else if (granted) {
				
			switch(type){
			
			case 0 :

				RingtoneUtils.setPhoneRingtone(this,ringtone);
				break;
			case 1:
				RingtoneUtils.setAlarmRingtone(this,ringtone);
				break;
			case 2 :
				RingtoneUtils.setNotificationRingtone(this,ringtone);
				break;
			}

			} else {
				return;
			}

		} else
		{

			// Below API 23 neither the storage checks nor the write-settings check apply, so the
			// sound is set directly.
			switch(type){
			
			case 0 :

				RingtoneUtils.setPhoneRingtone(this,ringtone);
				break;
			case 1:
				RingtoneUtils.setAlarmRingtone(this,ringtone);
				break;
			case 2 :
				RingtoneUtils.setNotificationRingtone(this,ringtone);
				break;
			}
			
			
		}
		// Reached only after a set attempt, since each early return above skips the toast.
		Toast.makeText(this, message,Toast.LENGTH_LONG).show();
	}

	/**
	 * Reports whether the app may change system settings and, when it may not, asks for that
	 * right: on API 23+ by opening the write-settings screen for this package, and below that by a
	 * runtime request for WRITE_SETTINGS. The result reflects the state before asking, so false
	 * tells the caller to stop now. setRingtoneByType calls it only on API 23+, so from there the
	 * pre-M branches are never taken.
	 */
	public boolean ensureWriteSettings(Activity activity) {
		boolean areWeAllowedToWriteSettings = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			areWeAllowedToWriteSettings = Settings.System.canWrite(activity);
		} else {
			int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				areWeAllowedToWriteSettings = true;
			}

		}
		if (!areWeAllowedToWriteSettings) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				// The package URI makes the settings screen open on this app's own toggle rather
				// than on the full app list.
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				activity.startActivityForResult(intent, writeSettingsRequestCode);
			} else {
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.WRITE_SETTINGS},
						writeSettingsRequestCode);
			}
		}
		return areWeAllowedToWriteSettings;
	}


	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == writeSettingsRequestCode) {
			Settings.System.canWrite(this);
		}
	}
	/**
	 * Dispatches by the clicked view's id; only the ten layouts wired in setClickListeners reach
	 * here.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {

		case R.id.llMoreRingtones:
			
			// Tries the collection page first and falls back to the developer page when no app can
			// handle the first intent.
			try {
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=example"));
				startActivity (i);
			} catch (ActivityNotFoundException anf) {
				i = new Intent (Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
				startActivity (i);
			}

			break;
		case R.id.llDeleteRingtone:
			
			removeRingtoneWithToast("تمت إزالة الرنة بنجاح");
				
		break;
		case R.id.llDefaultRingtone:
			setRingtoneByType("تم تعيين رنة الهاتف بنجاح", 0);
			
			break;
		// Shares a plain-text store link built from this package's name through the system
		// chooser, so the user picks the target app.
		case R.id.llShare:
			i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+ getPackageName());
			i.setType("text/plain");
			launchIntent(Intent.createChooser(i, "Share App")); 
			break;
		case R.id.llRateApp:
			
			// The market: scheme needs a store app; when none is installed, startActivity throws
			// ActivityNotFoundException and the same page opens by its web URL instead.
			try {
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + getPackageName()));
				launchIntent(i);
			} catch (ActivityNotFoundException anf) {
				
				launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+  getPackageName())));
			}
			
			break;
		case R.id.llFollowUs:
			 
			try {
				launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleRingtones")));
			} catch (Exception e) {
				launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleRingtones")));
			}
			break;
		case R.id.llPrivacy:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://sites.google.com/view/exampleringtones/privacy-policy")));
			break;
		case R.id.llAlarmRingtone:
			setRingtoneByType("تم تعيين رنة المنبه بنجاح", 1);
			
			break;
		case R.id.llContactRingtone:
			pickContact();
			break;
		case R.id.llNotificationRingtone:
			setRingtoneByType("تم تعيين رنة الإشعارات بنجاح", 2);
			
			break;

		};
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_ringtone_actions);
		bindViews();
		setClickListeners();
		// Installs a VM policy with no detections enabled, replacing whatever policy the process
		// had.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		// The ringtone list is loaded here and indexed once, so ringtone stays fixed for the life
		// of this screen.
		selectedPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
		ringtone = RingtoneUtils.getRingtones(this).get(selectedPosition);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case permissionRequestCode:{
			break;
		}
			case writeSettingsRequestCode:{
				int permission=grantResults[0];
			break;
		}
			
		}
	}
}
