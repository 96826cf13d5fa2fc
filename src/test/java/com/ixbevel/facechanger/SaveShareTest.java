/*
 * Drives the editing screen through one walk from the welcome screen, then checks its undo
 * history, reset, exit dialog, save and the share screen the save opens. Tests act only through
 * clicks, menu items, touch drags and dialog buttons. They read results from rel_main's children,
 * the pixel rendered at (X, Y), preferences, saved files and started intents. rel_main starts with
 * four layers, so the first sticker is child 4 and the next is child 5; paint strokes add no child
 * and show only as pixels. Share tests call save first, which checks the queued launch without
 * taking it, and then shareScreen.
 */
package com.ixbevel.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixbevel.facechanger.sticker.DimensUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Undo, reset and exit on the editing screen, saving the edited picture and sharing it, each
 * reached from the welcome screen through a picked photo and the resize screen's Save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /** A point on the paint strokes drawn here, which run across the photo below the text. */
    private static final int X = 100, Y = 250;

    @Test
    public void undoTakesBackStickersStrokeAndTextNewestFirst() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        ViewGroup main = (ViewGroup) edit.findViewById(R.id.rel_main);
        View text = edit.findViewById(R.id.txt_view);
        // The edits go in as text, then a stroke, then two stickers, and each undo below must take
        // back the newest remaining edit, so this order fixes what every assertion expects.
        write(edit, "Hi");
        paint(edit);
        stickers(edit, 2);

        View undo = edit.findViewById(R.id.img_undo_gallery);
        // The first undo hides the newer sticker, child 5, and leaves child 4; undone stickers
        // stay in rel_main as invisible children, so the indexes do not shift.
        undo.performClick();
        assertEquals(View.INVISIBLE, main.getChildAt(5).getVisibility());
        assertEquals(View.VISIBLE, main.getChildAt(4).getVisibility());
        undo.performClick();
        assertEquals(View.INVISIBLE, main.getChildAt(4).getVisibility());
        // With both stickers hidden, the stroke still renders black at (X, Y).
        assertEquals(Color.BLACK, strokePixel(main));
        undo.performClick();
        // The third undo removes the stroke, so the rendered pixel matches the framed photo again,
        // while the text stays visible until the fourth undo.
        assertEquals(photoPixel(), strokePixel(main));
        assertEquals(View.VISIBLE, text.getVisibility());
        undo.performClick();
        assertEquals(View.INVISIBLE, text.getVisibility());
    }

    @Test
    public void undoAfterNewTextAndStrokeStillReachesTheOlderSticker() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        ViewGroup main = (ViewGroup) edit.findViewById(R.id.rel_main);
        stickers(edit, 2);
        // This early undo hides child 5, so the history under the new stroke and text holds only
        // the sticker at child 4.
        edit.findViewById(R.id.img_undo_gallery).performClick();
        paint(edit);
        write(edit, "Hi");

        // This time undo is pressed from the paint panel's button, and it walks the same history
        // as the gallery panel's undo: text, then stroke, then the sticker.
        edit.findViewById(R.id.img_paint).performClick();
        View undo = edit.findViewById(R.id.img_undo_paint);
        undo.performClick();
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.txt_view).getVisibility());
        undo.performClick();
        assertEquals(photoPixel(), strokePixel(main));
        assertEquals(View.VISIBLE, main.getChildAt(4).getVisibility());
        undo.performClick();
        assertEquals(View.INVISIBLE, main.getChildAt(4).getVisibility());
    }

    @Test
    public void undoTakesBackAtMostTenStickersInARow() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        ViewGroup main = (ViewGroup) edit.findViewById(R.id.rel_main);
        stickers(edit, 11);
        // Eleven stickers fill children 4 to 14, but only ten of the eleven undos take effect,
        // hiding children 14 down to 5; the extra click leaves the oldest sticker at child 4
        // visible.
        for (int i = 0; i < 11; i++) {
            edit.findViewById(R.id.img_undo_gallery).performClick();
        }
        assertEquals(View.VISIBLE, main.getChildAt(4).getVisibility());
        for (int i = 5; i < 15; i++) {
            assertEquals(View.INVISIBLE, main.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void moreGridClosedUnusedLeavesUndoOnTheStickers() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        ViewGroup main = (ViewGroup) edit.findViewById(R.id.rel_main);
        Gallery gallery = (Gallery) edit.findViewById(R.id.object_gallery);
        stickers(edit, 2);
        edit.findViewById(R.id.img_undo_gallery).performClick();
        for (int i = 0; i < 2; i++) {
            // The gallery's last position opens the more grid instead of adding a sticker, and
            // opening and closing it twice without a choice must leave rel_main at five children
            // each time.
            gallery.performItemClick(null, gallery.getAdapter().getCount() - 1, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            assertEquals(5, main.getChildCount());
        }
        // Undo still reaches the remaining sticker at child 4, so the closed grid left no entry of
        // its own in the history; the object layer at child 3 stays visible.
        edit.findViewById(R.id.img_undo_gallery).performClick();
        assertEquals(View.INVISIBLE, main.getChildAt(4).getVisibility());
        assertEquals(View.VISIBLE, main.getChildAt(3).getVisibility());
    }

    @Test
    public void resetPutsBackTheFramedPhotoAndKeepsTheFourLayers() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        ViewGroup main = (ViewGroup) edit.findViewById(R.id.rel_main);
        ImageView photo = (ImageView) edit.findViewById(R.id.img_bitmap);
        // The smudge drag replaces the shown bitmap, which is why the photo view no longer holds
        // the very object in savedBitmap.
        edit.findViewById(R.id.img_smulge).performClick();
        drag(main, 200, 100, 300); // across the red|blue border
        stickers(edit, 2);
        paint(edit);
        paint(edit);
        assertNotSame(NewDecodersFunPhotoResizeActivity.savedBitmap, shown(photo));

        shadowOf(edit).clickMenuItem(R.id.action_reset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset Image to Original?", shadowOf(dialog).getTitle());
        // Cancel changes nothing: both stickers stay as children 4 and 5, and the strokes still
        // render black.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(6, main.getChildCount());
        assertEquals(Color.BLACK, strokePixel(main));

        shadowOf(edit).clickMenuItem(R.id.action_reset);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirm strips rel_main back to exactly these four layers in this order, puts the
        // original savedBitmap object back in the photo view and empties the static undoStack.
        int[] layers = {R.id.img_bitmap, R.id.view_glass, R.id.txt_view, R.id.rel_object};
        assertEquals(layers.length, main.getChildCount());
        for (int i = 0; i < layers.length; i++) {
            assertEquals(layers[i], main.getChildAt(i).getId());
        }
        assertSame(NewDecodersFunPhotoResizeActivity.savedBitmap, shown(photo));
        assertEquals(photoPixel(), strokePixel(main));
        assertTrue(NewNewDecodersFunEditingActivity.undoStack.isEmpty());

        edit.findViewById(R.id.img_smulge).performClick();
        // A fresh smudge at y 290, far from row 100, must leave that row from x 200 to 300 equal
        // to the framed photo, which holds only when the tool's source is the reset photo.
        drag(main, 20, 290, 60); // the smudge tool starts again from the framed photo
        for (int x = 200; x <= 300; x++) {
            assertEquals(NewDecodersFunPhotoResizeActivity.savedBitmap.getPixel(x, 100),
                    shown(photo).getPixel(x, 100));
        }
    }

    @Test
    public void backAsksBeforeLeavingAndGoesThroughTheAds() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(edit);
        // Back only opens the confirm dialog and sets the two ad flags; the screen keeps running
        // until the positive button is pressed.
        edit.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Really want to exit?", shadowOf(dialog).getTitle());
        assertFalse(edit.isFinishing());
        assertTrue(prefs.getBoolean("SHOW_INTERSTITIAL", false));
        assertFalse(prefs.getBoolean("startAppAdShown", true));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void doneSavesTheEditedPictureAndOpensTheShareScreen() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        paint(edit);
        stickers(edit, 1);
        // save clicks done and returns the path carried in the share intent's "message" extra.
        String path = save(edit);

        assertTrue(edit.isFinishing());
        File file = new File(path);
        // The file lands in the same folder as the welcome screen's temp image, is handed to the
        // media scanner, and raises the "add" counter from 0 to 1.
        assertEquals(new File(NewDecodersFunWelcomeActivity.TEMP_IMAGE_PATH).getParentFile(),
                file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(1, edit.getSharedPreferences("add", Context.MODE_PRIVATE).getInt("counter", 0));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture is a square rendering screenWidth on each side. At (X, Y) it shows the
        // black stroke, 30 pixels above at (100, 220) it matches the photo, and after the one
        // sticker its center differs from the photo.
        int side = NewDecodersFunPhotoResizeActivity.screenWidth;
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        assertEquals(Color.BLACK, saved.getPixel(X, Y));
        Bitmap photo = NewDecodersFunPhotoResizeActivity.savedBitmap;
        assertEquals(photo.getPixel(X, Y - 30), saved.getPixel(X, Y - 30));
        assertNotEquals(photo.getPixel(side / 2, side / 2), saved.getPixel(side / 2, side / 2));
    }

    @Test
    public void eachSaveWritesANewFile() throws Exception {
        NewNewDecodersFunEditingActivity first = editingScreen();
        paint(first);
        String firstPath = save(first);
        // A second walk saves an unpainted picture; the two paths differ, so the second save does
        // not overwrite the first, and only the first file has the stroke.
        String secondPath = save(editingScreen());

        assertNotEquals(firstPath, secondPath);
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(firstPath).getPixel(X, Y));
        assertNotEquals(Color.BLACK, BitmapFactory.decodeFile(secondPath).getPixel(X, Y));
    }

    @Test
    public void shareSendsTheImageToAnInstalledAppOrAsksToInstallIt() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        String path = save(edit);
        NewDecodersFunShareActivity share = shareScreen(edit);
        Uri image = Uri.fromFile(new File(path));

        // With the target app not installed, the button only shows its install message and starts
        // nothing.
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals(share.getString(R.string.install_whatsapp_app_msg),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // Once the package is registered, the same button sends ACTION_SEND addressed to that
        // package, with the saved file's Uri as the stream.
        install("com.whatsapp");
        share.findViewById(R.id.whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The others button wraps a send intent in a chooser carrying the image, plus a subject
        // and text that name the app; the text also holds the store link for this package.
        share.findViewById(R.id.others).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent others = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, others.getAction());
        assertEquals(image, others.getParcelableExtra(Intent.EXTRA_STREAM));
        String appName = share.getString(R.string.app_name);
        assertTrue(others.getStringExtra(Intent.EXTRA_SUBJECT).contains(appName));
        String message = others.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains(appName));
        assertTrue(message.contains("https://play.google.com/store/apps/details?id="
                + share.getPackageName()));
    }

    @Test
    public void eachTargetAppGetsTheImageOnlyWhenInstalledElseItsOwnMessage() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        String path = save(edit);
        NewDecodersFunShareActivity share = shareScreen(edit);
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.messenger, R.id.twitter};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.facebook.orca",
                "com.twitter.android"};
        int[] messages = {R.string.install_facebook_app_msg, R.string.install_instagram_app_msg,
                R.string.install_messenger_app_msg, R.string.install_twitter_app_msg};
        // Each button is tried before and after its package is installed, and one index across the
        // parallel arrays pairs a button, its package and its install message.
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(share.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());

            install(apps[i]);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void shareBackShowsTheAdOnceThenLeaves() throws Exception {
        NewNewDecodersFunEditingActivity edit = editingScreen();
        save(edit);
        NewDecodersFunShareActivity share = shareScreen(edit);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(share);
        // The first up press sets show_interstitial and keeps the screen open; only the following
        // back press finishes it.
        shadowOf(share).clickMenuItem(android.R.id.home);
        assertTrue(prefs.getBoolean("show_interstitial", false));
        assertFalse(share.isFinishing());
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    // The walk: welcome, a photo picked from the gallery, the resize screen's Save.
    private static NewNewDecodersFunEditingActivity editingScreen() throws Exception {
        return AppFlow.edit(AppFlow.pick(AppFlow.photo(600, 600), 0));
    }

    /** The done item; returns the saved file's path that the share screen is opened with. */
    private static String save(NewNewDecodersFunEditingActivity edit) {
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // peekNextStartedActivity reads the launch without taking it off the queue, so it stays
        // queued for shareScreen.
        Intent intent = shadowOf(edit).peekNextStartedActivity();
        assertEquals(NewDecodersFunShareActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("message");
    }

    /** The share screen that the save opened, with the walk's earlier intents cleared. */
    private static NewDecodersFunShareActivity shareScreen(Activity edit) {
        NewDecodersFunShareActivity share = AppFlow.next(edit, NewDecodersFunShareActivity.class);
        // Clearing drops any launches already queued on the share screen, so each test's
        // getNextStartedActivity and assertNull see only what the share buttons start.
        shadowOf(share).clearNextStartedActivities();
        return share;
    }

    private static void stickers(Activity edit, int count) {
        edit.findViewById(R.id.img_objects).performClick();
        Gallery gallery = (Gallery) edit.findViewById(R.id.object_gallery);
        // Gallery positions 0 to count minus 1 each add one sticker, so a count of 11 makes
        // children 4 to 14.
        for (int i = 0; i < count; i++) {
            gallery.performItemClick(null, i, 0);
        }
        AppFlow.idle();
    }

    /** The paint button, then one stroke across the photo. */
    private static void paint(Activity edit) {
        edit.findViewById(R.id.img_paint).performClick();
        // The stroke runs along y 250 from x 20 to 300 and passes the checked point (100, 250).
        drag(edit.findViewById(R.id.rel_main), 20, Y, 300);
    }

    private static void write(Activity edit, String text) {
        edit.findViewById(R.id.img_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.img_edit_done).performClick();
    }

    private static void drag(View view, float fromX, float y, float toX) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down, move and up are sent at fromX, the midpoint and toX, 10 ms apart, so a drag from
        // 20 to 300 moves through 160. Each event is recycled after dispatch because obtain takes
        // it from a shared pool.
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, 10 * i, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppFlow.idle();
    }

    private static void install(String packageName) {
        // A package entry with matching application info is enough for the shadow package manager
        // to list the app, and the share buttons then treat it as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(info);
    }

    private static Bitmap shown(ImageView view) {
        // The cast to BitmapDrawable needs the photo view to be showing a bitmap; the reset test
        // compares the result with savedBitmap by identity.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The framed photo's pixel under the strokes. */
    private static int photoPixel() {
        return NewDecodersFunPhotoResizeActivity.savedBitmap.getPixel(X, Y);
    }

    /** The picture on screen, at the strokes. */
    private static int strokePixel(View main) {
        // Renders all of rel_main to a bitmap through DimensUtil, so strokes, text and stickers
        // over the photo all count toward the pixel.
        return new DimensUtil(main.getContext()).getBitmapFromView(main).getPixel(X, Y);
    }
}
