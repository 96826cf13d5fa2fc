/*
 * Checks how a photo reaches the resize screen and how that screen frames it: a gallery pick
 * turned by the media store's orientation, the camera's temp file turned by EXIF, and a file Uri
 * opened directly. Each photo is AppFlow's synthetic red and blue picture with a green top-left
 * square, so greenCorner can read the applied turn from the shown bitmap. Touch helpers feed raw
 * MotionEvents to the PannableImageView to pinch and drag it. The last tests call the screen's
 * sample-size and offset-clamp code directly.
 */
package com.ixbevel.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInTest {

    /** Whether the pixel is mostly the given pure colour (JPEG shifts colours a little). */
    private static boolean near(int pixel, int color) {
        // The tolerance of 60 per channel absorbs JPEG colour shift: green saved as (20, 230, 15)
        // still matches green, while pure red differs from green by 255 in two channels.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 60
                && Math.abs(Color.green(pixel) - Color.green(color)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    /** The corner of the shown picture that holds the photo's green top-left square. */
    private static String greenCorner(Bitmap b) {
        // Samples 2 px in from each edge so a softened JPEG border cannot hide the square; corners
        // are tried clockwise from the top left, and "none" means no corner is green.
        int w = b.getWidth() - 3, h = b.getHeight() - 3;
        return near(b.getPixel(2, 2), Color.GREEN) ? "top-left"
                : near(b.getPixel(w, 2), Color.GREEN) ? "top-right"
                : near(b.getPixel(w, h), Color.GREEN) ? "bottom-right"
                : near(b.getPixel(2, h), Color.GREEN) ? "bottom-left" : "none";
    }

    private static NewDecodersFunPhotoResizeActivity openFile(File file) {
        return AppFlow.start(NewDecodersFunPhotoResizeActivity.class,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** A photo file as a camera writes it, with its EXIF orientation. */
    private static File cameraPhoto(Bitmap picture, int exifOrientation, File file) throws Exception {
        // The photo is first saved as JPEG, then only its orientation tag is rewritten in place,
        // so the stored pixels stay unturned and the tag alone says how to turn them.
        ExifInterface exif = new ExifInterface(AppFlow.save(picture, file).getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    private static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Two fingers on row y = 160, centred on x = 160, with their gap going from spanFrom to spanTo
     * in 10 equal steps; for 200 to 600, step 5 has span 400, with fingers at x = -40 and 360. The
     * first finger goes down alone through touch, and step 0 adds the second one.
     */
    private static void pinch(View view, float spanFrom, float spanTo) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        touch(view, MotionEvent.ACTION_DOWN, 160 - spanFrom / 2, 160, 0);
        for (int step = 0; step <= 10; step++) {
            float span = spanFrom + (spanTo - spanFrom) * step / 10;
            at[0].x = 160 - span / 2;
            at[1].x = 160 + span / 2;
            at[0].y = at[1].y = 160;
            // Pointer index 1 is packed into the action's index bits, so the view sees the second
            // finger go down.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, 10 * step, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // The final ACTION_UP is a one-pointer event; no ACTION_POINTER_UP is sent before it.
        touch(view, MotionEvent.ACTION_UP, 160, 160, 500);
    }

    @Test
    public void galleryPickOpensResizeScreenTurnedByMediaStore() throws Exception {
        // The provider serves a 400x300 photo with a media-store orientation of 180.
        AppFlow.Photos.file = AppFlow.save(AppFlow.photo(400, 300),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        AppFlow.Photos.orientation = 180;
        org.robolectric.Robolectric.setupContentProvider(AppFlow.Photos.class, "photos");
        NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();
        welcome.findViewById(R.id.img_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(welcome).getNextStartedActivityForResult();
        // The welcome screen must ask for an ACTION_PICK on the external images collection under
        // request code 11.
        assertEquals(11, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        shadowOf(welcome).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/1")));
        NewDecodersFunPhotoResizeActivity resize = AppFlow.next(welcome, NewDecodersFunPhotoResizeActivity.class);
        Bitmap shown = resize.zoomView.bitmap;
        // A half turn keeps the width at 400 and moves the green square to the bottom right.
        assertEquals(400, shown.getWidth());
        assertEquals("bottom-right", greenCorner(shown));
    }

    @Test
    public void cameraPhotoOpensResizeScreenSampledAndTurnedByExif() throws Exception {
        // Mounted external storage is set because the camera path writes to TEMP_IMAGE_PATH. Under
        // the "media" authority the provider only answers the scan call and serves no files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.Robolectric.setupContentProvider(AppFlow.Photos.class, "media");
        NewDecodersFunWelcomeActivity welcome = AppFlow.welcome();
        File folder = new File(NewDecodersFunWelcomeActivity.TEMP_IMAGE_PATH).getParentFile();
        assertFalse(folder.exists());
        welcome.findViewById(R.id.img_camera).performClick();
        // The click itself must create the temp file's folder and hand its path to the camera as
        // EXTRA_OUTPUT, under request code 22.
        assertTrue(folder.isDirectory()); // made for the camera to write in
        ShadowActivity.IntentForResult capture = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(22, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(NewDecodersFunWelcomeActivity.TEMP_IMAGE_PATH, output.getPath());
        assertTrue(output.getPath().endsWith("/FaceChanger/temp.jpg"));

        // The camera app writes a large photo taken on its side.
        cameraPhoto(AppFlow.photo(2000, 1500), ExifInterface.ORIENTATION_ROTATE_90,
                new File(NewDecodersFunWelcomeActivity.TEMP_IMAGE_PATH));
        // A null result intent means the screen has to read the photo back from the temp file it
        // asked the camera to write.
        shadowOf(welcome).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap shown = AppFlow.next(welcome, NewDecodersFunPhotoResizeActivity.class).zoomView.bitmap;
        // ROTATE_90 turns the 2000x1500 landscape into portrait; a height of at most 1000 shows it
        // was sampled down; a clockwise quarter turn moves the top-left green square to the top
        // right.
        assertTrue(shown.getWidth() < shown.getHeight());
        assertTrue(shown.getHeight() <= 1000);
        assertEquals("top-right", greenCorner(shown));
    }

    @Test
    public void framingPansZoomsAndSaveOpensEditingWithTheFramedPicture() throws Exception {
        NewDecodersFunPhotoResizeActivity resize = AppFlow.pick(AppFlow.photo(400, 300), 0);
        PannableImageView zoom = resize.zoomView;
        // The frame is a 320 px square, and the picture starts shifted left by the screen's
        // margin.
        assertEquals(320, zoom.getWidth());
        assertEquals(320, zoom.getHeight());
        assertEquals(-NewDecodersFunPhotoResizeActivity.margin, zoom.offsetX, 0.01);

        // Pinching well past both ends checks that the scale stops exactly at maxScale and at
        // minScale.
        pinch(zoom, 200, 600);
        assertEquals(zoom.maxScale, zoom.scale, 0.001);
        pinch(zoom, 600, 200);
        assertEquals(zoom.minScale, zoom.scale, 0.001);
        // Drag the picture 60 px to the left: its blue right half comes into the frame, and it
        // stays under the finger, 60 / scale bitmap pixels (the fling at the end adds up to 1).
        float from = zoom.offsetX;
        // Down at x = 200, then moves from 190 to 140 in 10 px steps with event times 10 to 60 ms,
        // and up at 140: a 60 px leftward drag.
        touch(zoom, MotionEvent.ACTION_DOWN, 200, 100, 0);
        for (int x = 190; x >= 140; x -= 10) {
            touch(zoom, MotionEvent.ACTION_MOVE, x, 100, 200 - x);
        }
        touch(zoom, MotionEvent.ACTION_UP, 140, 100, 1000);
        // Bitmap offsets are screen pixels divided by scale; the tolerance of 1.5 covers the up to
        // 1 px the fling adds.
        assertEquals(from - 60 / zoom.scale, zoom.offsetX, 1.5);

        // Save finishes the screen and leaves the framed capture in the static savedBitmap; after
        // the leftward drag, 10 px from its right edge on row 100 is blue.
        shadowOf(resize).clickMenuItem(R.id.action_save);
        assertTrue(resize.isFinishing());
        Bitmap saved = NewDecodersFunPhotoResizeActivity.savedBitmap;
        assertTrue(near(saved.getPixel(saved.getWidth() - 10, 100), Color.BLUE));
        NewNewDecodersFunEditingActivity editing = AppFlow.next(resize, NewNewDecodersFunEditingActivity.class);
        ImageView photo = (ImageView) editing.findViewById(R.id.img_bitmap);
        // The editing screen also publishes its photo view statically, and it must be the very
        // view in its layout.
        assertSame(photo, NewNewDecodersFunEditingActivity.imageView);
        Bitmap edited = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(saved.getWidth(), edited.getWidth());
        assertEquals(saved.getPixel(saved.getWidth() - 10, 100), edited.getPixel(saved.getWidth() - 10, 100));
    }

    @Test
    public void cancelClosesAndBackGoesThroughTheAdAlternation() throws Exception {
        NewDecodersFunPhotoResizeActivity resize = AppFlow.pick(AppFlow.photo(400, 300), 0);
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(resize);
        // The first Back only sets show_interstitial and leaves the screen open; the up button
        // clears the flag without finishing; the next Back then finishes.
        resize.onBackPressed();
        assertTrue(prefs.getBoolean("show_interstitial", false));
        assertFalse(resize.isFinishing());
        shadowOf(resize).clickMenuItem(android.R.id.home);
        assertFalse(prefs.getBoolean("show_interstitial", true));
        resize.onBackPressed();
        assertTrue(resize.isFinishing());

        resize = AppFlow.pick(AppFlow.photo(400, 300), 0);
        // Cancel in the menu finishes the screen in one press, with no alternation.
        shadowOf(resize).clickMenuItem(R.id.action_cancel);
        assertTrue(resize.isFinishing());
    }

    @Test
    public void exifOrientationTurnsTheFilePhoto() throws Exception {
        Bitmap picture = AppFlow.photo(400, 300);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The same file is rewritten with each tag: 180 moves the green square to the bottom
        // right, and 270, a quarter turn the other way, to the bottom left.
        assertEquals("bottom-right", greenCorner(openFile(cameraPhoto(picture, ExifInterface.ORIENTATION_ROTATE_180, file)).zoomView.bitmap));
        assertEquals("bottom-left", greenCorner(openFile(cameraPhoto(picture, ExifInterface.ORIENTATION_ROTATE_270, file)).zoomView.bitmap));
        // Mirrored values are not turned.
        assertEquals("top-left", greenCorner(openFile(cameraPhoto(picture, ExifInterface.ORIENTATION_FLIP_HORIZONTAL, file)).zoomView.bitmap));
    }

    @Test
    public void sampleSizeFollowsTheShorterSide() {
        // The expected sample sizes follow the shorter side: 3000 against a request of 1350 gives
        // 2 in both of the first cases, even where the long side is 6000, and 800 is under 1350,
        // so there is no sampling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(2, NewDecodersFunPhotoResizeActivity.calculateInSampleSize(options, 1350, 1350));
        options.outWidth = 3000;
        options.outHeight = 6000;
        assertEquals(2, NewDecodersFunPhotoResizeActivity.calculateInSampleSize(options, 1350, 1350));
        options.outWidth = 1000;
        options.outHeight = 800;
        assertEquals(1, NewDecodersFunPhotoResizeActivity.calculateInSampleSize(options, 1350, 1350));
    }

    @Test
    public void offsetsStayClampedWithTheMargin() throws Exception {
        PannableImageView zoom = AppFlow.pick(AppFlow.photo(400, 300), 0).zoomView;
        float margin = NewDecodersFunPhotoResizeActivity.margin;
        // At scale 1.6 the 320 px frame spans 200 bitmap pixels. x = 50 clamps to -margin, and y =
        // -1000 clamps to 200 - 300 + margin, that is -100 + margin.
        zoom.scale = 1.6f;
        zoom.offsetX = 50;
        zoom.offsetY = -1000;
        zoom.clampOffsets();
        assertEquals(-margin, zoom.offsetX, 0.01);
        assertEquals(320 / 1.6f - 300 + margin, zoom.offsetY, 0.01);
        // A picture smaller than the frame keeps min at max.
        zoom.scale = 0.5f;
        zoom.offsetX = -1000;
        zoom.clampOffsets();
        assertEquals(-margin, zoom.offsetX, 0.01);
    }
}
