/*
 * Share screen for a finished image, whose file path arrives in the intent's "message" extra. A
 * row of share buttons is built at runtime from the shareTargets names. Each button sends the file
 * with ACTION_SEND to one installed app, or, for "others", through a chooser with a store link.
 * The screen also loads banner and native express ads and one StartApp native ad; once received,
 * that ad's image opens the advertised app's store page when tapped. Home and the first back press
 * try an interstitial, alternating between ad sources through the show_interstitial preference.
 */
package com.ixbevel.facechanger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.c;
import com.applovin.c.m;
import com.ixbevel.facechanger.sticker.DimensUtil;
import com.ixbevel.facechanger.sticker.PackageChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.ArrayList;

public class NewDecodersFunShareActivity extends AppCompatActivity
        implements View.OnClickListener {

    String shareMessage;
    static Uri sharedImageUri = null;
    private LinearLayout imageContainer;
    private ImageLoader imageLoader;
    private String imagePath;
    private DisplayImageOptions displayOptions;
    /**
     * Stays true until a StartApp native ad arrives. Until then, taps on the ad image are ignored,
     * and a failed load keeps it true.
     */
    private boolean nativeAdPending = true;
    /**
     * The native ad and interstitial objects are created with this activity as context during
     * field initialisation, before onCreate runs.
     */
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private StartAppAd interstitialAd = new StartAppAd(this);
    private ImageView nativeAdImage;
    /**
     * Built from the first received native ad's package name and read by openPlayStoreLink.
     */
    private String playStoreUrl;
    private ArrayList<NativeAdDetails> nativeAds;
    private SharedPreferences addPreferences;
    private DimensUtil shareHelper;
    private SharedPreferences defaultPrefs;
    private Toolbar toolbar;
    private int backPressCount;
    private AdView adView;

    /**
     * Each name must match a view id resource, a drawable named name + "_button_selector", and a
     * case in onClick. It is also the label shown under the button.
     */
    private static final String[] shareTargets={"whatsapp","facebook","instagram","messenger","twitter","others"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        setupToolbar();
        initImage();
        setupNativeAds();
        // imageContainer has to be found before the loop, because addShareButton adds every button
        // to it.
        imageContainer=(LinearLayout) findViewById(R.id.share_imageLayout_container);
        for(int i=0;i<shareTargets.length;i++){
            // getIdentifier resolves names at runtime and returns 0 when no such resource exists.
            // In that case the button gets id 0 and matches no case in onClick.
            addShareButton(getResources().getIdentifier(shareTargets[i], "id", getPackageName()),
                    getResources().getIdentifier(shareTargets[i]+"_button_selector", "drawable", getPackageName()),
                    shareTargets[i]);
        }

        m.b(this);
        loadBannerAd();
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        addPreferences = getSharedPreferences("add", Context.MODE_PRIVATE);
        shareHelper = new DimensUtil(this);

        // shareMessage comes from the same "message" extra that initImage reads as the image path.
        loadMessage();
        loadNativeExpressAd();

    }

    private void loadNativeExpressAd() {
        NativeExpressAdView mNativeAdView = (NativeExpressAdView) findViewById(R.id.native_ad_admob);
        mNativeAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Flips the show_interstitial preference and commits it before trying any ad. From false, the
     * default, it tries c.b/c.a, then AdManager2, then the StartApp interstitial. From true it
     * tries AdManager2, then StartApp. Nothing shows when no source is ready, but the flag still
     * flips.
     */
    public void showInterstitialAd() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (prefs.getBoolean("show_interstitial", false)) {

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("show_interstitial", false);
            edit.commit();

            if (AdManager2.isLoaded()) {
                AdManager2.show();
                // Reloading right after show leaves an ad ready for the next call.
                AdManager2.load(this);
            } else if (interstitialAd.isReady()) {
                interstitialAd.loadAd();
                interstitialAd.showAd();
            }
        } else {
            // show applovin
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("show_interstitial", true);
            edit.commit();

            if (c.b(this)) {
                c.a(this);
            } else if (AdManager2.isLoaded()) {
                AdManager2.show();
                AdManager2.load(this);
            } else if (interstitialAd.isReady()) {
                interstitialAd.loadAd();
                interstitialAd.showAd();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // The count is never reset. The first press, or home tap, shows an interstitial and stays;
        // later presses finish the activity normally.
        backPressCount++;
        if (backPressCount == 1) {
            showInterstitialAd();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reports a click on every loaded native ad, then opens playStoreUrl with ACTION_VIEW. It is
     * only reached once nativeAdPending is false.
     */
    private void openPlayStoreLink() {
        for(NativeAdDetails ad : nativeAds){
            ad.sendClick(this);
        }
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
        }
        catch (ActivityNotFoundException anfe) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
        }

    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }

    private void addShareButton(final int buttonId,final int buttonImageId,final String text){
        LinearLayout shareLayout;
        // The button's id and background come from the resolved resources, and its clicks go to
        // this activity's onClick.
        ImageView shareButton=new ImageView(this);
        shareButton.setId(buttonId);
        shareButton.setBackgroundResource(buttonImageId);
        shareButton.setOnClickListener(this);
        TextView shareBelowImage = new TextView(this);
        shareBelowImage.setText(text);
        shareBelowImage.setGravity(Gravity.CENTER);
        shareBelowImage.setPadding(0, 10, 0, 0);
        LayoutInflater layoutInflater = (LayoutInflater) this.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with imageContainer as parent only for its layout params. attachToRoot is
        // false, so the view is added explicitly below.
        View rlView = layoutInflater.inflate(R.layout.item_shareview, imageContainer, false);
        shareLayout=(LinearLayout) rlView.findViewById(R.id.shareViewLayout);
        shareLayout.addView(shareButton);
        shareLayout.addView(shareBelowImage);
        imageContainer.addView(rlView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(getApplication());
        menuInflater.inflate(R.menu.activity_saveconfirm_action, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so it shares the same press count and
                // interstitial.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    private void loadMessage() {
        shareMessage = getIntent().getStringExtra("message");
    }

    private void initImage() {
        // This is the path that every share intent attaches as a file URI.
        imagePath = getIntent().getStringExtra("message");
        Uri.fromFile(new File(imagePath));
        if (imagePath != null) {
            ImageLoader.getInstance();
            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ((BitmapDrawable) this.getResources().getDrawable(R.drawable.thumbnail)).getBitmap().getWidth();
        }
    }


    @Override
    public void onClick(View v) {
        // The view ids here are the ones resolved from shareTargets in onCreate.
        switch (v.getId()) {
            case R.id.facebook:
                shareOnFacebook();
                break;

            case R.id.instagram:
                shareOnInstagram();
                break;

            case R.id.messenger:
                shareOnMessenger();
                break;

            case R.id.others:
                shareToOthers();
                break;

            case R.id.twitter:
                shareOnTwitter();
                break;

            case R.id.whatsapp:
                shareOnWhatsapp();
                break;
            default:
                break;
        }
    }
    public void shareOnTwitter(){
        // Each app-specific share first checks that the package is installed; otherwise a toast
        // asks the user to install it. The intent is pinned to that package with setPackage, so no
        // chooser appears.
        if (PackageChecker.isAppInstalled(this, "com.twitter.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            shareIntent.setPackage("com.twitter.android");
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_twitter_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareOnMessenger() {
        if (PackageChecker.isAppInstalled(this, "com.facebook.orca")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/png");
            intent.setPackage("com.facebook.orca");
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_messenger_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareOnFacebook() {
        if (PackageChecker.isAppInstalled(this, "com.facebook.katana")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/png");
            intent.setPackage("com.facebook.katana");
            this.startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_facebook_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareOnWhatsapp() {
        if (PackageChecker.isAppInstalled(this, "com.whatsapp")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/png");
            intent.setPackage("com.whatsapp");
            this.startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_whatsapp_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareOnInstagram() {
        if (PackageChecker.isAppInstalled(this, "com.instagram.android")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Unlike the other targets, Instagram is started with FLAG_ACTIVITY_NEW_TASK.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_instagram_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareToOthers() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        String appName = getString(getApplicationInfo().labelRes);
        String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The text starts with two newlines and names the app from its label resource. It ends
        // with a store link built from this package name.
        String sharingMessage = "\n\nHey there, I made this wonderful image using " + appName + " on Android. You can download it here: " + storeUrl;


        share.putExtra(Intent.EXTRA_SUBJECT, "Awesome Image created using " + getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, sharingMessage);
        startActivity(Intent.createChooser(share, "Choose"));
    }


    private void loadBannerAd() {
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupNativeAds() {
        nativeAdImage= (ImageView) this.findViewById(R.id.imageView_StartApp_NativeAd_Container);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // setAdsNumber(1) asks for a single native ad.
        NativeAdPreferences prefs = new NativeAdPreferences().setAdsNumber(1).setPrimaryImageSize(4);
        // On success the listener clears nativeAdPending and keeps the list for openPlayStoreLink.
        // For the first ad only, it sends an impression, sets playStoreUrl and loads the image
        // into nativeAdImage. Failure does nothing.
        nativeAd.loadAd(prefs, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad arg0) {

                nativeAdPending = false;


                nativeAds = nativeAd.getNativeAds();
                Log.d("check", "total native ads " + nativeAds.size());
                // Only the first ad is shown
                for(NativeAdDetails ad : nativeAds) {

                    // Send impression
                    ad.sendImpression(NewDecodersFunShareActivity.this);

                    Log.d("check", "image url " + ad.getImageUrl());
                    Log.d("check", "image package name " + ad.getPackacgeName());


                    playStoreUrl = "https://play.google.com/store/apps/details?id=" + ad.getPackacgeName();

                    imageLoader.displayImage(ad.getImageUrl(), nativeAdImage, displayOptions);

                    // The loop ends after the first ad, so later ads get no impression and no
                    // display.
                    break;
                }


            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {


            }
        });


        // The click listener is set at once, before any ad arrives, and relies on nativeAdPending
        // to ignore early taps.
        nativeAdImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!nativeAdPending)
                    openPlayStoreLink();
            }
        });

    }

}
