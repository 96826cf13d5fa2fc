/*
 * Launcher screen that loads banner, interstitial and native ads, counts app runs to choose
 * between a rate prompt and a free-apps prompt, schedules a daily broadcast alarm once, and asks
 * for storage permission. The gallery and camera buttons start pick or capture activities with
 * request codes 11 and 22. onActivityResult then opens the resize activity with the chosen image's
 * Uri and shows a StartApp ad when one is ready. Request code 33 instead decodes a path off the
 * main thread through ImageLoadTask into the static selectedBitmap before opening the resize
 * activity. The native ad fetched in loadNativeAd fills an image view whose click opens the ad's
 * store page.
 */
package com.ixbevel.facechanger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.c.m;
import com.ixbevel.facechanger.sticker.DimensUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Main launcher activity.
 */
public class NewDecodersFunWelcomeActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Fixed location the camera writes to and the resize activity is given for request code 22. It
	 * is computed once, when the class loads, from the external storage root.
	 */
	public static final String TEMP_IMAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "FaceChanger" + File.separator + "temp.jpg";
	private Uri imageUri;
	/**
	 * Static so the resize activity can reach the bitmap ImageLoadTask decodes; each
	 * request-code-33 result overwrites it.
	 */
	public static Bitmap selectedBitmap;
	private int densityDpi;
	/**
	 * screenWidth and buttonSize are written in onCreate and are static, so other classes can read
	 * them once this activity has been created.
	 */
	public static int screenWidth;
	public static int buttonSize;

	private NewDecodersFunMyApplication app;
	private DimensUtil bitmapLoader;
	private ProgressDialog progressDialog;
	private Intent resizeIntent;
	private AdView adView;
	private InterstitialAd interstitialAd;

	private PlusOneButton plusOneButton;
	/**
	 * Stays true until the native ad listener receives an ad. Until then, clicks on the ad image
	 * are ignored and nativeAds is not read.
	 */
	private boolean nativeAdPending = true;
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	private ArrayList<NativeAdDetails> nativeAds;
	private ImageLoader universalImageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Store page link for the package of the first received native ad; opened when the ad image is
	 * clicked.
	 */
	private String adLink;
	private ImageView nativeAdImage;
	private int imageWidth;
	/**
	 * Replaced by a new instance in initStartAppAds during onCreate.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private SharedPreferences prefs;

	/**
	 * Several steps below depend on earlier ones, as noted where they occur.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_launcher);

		StartAppSDK.init(this, getResources().getString(R.string.startapp_dev_id),
				getResources().getString(R.string.startapp_app_id), true);
		StartAppAd.disableSplash();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initStartAppAds();

		startAppAd.loadAd();

		StartAppSDK.init(this, getString(R.string.startapp_app_id), true);
		// Must run before loadNativeAd, which attaches its click listener to the image view looked
		// up here.
		setupNativeAdContainer();
		loadNativeAd();
		// The counter is raised before showRatingOrAppsDialog reads it, so the very first launch
		// sees 1 and gets the free-apps dialog.
		incrementRunCounter();
		showRatingOrAppsDialog();

		// Initialize the AppLovin SDK
		m.b(this);

		AdManager.loadInterstitial(this);

		setupLoveStickerAd();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait....");
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// init the G+ one button....
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		// Created here so that loadInterstitial further down has an ad object to load into.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interestial_id));

		app = (NewDecodersFunMyApplication) getApplication();
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		densityDpi = displaymetrics.densityDpi;
		screenWidth = displaymetrics.widthPixels;
		app.setPixelSize(screenWidth);

		// Example: a 1080-pixel-wide screen gives (1080 + 260) * 1.2 / 180 = 8.93, which the int
		// cast truncates to 8.
		buttonSize = (int) ((screenWidth + 260) * 1.2f / 180);
		bitmapLoader = new DimensUtil(this);

		findViewById(R.id.img_gallery).setOnClickListener(this);
		findViewById(R.id.img_camera).setOnClickListener(this);

		loadInterstitial();
		SharedPreferences alarmPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Only a launch that finds the flag unset schedules the alarm. The flag is committed
		// first, so later launches skip scheduling.
		boolean alarmSet = alarmPrefs.getBoolean("alarmset", false);
		if (!alarmSet) {
			SharedPreferences.Editor editor = alarmPrefs.edit();
			editor.putBoolean("alarmset", true);
			editor.commit();
			scheduleDailyAlarm();

		}
		// Check for the storage permission
		int storagePermission = ContextCompat
				.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Asked only when write access is missing; the answer arrives in
		// onRequestPermissionsResult with request code 1.
		if (storagePermission != PackageManager.PERMISSION_GRANTED) {
			requestStoragePermission(this);
		}

		findViewById(R.id.setting).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewDecodersFunWelcomeActivity.this, SettingActivity.class));
			}
		});
	}

	/**
	 * The result handler checks only grantResults[0], which belongs to the first entry here,
	 * READ_EXTERNAL_STORAGE.
	 */
	private static String[] STORAGE_PERMISSIONS =
			{
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};

	/**
	 * Checks write access again, so calling this when it is already granted does nothing.
	 */
	private void requestStoragePermission(final Activity context) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(context, STORAGE_PERMISSIONS, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
										   int[] grantResults) {
		// Code 1 matches requestStoragePermission. A denial or a cancelled request shows a short
		// toast; a grant does nothing further.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					Toast.makeText(this, getString(R.string.permission_not_granted_msg), Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}


	/**
	 * Clicking the sticker image opens a fixed web link through ACTION_VIEW.
	 */
	private void setupLoveStickerAd() {

		ImageView loveStickerAdContainer = (ImageView) findViewById(R.id.love_sticker_ad_container);

		loveStickerAdContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://links.example/sticker-app")));
			}
		});

	}

	/**
	 * Registers an inexact, repeating RTC_WAKEUP alarm that broadcasts to
	 * NewDecodersChatAlarmReceiver about once a day, near 20:15 local time.
	 */
	public void scheduleDailyAlarm() {

		// Set the alarm here.

		Intent intent = new Intent(this, NewDecodersChatAlarmReceiver.class);
		// With request code 0 and no flags, a later call using the same receiver intent matches
		// this PendingIntent, so setting the alarm again replaces it rather than adding a second
		// alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(System.currentTimeMillis());
		// Seconds and milliseconds are kept from the current time. If 20:15 has already passed
		// today, the first trigger is tomorrow's.
		time.set(Calendar.HOUR_OF_DAY, 20);
		time.set(Calendar.MINUTE, 15);
		// Example: called at 21:00, today's 20:15 is earlier than now, so one day is added; called
		// at 19:00, the first trigger stays today.
		if (time.getTimeInMillis() < System.currentTimeMillis()) time.add(Calendar.DATE, 1);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Non-cancelable prompt with three choices. Later only closes it. Needs Work opens an email
	 * chooser addressed to the feedback address. Love it! records the rated flag and opens the
	 * app's store page. Any exception while building or showing the dialog is swallowed.
	 */
	private void showRateDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					R.style.AppCompatAlertDialogStyle);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(
					"We are constantly working to improve this app for you. \n"
							+ "If you enjoy using " + getString(R.string.app_name)
							+ ", please take a moment to rate it. Thank You!")
					.setCancelable(false)

					.setNegativeButton("Later", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}
					})
					.setNeutralButton("Needs Work", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("message/rfc822");
							emailIntent.putExtra(Intent.EXTRA_EMAIL,
									new String[]{"feedback@mail.example"});

							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									"Feedback for "
											+ getResources().getString(
											R.string.app_name));
							startActivity(Intent.createChooser(emailIntent,
									"Choose"));
							dialog.cancel();
						}
					})
					.setPositiveButton("Love it!",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									SharedPreferences.Editor editor = prefs
											.edit();
									// Once "rated" is set, the rate dialog no longer appears.
									editor.putInt("rated", 1);
									// Committed synchronously before the store page opens, so the
									// flag is saved even if the app is left right away.
									editor.commit();

									startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
											.parse("market://details?id="
													+ getPackageName())));
									dialog.cancel();
								}
							});
			builder.create().show();

		} catch (Exception e) {
		}
	}

	/**
	 * The themed builder is used only from API 11 on; older versions get the default style. Let's
	 * Try opens a fixed web page, and Not Now only lets the dialog close.
	 */
	@SuppressLint("NewApi")
	private void showFreeAppsDialog() {
		AlertDialog.Builder builder;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this,
					R.style.AppCompatAlertDialogStyle);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setMessage("I'm sure, you would love these free apps, Give it a try!");

		builder.setPositiveButton("Let's Try",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://links.example/more-apps")));

					}
				});

		builder.setNegativeButton("Not Now",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.create().show();
	}

	/**
	 * Loads a new ad into this activity's own interstitialAd, so that field must already exist.
	 */
	public void loadInterstitial() {
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * The banner and the StartApp ad are paused along with the activity and resumed in onResume.
	 */
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * The +1 button is set up again on each resume with this package's store URL and activity
	 * request code 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		startAppAd.onResume();
		plusOneButton.initialize(
				"https://play.google.com/store/apps/details?id="
						+ getPackageName(), 0);
	}

	/**
	 * Only the gallery and camera images send clicks here; the settings view has its own listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.img_gallery: {
				openGallery();
				break;
			}
			case R.id.img_camera: {
				openCamera();
				break;
			}
		}
	}

	/**
	 * Request code 11 is matched in onActivityResult, which passes the picked content Uri to the
	 * resize activity.
	 */
	private void openGallery() {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				11);

	}

	/**
	 * Called from onCreate. It replaces the startAppAd created by the field initializer and starts
	 * loading it, loads the shared AdManager interstitial, and requests a banner. It looks up
	 * adView itself, so it can run before onCreate's own lookup.
	 */
	private void initStartAppAds() {
		StartAppSDK.init(this, getResources()
						.getString(R.string.startapp_dev_id),
				getResources().getString(R.string.startapp_app_id), true);
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();

		AdManager.loadInterstitial(this);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Any old temp file is deleted first, so whatever is at TEMP_IMAGE_PATH afterwards comes from
	 * this capture; its folder is made for the camera to write in. When external storage is not
	 * mounted, nothing happens and the user gets no feedback.
	 */
	private void openCamera() {

		try {

			// Check for SD Card
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(TEMP_IMAGE_PATH);
				if (file.exists()) {
					file.delete();
				}
				// The parent is the FaceChanger folder. mkdirs just returns false when that folder
				// already exists.
				file.getParentFile().mkdirs();
				imageUri = Uri.fromFile(file);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// Request code 22 returns to onActivityResult, which rebuilds the Uri from
				// TEMP_IMAGE_PATH.
				startActivityForResult(intent, 22);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also points prefs at the default preferences again. Example: a stored 5 becomes 6, and a
	 * missing value becomes 1.
	 */
	private void incrementRunCounter() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int runCounter = prefs.getInt("appRunCounter", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("appRunCounter", runCounter + 1);
		editor.commit();
	}

	private void showRatingOrAppsDialog() {
		// Every third run shows the rate dialog, other runs the free apps dialog
		long appRunCounter = prefs.getInt("appRunCounter", 0);

		// The counter is already incremented, so runs 3, 6, 9 and so on show the rate dialog until
		// the user has rated, and every other run shows the free-apps dialog.
		if ((appRunCounter % 3) == 0) {
			// Example: on run 6 with rated still 0, the rate dialog shows. On run 6 after the user
			// chose Love it!, neither dialog shows.
			if (prefs.getInt("rated", 0) == 0) showRateDialog();
		} else {
			showFreeAppsDialog();
		}
	}

	/**
	 * Each side of the native ad image is set to the gallery button bitmap's pixel size minus
	 * DimensUtil.dpToPx(this, 15). For example, a 300-pixel side and a dpToPx result of 30 give
	 * 270. The casts require a bitmap drawable and a RelativeLayout parent.
	 */
	private void setupNativeAdContainer() {
		nativeAdImage = (ImageView) findViewById(R.id.startapp_native_ad_container);

		// Gallery Button
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.cartoon_pip_gallery_button_normal);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nativeAdImage
				.getLayoutParams();
		imageWidth = drawable.getBitmap().getWidth();
		params.width = imageWidth - DimensUtil.dpToPx(this, 15.0F);
		params.height = drawable.getBitmap().getHeight()
				- DimensUtil.dpToPx(this, 15.0F);
		nativeAdImage.setLayoutParams(params);

	}

	/**
	 * The image options show the icon while loading and on failure, cache in memory and on disk,
	 * and decode as RGB_565. StartApp is asked for one native ad.
	 */
	private void loadNativeAd() {

		universalImageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
				.setAdsNumber(1) // Loading one native ad at a time
				.setPrimaryImageSize(3);

		nativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// Received ad
				nativeAdPending = false;

				// Only the first ad is used: it records an impression, sets adLink to its store
				// page and loads its image into nativeAdImage, and then the loop breaks.
				nativeAds = nativeAd.getNativeAds();

				Iterator<NativeAdDetails> itr = nativeAds.iterator();

				while (itr.hasNext()) {
					NativeAdDetails nativeAd = itr.next();
					nativeAd.sendImpression(NewDecodersFunWelcomeActivity.this);
					adLink = "https://play.google.com/store/apps/details?id="
							+ nativeAd.getPackacgeName();
					universalImageLoader.displayImage(nativeAd.getImageUrl(),
							nativeAdImage, displayOptions);
					break;
				}

			}

			// A failed load leaves nativeAdPending true, so the ad image keeps ignoring clicks.
			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}
		});

		nativeAdImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!nativeAdPending) {
					openNativeAdLink();
				}

			}
		});
	}

	/**
	 * Reports a click for every received native ad, then opens adLink.
	 */
	private void openNativeAdLink() {
		// Call sendClick if ad is clicked
		Iterator<NativeAdDetails> itr1 = nativeAds.iterator();
		while (itr1.hasNext()) {
			NativeAdDetails nativeAd = itr1.next();
			nativeAd.sendClick(this);
		}

		try {

			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(adLink));
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(adLink));
			startActivity(i);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result is ignored.
		if (resultCode == RESULT_OK) {
			// If imagePath is found
			if (requestCode == 33
					&& data.getExtras().get("bitmap") != null) {
				new ImageLoadTask().execute((String) data.getExtras().get(
						"bitmap"));
			} else if (requestCode == 22) {

				Log.d("check", "onactivity result executed ");

				resizeIntent = new Intent(this,
						NewDecodersFunPhotoResizeActivity.class);
				// The camera wrote to this fixed file, so the Uri is built from the path rather
				// than taken from data.
				resizeIntent.setData(Uri.fromFile(new File(TEMP_IMAGE_PATH)));
				startActivity(resizeIntent);

				// The ad is shown only if it is already loaded. It is then reloaded for the next
				// pick, and startAppAdShown is committed to preferences.
				if (startAppAd.isReady()) {
					startAppAd.showAd();
					startAppAd.loadAd();
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("startAppAdShown", true);
					editor.commit();
				}

			} else if (requestCode == 11
					&& data.getData() != null) {
				resizeIntent = new Intent(this,
						NewDecodersFunPhotoResizeActivity.class);
				resizeIntent.setData(data.getData());
				startActivity(resizeIntent);

				if (startAppAd.isReady()) {
					startAppAd.showAd();
					startAppAd.loadAd();
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("startAppAdShown", true);
					editor.commit();
				}

			}

		}
	}

	/**
	 * Shows the progress dialog, decodes the path in the background into the static
	 * selectedBitmap, then hides the dialog and starts the resize activity with no data. The
	 * decoded image reaches that activity only through selectedBitmap.
	 */
	class ImageLoadTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs on a worker thread. The bitmap goes into the static field, and the task's
			// result stays null.
			selectedBitmap = bitmapLoader.decodeBitmap(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			onBitmapLoaded(result);

			super.onPostExecute(result);
		}

		/**
		 * Runs on the main thread after the decode. hide keeps the dialog object, so the next task
		 * can show it again.
		 */
		protected void onBitmapLoaded(Void b) {
			progressDialog.hide();
			startActivity(new Intent(NewDecodersFunWelcomeActivity.this,
					NewDecodersFunPhotoResizeActivity.class));
		}

	}

}
