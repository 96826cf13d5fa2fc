/*
 * Screen where the user positions a photo before editing. It decodes the image named by the
 * intent's data URI at a size scaled to the screen, turns it upright using the MediaStore or EXIF
 * orientation, and shows it in a PannableImageView inside a square container. Saving draws the
 * layout into a bitmap, hands it to the editing activity through the static savedBitmap, and
 * closes this screen. Interstitials are tried from the home button and the first back press,
 * alternating between ad sources through a shared preference flag.
 */
package com.ixbevel.facechanger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.c;
import com.applovin.c.m;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewDecodersFunPhotoResizeActivity extends AppCompatActivity {


    PannableImageView zoomView;
    private AdView adView;
    private NewDecodersFunMyApplication app;
    private Toolbar toolbar;
    /**
     * These are static, so they hold the values set by the most recent onCreate of any instance.
     */
    public static int margin;
    public static int screenWidth;
    /**
     * Carries the captured image to NewNewDecodersFunEditingActivity, which is started right after
     * this is set; it stays referenced until overwritten.
     */
    public static Bitmap savedBitmap;
    /**
     * Counts back presses for onBackPressed. It is never reset, so only the first press is
     * intercepted.
     */
    private int backPressCount;
    private boolean adShown = false;
    private int screenDensity;

    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = new MenuInflater(getApplication());

        menuInflater.inflate(R.menu.activity_select_pic_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home only tries to show an interstitial; it neither finishes nor navigates up.
            case android.R.id.home:
                showInterstitialAd();
                return true;
            case R.id.action_cancel:
                finish();

                return true;
            case R.id.action_save:
                // The whole relative_view layout, not only the image, is what gets captured and
                // passed on.
                RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.relative_view);
                savedBitmap = captureView(mainLayout);
                if (savedBitmap != null) {
                    startActivity(new Intent(this, NewNewDecodersFunEditingActivity.class));
                    finish();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picresize);

        setupToolbar();


        m.b(this);
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        app = (NewDecodersFunMyApplication) getApplication();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        // Example: a 1080-pixel-wide screen gives (1080 + 260) * 1.2 / 180 = 8.93, truncated to 8.
        margin = (int) ((screenWidth + 260) * 1.2f / 180);

        Uri imageUri = this.getIntent().getData();
        Log.d("check", "File Uri :" + imageUri);
        // Without a data URI no image is loaded, and the container is left as inflated.
        if (imageUri != null)
            loadImage(imageUri);

        Toast.makeText(this, "Use your finger to tap and zoom the image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Alternates between two ad orders using the show_interstitial preference, which is flipped
     * and committed before any ad is tried. The preference defaults to false, so the first call
     * takes the else branch: c.b is checked first, then AdManager2, then StartApp. The next call
     * tries only AdManager2, then StartApp. If no source is ready nothing shows, but the flag has
     * still flipped.
     */
    public void showInterstitialAd() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (prefs.getBoolean("show_interstitial", false)) {

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("show_interstitial", false);
            edit.commit();

            if (AdManager2.isLoaded()) {
                AdManager2.show();
                // AdManager2 is reloaded right after showing, so the next call can find an ad
                // ready.
                AdManager2.load(this);
            } else if (startAppAd.isReady()) {
                startAppAd.loadAd();
                startAppAd.showAd();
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
            } else if (startAppAd.isReady()) {
                startAppAd.loadAd();
                startAppAd.showAd();
            }

        }


    }

    int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    private void loadImage(Uri path) {
        zoomView = new PannableImageView(getApplicationContext());
        Bitmap bitmap = null;
        float orientation = getImageRotation(this, path);
        // The decode target is the screen width plus a quarter on densities of 320 dpi and above,
        // and plus a half below that. For example, 1080 px gives 1350, and 480 px gives 720.
        if (screenDensity >= 320)
        {
            bitmap = decodeSampledBitmap(path, screenWidth + (screenWidth / 4), screenWidth + (screenWidth / 4));
            Log.d("check", "Screen width :" + screenWidth);
        } else {
            bitmap = decodeSampledBitmap(path, screenWidth + (screenWidth / 2), screenWidth + (screenWidth / 2));
        }

        RelativeLayout mAdjustableContainer = (RelativeLayout) findViewById(R.id.resize_View);
        mAdjustableContainer.removeAllViews();

        //to make the view to centre
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - dpToPx(10), screenWidth - dpToPx(10));

        //set top margin to the view
        params.topMargin = dpToPx(5);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The container becomes a square whose side is the screen width minus 10 dp. It sits 5 dp
        // below the top and is centred horizontally.
        mAdjustableContainer.setLayoutParams(params);

        // The view is added even when decoding fails, which leaves an empty PannableImageView.
        mAdjustableContainer.addView(zoomView);

        if (bitmap != null) {
            // orientation is in degrees: 90, 180 or 270 from EXIF, or the MediaStore value. A
            // nonzero value swaps in a rotated copy before display.
            if (orientation != 0) {
                Bitmap newBitmap = rotateBitmap(bitmap, (int) orientation);
                bitmap.recycle();
                zoomView.bitmap = newBitmap;
                zoomView.refreshLayout();
            } else {

                zoomView.bitmap = bitmap;
                zoomView.refreshLayout();
            }

        }
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    public void onBackPressed() {
        // The first press shows an interstitial and stays on this screen; the second and later
        // presses close the activity normally.
        backPressCount++;
        if (backPressCount == 1) {
            showInterstitialAd();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Decodes in two passes. The first pass sets inJustDecodeBounds to read only outWidth and
     * outHeight. The stream is then reopened, because the first one has been consumed, and decoded
     * with the computed inSampleSize. Returns null if the file is missing (after showing a toast)
     * or on any other exception, which is swallowed.
     */
    private final Bitmap decodeSampledBitmap(Uri imageUri, int reqWidth, int reqHeight) {
        Bitmap performedBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {

            InputStream stream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            stream = getContentResolver().openInputStream(imageUri);
            performedBitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

        } catch (FileNotFoundException e) {
            Log.e("check", "decodeBitmap: " + e.toString());
            Toast.makeText(getApplicationContext(), "The file doesnot exist on phone. Please download it and then try", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
        return performedBitmap;

    }

    /**
     * Divides the shorter side by the matching requested side and rounds. Example: a 4000x3000
     * image with 1350x1350 requested is wider than tall, so round(3000 / 1350) = round(2.22) = 2.
     * A 1000x800 image fits and keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //Raw width and height of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    Bitmap captureView(View viewToCapture) {
        // Measures with the layout params' width and height in UNSPECIFIED mode and lays the view
        // out at the origin. This makes getWidth and getHeight valid before the bitmap is
        // allocated.
        viewToCapture.measure(View.MeasureSpec.makeMeasureSpec(viewToCapture.getLayoutParams().width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(viewToCapture.getLayoutParams().height, View.MeasureSpec.UNSPECIFIED));
        viewToCapture.layout(0, 0, viewToCapture.getMeasuredWidth(), viewToCapture.getMeasuredHeight());
        // RGB_565 stores two bytes per pixel and no alpha, so the captured image has no
        // transparency.
        Bitmap b = Bitmap.createBitmap(viewToCapture.getWidth(), viewToCapture.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        viewToCapture.draw(c);
        return b;
    }

    /**
     * Rotates about the bitmap centre with filtering. When a new bitmap results, the input is
     * recycled and the copy is returned. With orientation 0 or a null bitmap, the input comes back
     * unchanged. OutOfMemoryError is passed on to the caller.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        if (orientation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            try {
                Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != bmRotated) {
                    bitmap.recycle();
                    bitmap = bmRotated;
                }
            } catch (OutOfMemoryError ex) {
                throw ex;
            }
        }
        return bitmap;
    }


    /**
     * content URIs read the MediaStore orientation column from the first row, and file URIs read
     * the EXIF tag through exifToDegrees. Any other scheme, or an EXIF read error, gives 0.
     */
    private float getImageRotation(Context context, Uri imageUri) {
        int rotation = 0;
        if (imageUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
            Cursor cur = context.getContentResolver().query(imageUri, orientationColumn, null, null, null);
            if (cur.moveToFirst()) {
                rotation = cur.getInt(0);
            }
            cur.close();
        } else if (imageUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                int rotationConstant = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                rotation = (int) exifToDegrees(rotationConstant);
            } catch (IOException e) {
                Log.e("Image", "Error checking exif", e);
            }
        }
        return rotation;
    }

    /**
     * Only the three pure rotation constants map to degrees; normal, flipped and transposed
     * orientations all give 0.
     */
    private float exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

}
