package com.ixbevel.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixbevel.facechanger.sticker.DimensUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The editing tools: stickers, smudge and eraser, paint and text, each used on
 * the editing screen as a user reaches it: welcome, a photo picked from the gallery, Save on the
 * resize screen. Run: mvn -q test -Dtest=EditingToolsTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingToolsTest {

    private NewNewDecodersFunEditingActivity editing;
    private RelativeLayout main;

    @Before
    public void openEditing() throws Exception {
        editing = AppFlow.edit(AppFlow.pick(AppFlow.photo(400, 400), 0));
        main = (RelativeLayout) editing.findViewById(R.id.rel_main);
    }

    // A sticker from the gallery lands over the photo; fingers drag, scale and turn it.
    @Test
    public void stickerIsPlacedThenDraggedScaledAndTurned() {
        click(R.id.img_objects);
        Gallery gallery = (Gallery) editing.findViewById(R.id.object_gallery);
        assertEquals(View.VISIBLE, editing.findViewById(R.id.rel_gallery).getVisibility());
        assertEquals(25, gallery.getAdapter().getCount()); // hair first: 24 and "more"
        click(R.id.img_object_hat);
        assertTrue(marked(R.id.img_object_hat, R.drawable.face_hatbutton_selected));
        assertTrue(marked(R.id.img_object_hair, R.drawable.face_hairbutton_normal));
        tapCell(gallery, 10);
        assertEquals(5, main.getChildCount());
        View sticker = main.getChildAt(4);
        assertTrue(draws(sticker, R.drawable.hat_11));

        Rect start = opaque(sticker);
        drag(main, 150, 150, 30, 20);
        Rect moved = opaque(sticker);
        assertEquals(start.left + 30, moved.left);
        assertEquals(start.top + 20, moved.top);
        assertEquals(start.width(), moved.width());
        // A jump of 64 px or more is dropped, and the drag goes on from where the finger is.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 230, 150, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 235, 150, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 235, 150, 0));
        assertEquals(moved.left + 5, opaque(sticker).left);

        spreadAndTurn(main, 100, 100);
        Rect turned = opaque(sticker);
        assertEquals(2 * start.height(), turned.width(), 3);
        assertEquals(2 * start.width(), turned.height(), 3);

        // Another tool keeps the sticker in the picture and lets the photo take the touches;
        // back on the stickers, it moves again.
        click(R.id.img_smulge);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        int edge = blueFrom(150);
        drag(main, edge - 60, 150, 120, 0);
        assertEquals(Color.RED, photo().getPixel(edge + 10, 150));
        assertEquals(turned, opaque(sticker));
        click(R.id.img_objects);
        drag(main, 150, 150, 10, 0);
        assertEquals(turned.left + 10, opaque(sticker).left);
    }

    // Every icon of every category's "more" grid places the sticker named by its position.
    @Test
    public void moreGridPlacesTheNamedStickerForEveryIcon() {
        click(R.id.img_objects);
        Gallery gallery = (Gallery) editing.findViewById(R.id.object_gallery);
        int[] buttons = {R.id.img_object_hair, R.id.img_object_beard, R.id.img_object_glasses,
                R.id.img_object_hat};
        String[] names = {"hair", "beard", "glasses", "hat"};
        int[] icons = {24, 12, 10, 11};
        for (int c = 0; c < buttons.length; c++) {
            click(buttons[c]);
            for (int p = 0; p < icons[c]; p++) {
                tapCell(gallery, gallery.getAdapter().getCount() - 1);
                Dialog more = ShadowDialog.getLatestDialog();
                GridView grid = (GridView) more.findViewById(R.id.gridviewobj);
                assertEquals(names[c], icons[c], grid.getAdapter().getCount());
                int children = main.getChildCount();
                grid.performItemClick(null, p, 0);
                AppFlow.idle();
                assertFalse(more.isShowing());
                assertEquals(children + 1, main.getChildCount());
                int drawable = editing.getResources().getIdentifier(names[c] + "_" + (p + 1),
                        "drawable", editing.getPackageName());
                assertTrue(names[c] + " icon " + p, draws(main.getChildAt(children), drawable));
            }
        }
    }

    // A smudge stroke drags pixels along, the next stroke starts from its result, and the
    // eraser puts back the framed capture's pixels.
    @Test
    public void smudgeMovesPixelsAndEraserPutsThemBack() {
        Bitmap source = NewDecodersFunPhotoResizeActivity.savedBitmap;
        int y = 150, edge = blueFrom(y);
        click(R.id.img_smulge);
        drag(main, edge - 60, y, 120, 0); // rightwards: red is drawn over the blue
        assertEquals(Color.RED, photo().getPixel(edge + 10, y));
        assertEquals(Color.BLUE, photo().getPixel(edge + 30, y));
        drag(main, edge - 60, y, 120, 0);
        assertEquals(Color.RED, photo().getPixel(edge + 30, y));

        click(R.id.img_eraser);
        drag(main, edge - 60, y, 120, 0);
        for (int x = edge - 60; x <= edge + 60; x++) {
            assertEquals(source.getPixel(x, y), photo().getPixel(x, y));
        }
        click(R.id.img_eraser); // off again: strokes smudge
        drag(main, edge - 60, y, 120, 0);
        assertEquals(Color.RED, photo().getPixel(edge + 10, y));
    }

    // A warp source off the image keeps the pixel; strokes reach the last row and column.
    @Test
    public void warpAtTheImageEdges() {
        Bitmap source = NewDecodersFunPhotoResizeActivity.savedBitmap;
        int w = source.getWidth(), h = source.getHeight();
        assertEquals(Color.BLACK, source.getPixel(28, 1)); // the capture's top rows are dark
        click(R.id.img_smulge);
        drag(main, 28, 0, 0, 60); // down from the top: each pixel takes the one ~20 px above
        for (int y = 0; y < 15; y++) {
            assertEquals("row " + y, source.getPixel(28, y), photo().getPixel(28, y));
        }
        assertEquals(Color.BLACK, photo().getPixel(28, 21));
        drag(main, w - 1, h - 1, -60, -60);
        drag(main, w - 40, h - 40, 60, 60);
        assertEquals(source.getPixel(w - 1, h - 1), photo().getPixel(w - 1, h - 1));
    }

    // A finger stroke is drawn in the colour picked with OK; Cancel keeps the colour.
    @Test
    public void paintStrokeTakesThePickedColour() {
        click(R.id.img_paint);
        click(R.id.rel_color);
        pickColour(0.5f, DialogInterface.BUTTON_NEGATIVE);
        View cell = editing.findViewById(R.id.rel_color);
        assertEquals(Color.BLACK, ((ColorDrawable) cell.getBackground()).getColor());
        click(R.id.rel_color);
        int amber = pickColour(0.9f, DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(Color.BLACK, amber);
        assertEquals(amber, ((ColorDrawable) cell.getBackground()).getColor());
        drag(main, 60, 120, 100, 0);
        Bitmap picture = editing.bitmapCreator.getBitmapFromView(main);
        assertEquals(amber, picture.getPixel(110, 120));
    }

    // Once the paint tools are hidden the raised painting view lets touches through.
    @Test
    public void hiddenPaintViewPassesTouchesToThePhoto() {
        click(R.id.img_paint);
        click(R.id.img_smulge);
        int y = 150, edge = blueFrom(y);
        drag(main, edge - 60, y, 120, 0);
        assertEquals(Color.RED, photo().getPixel(edge + 10, y));
        assertTrue(NewNewDecodersFunEditingActivity.undoStack.isEmpty());
    }

    // Done shows the typed text in the text colour; colour, font and size change it.
    @Test
    public void typedTextShowsAndTakesColourFontAndSize() {
        TextView text = writeText("Hello");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(2, (int) NewNewDecodersFunEditingActivity.undoStack.peek());

        click(R.id.color_btn);
        int blue = pickColour(0.4f, DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(Color.RED, blue);
        assertEquals(blue, text.getCurrentTextColor());

        click(R.id.font_btn);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view))
                .performItemClick(null, 5, 5);
        Paint jester = new Paint(text.getPaint()), plain = new Paint(text.getPaint());
        jester.setTypeface(Typeface.createFromAsset(editing.getAssets(), "Jester.ttf"));
        plain.setTypeface(Typeface.DEFAULT);
        assertNotEquals(plain.measureText("Hello"), jester.measureText("Hello"), 0.01);
        assertEquals(jester.measureText("Hello"), text.getPaint().measureText("Hello"), 0.01);

        click(R.id.size_btn);
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), SeekBar.class)
                .get(0).setProgress(35);
        float sp = editing.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(55, text.getTextSize() / sp, 0.01);

        click(R.id.back_text);
        assertEquals(View.VISIBLE, editing.findViewById(R.id.rel_control).getVisibility());
        assertEquals(View.INVISIBLE, editing.findViewById(R.id.rel_text).getVisibility());
    }

    // The text drags while its tools show, kept inside the square; otherwise it stays put.
    @Test
    public void textDragStaysInsideTheSquare() {
        TextView text = writeText("Hi");
        int square = NewDecodersFunPhotoResizeActivity.screenWidth;
        drag(text, 5, 5, 1000, 1000);
        assertEquals(square - text.getWidth(), text.getLeft());
        assertEquals(square - text.getHeight(), text.getTop());
        drag(text, 5, 5, -1000, -1000);
        assertEquals(0, text.getLeft());
        assertEquals(0, text.getTop());
        drag(text, 5, 5, 40, 30);
        assertEquals(40, text.getLeft());
        assertEquals(30, text.getTop());
        click(R.id.back_text);
        drag(text, 5, 5, 40, 30);
        assertEquals(40, text.getLeft());
    }

    // Every row of the font list loads its font from the assets.
    @Test
    public void everyListedFontLoads() {
        TextView text = writeText("Hi");
        click(R.id.font_btn);
        int rows = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view))
                .getAdapter().getCount();
        assertTrue(rows >= 24); // the 24 asset fonts
        for (int p = 0; p < rows; p++) {
            if (p > 0) click(R.id.font_btn);
            Dialog fonts = ShadowDialog.getLatestDialog();
            ListView list = (ListView) fonts.findViewById(R.id.id_list_view);
            list.getAdapter().getView(p, null, list);
            Typeface before = text.getTypeface();
            list.performItemClick(null, p, p);
            assertNotSame("row " + p, before, text.getTypeface());
            assertFalse(fonts.isShowing());
        }
    }

    /** The text button, the typed text and Done: the text view. */
    private TextView writeText(String words) {
        click(R.id.img_text);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.edit_text)).setText(words);
        edit.findViewById(R.id.img_edit_done).performClick();
        AppFlow.idle();
        return (TextView) editing.findViewById(R.id.txt_view);
    }

    /**
     * Taps the latest colour picker's hue bar at that fraction of its height and its square at full
     * saturation and brightness, then presses a button; returns the colour the picker showed.
     */
    private static int pickColour(float hue, int button) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View bar = picker.findViewById(R.id.ambilwarna_viewHue);
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        drag(bar, 1, bar.getHeight() * hue, 0, 0);
        drag(square, square.getWidth() - 1, 0, 0, 0);
        int colour = ((ColorDrawable) picker.findViewById(R.id.ambilwarna_newColor).getBackground())
                .getColor();
        picker.getButton(button).performClick();
        AppFlow.idle();
        return colour;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private void click(int id) {
        editing.findViewById(id).performClick();
        AppFlow.idle();
    }

    private static void tapCell(Gallery gallery, int position) {
        gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, 0);
        AppFlow.idle();
    }

    /** The first column of the framed capture's row y that is blue: the red half ends there. */
    private static int blueFrom(int y) {
        int x = 0;
        while (NewDecodersFunPhotoResizeActivity.savedBitmap.getPixel(x, y) != Color.BLUE) x++;
        return x;
    }

    /** The picture the photo view shows now. */
    private Bitmap photo() {
        return ((BitmapDrawable) ((ImageView) editing.findViewById(R.id.img_bitmap)).getDrawable())
                .getBitmap();
    }

    /** Whether the button shows the drawable. */
    private boolean marked(int button, int drawable) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editing.findViewById(button)).getDrawable())
                .getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(editing.getResources(), drawable));
    }

    private static Bitmap render(View view) {
        return new DimensUtil(view.getContext()).getBitmapFromView(view);
    }

    /** Whether a sticker not yet touched draws exactly the drawable, centred in it. */
    private boolean draws(View sticker, int drawable) {
        Bitmap expected = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(),
                Bitmap.Config.ARGB_8888);
        Bitmap image = BitmapFactory.decodeResource(editing.getResources(), drawable);
        new Canvas(expected).drawBitmap(image, sticker.getWidth() / 2 - image.getWidth() / 2f,
                sticker.getHeight() / 2 - image.getHeight() / 2f, new Paint());
        return render(sticker).sameAs(expected);
    }

    /** Bounds of the mostly opaque pixels the view draws. */
    private static Rect opaque(View view) {
        Bitmap bitmap = render(view);
        Rect bounds = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) bounds.union(x, y);
            }
        }
        return bounds;
    }

    /** One finger from (x, y) moved by (dx, dy) in steps of at most 5 px. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / 5);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * steps + 10, MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        AppFlow.idle();
    }

    /** Two fingers about (x, y) spread from 40 to 80 px apart while turning a quarter turn. */
    private static void spreadAndTurn(View view, float x, float y) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
        }
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int step = 0; step <= 20; step++) {
            double angle = Math.PI / 2 * step / 20, half = 20 + step;
            at[0].x = (float) (x - half * Math.cos(angle));
            at[0].y = (float) (y - half * Math.sin(angle));
            at[1].x = (float) (x + half * Math.cos(angle));
            at[1].y = (float) (y + half * Math.sin(angle));
            if (step == 0) {
                send(view, MotionEvent.ACTION_DOWN, 1, fingers, at);
                send(view, MotionEvent.ACTION_POINTER_DOWN | second, 2, fingers, at);
            } else {
                send(view, MotionEvent.ACTION_MOVE, 2, fingers, at);
            }
        }
        send(view, MotionEvent.ACTION_POINTER_UP | second, 2, fingers, at);
        send(view, MotionEvent.ACTION_UP, 1, fingers, at);
        AppFlow.idle();
    }

    private static void send(View view, int action, int count,
                             MotionEvent.PointerProperties[] fingers, MotionEvent.PointerCoords[] at) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, fingers, at, 0, 0, 1, 1, 0,
                0, 0, 0));
    }
}
