/*
 * Settings screen built from the preference XML, with a banner ad in its own layout. On the first
 * visit it sets firsttimestatus and unchecks checkbox_preference; after that the checkbox keeps
 * its stored state. Clicks on the checkbox, contact, rate and policy preferences all arrive at
 * onPreferenceClick, which branches on the preference key.
 */
package com.ixbevel.facechanger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends PreferenceActivity
		implements Preference.OnPreferenceClickListener {

	private SharedPreferences prefs;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		setContentView(R.layout.ad_layout);
		adView = (AdView) findViewById(R.id.ad);
		adView.loadAd(new AdRequest.Builder().build());

		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		boolean checkfirsttime = prefs.getBoolean("firsttimestatus", false);

		if (!checkfirsttime) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firsttimestatus", true);
			editor.commit();
			// on first run the checkbox starts unchecked
			((CheckBoxPreference)findPreference("checkbox_preference")).setChecked(false);
		}

		((CheckBoxPreference)findPreference("checkbox_preference")).setOnPreferenceClickListener(this);
		findPreference("prefcontactus").setOnPreferenceClickListener(this);
		findPreference("prefrateus").setOnPreferenceClickListener(this);
		findPreference("prefpolicy").setOnPreferenceClickListener(this);


	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();

		if (key.equals("checkbox_preference")) {
			// By the time this listener runs, the CheckBoxPreference has already stored its
			// toggled value. disableLink is therefore saved as the opposite of the new state:
			// checked gives false, unchecked gives true.
			if (prefs.getBoolean("checkbox_preference", false)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("disableLink", false);
				editor.commit();
			} else {

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("disableLink", true);
				editor.commit();
			}
		}else if(key.equals("prefcontactus")){
			sendFeedbackEmail();
		}else if(key.equals("prefrateus")){
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getPackageName())));
		}else if(key.equals("prefpolicy")){
			// Opens the in-app web view that shows the privacy policy page.
			startActivity(new Intent(this, WebActivity.class));
		}

		// Returning false leaves the click unhandled here, so any further handling the framework
		// does for the preference still runs.
		return false;
	}

	/**
	 * Builds an ACTION_SEND email of type message/rfc822 with the feedback recipient, an app-name
	 * subject and an empty body. It is offered through a chooser so the user picks the mail app.
	 */
	private void sendFeedbackEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Feedback for " + getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Choose"));
	}

}
