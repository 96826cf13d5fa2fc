/*
 * Runs the photo editing screen, where a square image area (mainLayer) gets stickers from four
 * categories, paint strokes, a smudge and erase tool and one movable line of text, and is then
 * saved and handed to the share screen. Each tool button first calls hideAllTools and then shows
 * its own layer and panel, so the earlier tool's panel is hidden before a new one appears.
 * Stickers and text push type codes onto the static undoStack, and undoLast pops them, hiding
 * stickers from the tail of mainLayer while undoCount tracks how many tail stickers are hidden.
 * Placing a sticker or committing text removes those hidden views and sets undoCount back to 0.
 * The gallery click handler and showCategoryDialog both read objectCategory, which relObject or
 * the sticker button sets, and the save action renders mainLayer to a file named by a counter kept
 * in shared preferences.
 */
package com.ixbevel.facechanger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applovin.adview.c;
import com.applovin.c.m;
import com.ixbevel.facechanger.font.FontPickerDialog;
import com.ixbevel.facechanger.paint.NewDecodersFunPaintingView;
import com.ixbevel.facechanger.sticker.DimensUtil;
import com.ixbevel.facechanger.sticker.StickerAdapter;
import com.ixbevel.facechanger.sticker.StickerIds;
import com.ixbevel.facechanger.sticker.TransformView;
import com.ixbevel.facechanger.warp.WarpController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Stack;

import yuku.ambilwarna.AmbilWarnaDialog;

public class NewNewDecodersFunEditingActivity extends AppCompatActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, Refreshable {
    /**
     * Number for the next saved image. onCreate reads it from the "counter" key of the "add"
     * preferences, and each save stores saveIndex + 1 there, so numbering continues across
     * launches.
     */
    public static int saveIndex;
    /**
     * History of edits as type codes (objectUndoType 0, paintUndoType 1, textUndoType 2), newest
     * on top. This class pushes entries for stickers and text, and undoLast moves the top entry
     * onto redoStack. Both stacks are built empty in onCreate and cleared by the reset dialog, and
     * redoStack is also cleared whenever a new sticker or text is committed.
     */
    public static Stack<Integer> undoStack, redoStack;
    private TextView textView;
    private InputMethodManager inputManager;
    private Dialog exitDialog, resetDialog, editDialog;
    private AlertDialog.Builder exitDialogBuilder, resetDialogBuilder,
            editDialogBuilder;
    private EditText editText;
    private View editTextView;
    private NewDecodersFunPaintingView paintView;
    private RelativeLayout objectLayer, paintLayer, textLayer, smudgeLayer,
            mainLayer;
    private WarpController smudgeTool;
    private Gallery objectGallery;
    private SeekBar objectSeekBar;
    private TransformView currentSticker;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private DimensUtil imageSaver;
    /**
     * Bitmap of mainLayer rendered by the done action. It is static, so it stays reachable from
     * other classes after this activity finishes.
     */
    public static Bitmap resultBitmap;
    private FontPickerDialog fontTool;
    /**
     * Colour of the text overlay, set to red in each onCreate. The text colour picker opens with
     * it and replaces it on OK, and edit-done applies it to the text.
     */
    public static int textColor;
    public static ImageView imageView;
    /**
     * Pixel width of the display, taken from the display metrics in onCreate.
     */
    public static int screenWidth;
    Dialog dialog;
    CategoryAdapter categoryAdapter;
    /**
     * Set by the gallery click handler. It is true when the tapped entry is the "more" item, which
     * opens the category dialog instead of making a sticker, so the add block after the switch is
     * skipped.
     */
    boolean openingMore;
    public DimensUtil bitmapCreator;
    /**
     * Number of stickers at the end of mainLayer that undo has hidden but not removed. undoLast
     * hides the child at childCount - undoCount - 1 and then raises the count, so repeated sticker
     * undos walk backwards. Placing a sticker or finishing text removes those last undoCount
     * children and sets it to 0. Paint and text undos lower it and raise it again, leaving it
     * unchanged.
     */
    public static int undoCount;
    /**
     * When set, finish() calls its refresh() before the activity closes.
     */
    private static Refreshable exitCallback;
    /**
     * These are final ints with constant initializers, so they can be used as switch case labels.
     * objectCategory is one of hairId, beardId, glassesId and hatId.
     */
    private final int hairId = 0, beardId = 1, glassesId = 2, objectUndoType = 0,
            paintUndoType = 1, undoLimit = 10, textUndoType = 2,
            hatId = 3;
    /**
     * paintColor starts black and is the colour the paint picker opens with. objectCategory holds
     * hairId, beardId, glassesId or hatId, and both sticker click handlers switch on it to pick
     * the drawable array.
     */
    private int backPressCount, paintColor, objectCategory;
    /**
     * Mirrors the smudge tool's erase mode so the eraser button can toggle it. The smudge button
     * always turns it off.
     */
    private boolean eraserOn;
    private Object screenDensity;

    private Toolbar toolbar;
    private int statusBarHeight;
    private AdView adView;
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Hair sticker drawables in gallery order. The gallery handler decodes hairResIds[position],
     * and a position equal to the length, 24, is the entry that opens the larger hair set.
     */
    private int[] hairResIds = {
            R.drawable.hair_1, R.drawable.hair_2, R.drawable.hair_3,
            R.drawable.hair_4, R.drawable.hair_5, R.drawable.hair_6,
            R.drawable.hair_7, R.drawable.hair_8, R.drawable.hair_9,
            R.drawable.hair_10, R.drawable.hair_11, R.drawable.hair_12,
            R.drawable.hair_13, R.drawable.hair_14, R.drawable.hair_15,
            R.drawable.hair_16, R.drawable.hair_17, R.drawable.hair_18,
            R.drawable.hair_19, R.drawable.hair_20, R.drawable.hair_21,
            R.drawable.hair_22, R.drawable.hair_23, R.drawable.hair_24

    };
    /**
     * Hat drawables, 12 entries, so gallery position 12 opens the hat dialog instead of placing a
     * hat.
     */
    private int[] hatResIds = {
            R.drawable.hat_1, R.drawable.hat_2, R.drawable.hat_3,
            R.drawable.hat_4, R.drawable.hat_5, R.drawable.hat_6,
            R.drawable.hat_7, R.drawable.hat_8, R.drawable.hat_9,
            R.drawable.hat_10, R.drawable.hat_11, R.drawable.hat_12,

    };
    /**
     * Glasses drawables, 11 entries, so gallery position 11 opens the glasses dialog.
     */
    private int[] glassesResIds = {
            R.drawable.glasses_1, R.drawable.glasses_2,
            R.drawable.glasses_3, R.drawable.glasses_4,
            R.drawable.glasses_5, R.drawable.glasses_6,
            R.drawable.glasses_7, R.drawable.glasses_8,
            R.drawable.glasses_9, R.drawable.glasses_10, R.drawable.glasses_11,
    };
    /**
     * Beard drawables, 22 entries, so gallery position 22 opens the beard dialog.
     */
    private int[] beardResIds = {
            R.drawable.beard_1, R.drawable.beard_2,
            R.drawable.beard_3, R.drawable.beard_4,
            R.drawable.beard_5, R.drawable.beard_6,
            R.drawable.beard_7, R.drawable.beard_8,
            R.drawable.beard_9, R.drawable.beard_10,
            R.drawable.beard_11, R.drawable.beard_12,
            R.drawable.beard_13, R.drawable.beard_14,
            R.drawable.beard_15, R.drawable.beard_16,
            R.drawable.beard_17, R.drawable.beard_18,
            R.drawable.beard_19, R.drawable.beard_20,
            R.drawable.beard_21, R.drawable.beard_22
    };

    /**
     * Adapter for the grid in the category dialog. It shows one 100 by 100 pixel icon for each
     * entry of currentIcons, the array that setCategory chooses. getItem and getItemId carry no
     * data, so the dialog's click handler works from the position alone.
     */
    public class CategoryAdapter extends BaseAdapter {
        /**
         * Category codes that setCategory accepts. Hat and beard swap places compared with the
         * activity's hatId and beardId.
         */
        private final int HAIR = 0, BEARD = 3, GLASSES = 2, HAT = 1;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Icon arrays, one per category, with 24 hair, 11 hat, 10 glasses and 12 beard entries. A
         * tapped grid position indexes the matching StickerIds array, so each icon has to stand at
         * the same position as its sticker there.
         */
        private int[] hairIcons = {
                R.drawable.icon_hair_more_1, R.drawable.icon_hair_more_2,
                R.drawable.icon_hair_more_3, R.drawable.icon_hair_more_4,
                R.drawable.icon_hair_more_5, R.drawable.icon_hair_more_6,
                R.drawable.icon_hair_more_7, R.drawable.icon_hair_more_8,
                R.drawable.icon_hair_more_9, R.drawable.icon_hair_more_10,
                R.drawable.icon_hair_more_11, R.drawable.icon_hair_more_12,
                R.drawable.icon_hair_more_13, R.drawable.icon_hair_more_14,
                R.drawable.icon_hair_more_15, R.drawable.icon_hair_more_16,
                R.drawable.icon_hair_more_17, R.drawable.icon_hair_more_18,
                R.drawable.icon_hair_more_19, R.drawable.icon_hair_more_20,
                R.drawable.icon_hair_more_21, R.drawable.icon_hair_more_22,
                R.drawable.icon_hair_more_23, R.drawable.icon_hair_more_24};
        private int[] hatIcons = {
                R.drawable.icon_hat_more_1, R.drawable.icon_hat_more_2,
                R.drawable.icon_hat_more_3, R.drawable.icon_hat_more_4,
                R.drawable.icon_hat_more_5, R.drawable.icon_hat_more_6,
                R.drawable.icon_hat_more_7, R.drawable.icon_hat_more_8,
                R.drawable.icon_hat_more_9, R.drawable.icon_hat_more_10,
                R.drawable.icon_hat_more_11,};
        private int[] glassesIcons = {
                R.drawable.icon_glasses_more_1, R.drawable.icon_glasses_more_2,
                R.drawable.icon_glasses_more_3, R.drawable.icon_glasses_more_4,
                R.drawable.icon_glasses_more_5, R.drawable.icon_glasses_more_6,
                R.drawable.icon_glasses_more_7, R.drawable.icon_glasses_more_8,
                R.drawable.icon_glasses_more_9, R.drawable.icon_glasses_more_10};

        private int[] beardIcons = {
                R.drawable.icon_beard_more_1, R.drawable.icon_beard_more_2,
                R.drawable.icon_beard_more_3, R.drawable.icon_beard_more_4,
                R.drawable.icon_beard_more_5, R.drawable.icon_beard_more_6,
                R.drawable.icon_beard_more_7, R.drawable.icon_beard_more_8,
                R.drawable.icon_beard_more_9, R.drawable.icon_beard_more_10,
                R.drawable.icon_beard_more_11, R.drawable.icon_beard_more_12,};

        /**
         * Keeps the context and an inflater built from it. No category is set yet, so getCount
         * returns 0 until setCategory runs.
         */
        public CategoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;

        }

        /**
         * Points currentIcons at the chosen array and tells the grid to redraw. A code outside 0
         * to 3 leaves the previous array in place, but the refresh still happens.
         */
        public void setCategory(int category) {
            if (category == HAIR)
                currentIcons = hairIcons;
            else if (category == HAT)
                currentIcons = hatIcons;
            else if (category == GLASSES)
                currentIcons = glassesIcons;
            else if (category == BEARD)
                currentIcons = beardIcons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // currentIcons is null until the first setCategory, and in that case the grid shows
            // nothing.
            return currentIcons == null ? 0 : currentIcons.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles cells. A new cell is inflated and fixed at 100 by 100 pixels only when the
            // grid has none to reuse, and the ImageView lookup is cached in the tag so later calls
            // skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom, null);
                convertView.setLayoutParams(new GridView.LayoutParams(100, 100));
                holder = new ViewHolder();
                holder.categoryImage = (ImageView) convertView
                        .findViewById(R.id.categoryimage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // These settings are applied again on every call, whether the cell is new or reused.
            // The padding is 5 pixels per side, which leaves about 90 pixels of picture in each
            // cell.
            holder.categoryImage.setAdjustViewBounds(true);
            holder.categoryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.categoryImage.setPadding(5, 5, 5, 5);
            // position stays within currentIcons because getCount returns that array's length.
            holder.categoryImage.setImageResource(currentIcons[position]);
            return convertView;
        }

        class ViewHolder {
            ImageView categoryImage;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        new MenuInflater(getApplication()).inflate(R.menu.edit_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Three toolbar actions are handled here, and any other item goes to the superclass.
        switch (itemId) {
            case R.id.action_done:
                // Renders mainLayer, with everything drawn inside it, into one bitmap before
                // saving.
                resultBitmap = bitmapCreator.getBitmapFromView(mainLayer);
                Log.d("check", "finalBitmap");
                // saveBitmap returns the written file's path. That path is used both for the media
                // scan and as the share screen's extra.
                String path = imageSaver.saveBitmap(saveIndex, resultBitmap);
                // Asks the media scanner to index the new file so other apps can find it. The null
                // callback means no result is awaited.
                MediaScannerConnection.scanFile(this, new String[]{path},
                        new String[]{"image/*"}, null);
                prefsEditor = prefs.edit();
                // Stores the next index so the following save, even in a later launch, gets a new
                // number. commit writes synchronously, before the share screen starts.
                prefsEditor.putInt("counter", saveIndex + 1);
                prefsEditor.commit();
                resultBitmap = bitmapCreator.getBitmapFromView(mainLayer);
                Intent i = new Intent(this,
                        NewDecodersFunShareActivity.class);
                // The share screen gets the saved path under the "message" key. finish then closes
                // this editor, calling exitCallback first when it is set.
                i.putExtra("message", path);
                startActivity(i);
                finish();
                return true;
            case android.R.id.home:
                // The up arrow acts like the back key: it shows the exit dialog and counts toward
                // the one-time ad.
                onBackPressed();
                return true;
            case R.id.action_reset:
                resetDialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void finish() {
        // Runs before the activity closes on every finish() call, which covers the exit dialog,
        // the save action and refresh().
        if (exitCallback != null) {
            Log.i("OnFinishTest", "in the if");
            exitCallback.refresh();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // The save counter lives in a private preference file named "add", separate from the
        // default preferences that showAds reads.
        prefs = getSharedPreferences("add", Context.MODE_PRIVATE);
        saveIndex = prefs.getInt("counter", 0);
        imageSaver = new DimensUtil(this);
        setupToolbar();
        // One adapter serves every category dialog, and showCategoryDialog only changes its
        // category.
        categoryAdapter = new CategoryAdapter(this);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // The history stacks are static, so they are built fresh here to drop any entries left
        // from an earlier instance in the same process.
        undoStack = new Stack<Integer>();
        redoStack = new Stack<Integer>();
        undoCount = 0;

        // Tool state is set to known values on each create: black paint, eraser off and red text.
        paintColor = Color.BLACK;
        eraserOn = false;
        textColor = Color.RED;
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        objectLayer = (RelativeLayout) findViewById(R.id.rel_object);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        paintLayer = (RelativeLayout) findViewById(R.id.rel_paint);
        textLayer = (RelativeLayout) findViewById(R.id.rel_text);
        smudgeLayer = (RelativeLayout) findViewById(R.id.rel_smudge);
        mainLayer = (RelativeLayout) findViewById(R.id.rel_main);
        objectGallery = (Gallery) findViewById(R.id.object_gallery);
        objectSeekBar = (SeekBar) findViewById(R.id.seekbar_object);
        // The text-entry layout is inflated once, before the edit dialog builder below uses it as
        // its view. Its buttons are wired to onClick further down.
        editTextView = getLayoutInflater().inflate(R.layout.dialog_edit_text, null);

        // The drawing area's height is set to the width value from the resize activity. This is
        // the same size the text drag below clamps to, and stickers keep rel_main to it too.
        findViewById(R.id.view_glass).getLayoutParams().height =
                NewDecodersFunPhotoResizeActivity.screenWidth;
        mainLayer.getLayoutParams().height = NewDecodersFunPhotoResizeActivity.screenWidth;
        textView = (TextView) findViewById(R.id.txt_view);
        // A faint shadow offset 3 pixels right and down, drawn in black at alpha 100 of 255.
        textView.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));

        // The smudge tool is created here and again on reset. onClick and hideAllTools switch its
        // warp and erase modes.
        smudgeTool = new WarpController(this, true);
        fontTool = new FontPickerDialog(this);
        bitmapCreator = new DimensUtil(this);
        paintView = (NewDecodersFunPaintingView) findViewById(R.id.view_glass);
        editDialogBuilder = new AlertDialog.Builder(this).setView(editTextView);
        resetDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder = new AlertDialog.Builder(this);
        editDialog = editDialogBuilder.create();

        resetDialog = resetDialogBuilder
                .setTitle("Reset Image to Original?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The first four children of mainLayer stay. Every child added
                                // after them is removed, which covers the stickers placed by the
                                // click handlers, including those hidden by undo.
                                mainLayer.removeViews(4, mainLayer
                                        .getChildCount() - 4);
                                undoStack.clear();
                                redoStack.clear();
                                undoCount = 0;
                                // After the stickers go, history and paint are cleared, the
                                // image is put back to the resize activity's saved bitmap and the
                                // smudge tool starts again from it, as in onCreate.
                                paintView.restore(2);
                                smudgeTool = new WarpController(NewNewDecodersFunEditingActivity.this, true);
                                imageView
                                        .setImageBitmap(NewDecodersFunPhotoResizeActivity.savedBitmap);
                                imageView.invalidate();
                                mainLayer.invalidate();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).create();
        exitDialog = exitDialogBuilder
                .setTitle("Really want to exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).create();
        // None of the three dialogs closes on the back key or an outside tap. Reset and exit close
        // only through their buttons, and the edit dialog only through its done and cancel
        // buttons.
        resetDialog.setCancelable(false);
        exitDialog.setCancelable(false);
        editDialog.setCancelable(false);
        ((SeekBar) findViewById(R.id.seek_eraser))
                .setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.seek_paint))
                .setOnSeekBarChangeListener(this);

        ((SeekBar) findViewById(R.id.seekbar_object))
                .setOnSeekBarChangeListener(this);

        // The tool buttons, undo buttons, eraser and colour swatch all go to onClick, which tells
        // them apart by view id.
        findViewById(R.id.img_smulge).setOnClickListener(this);
        findViewById(R.id.img_objects).setOnClickListener(this);

        findViewById(R.id.img_paint).setOnClickListener(this);
        findViewById(R.id.img_text).setOnClickListener(this);
        findViewById(R.id.img_undo_gallery).setOnClickListener(this);
        findViewById(R.id.img_undo_paint).setOnClickListener(this);
        findViewById(R.id.back_object).setOnClickListener(this);
        findViewById(R.id.img_eraser).setOnClickListener(this);
        // The edit dialog's done and cancel buttons live in editTextView, not in the activity
        // layout, so they are looked up there.
        editTextView.findViewById(R.id.img_edit_done).setOnClickListener(this);
        editText = (EditText) editTextView.findViewById(R.id.edit_text);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        editTextView.findViewById(R.id.img_edit_cancel).setOnClickListener(
                this);
        findViewById(R.id.rel_color).setOnClickListener(this);

        objectGallery
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Drops the stickers that undo has hidden at the tail of mainLayer before
                        // anything else happens. With undoCount 0 nothing is removed. For example,
                        // seven children with two hidden gives removeViews(5, 2).
                        mainLayer.removeViews(
                                mainLayer.getChildCount() - undoCount, undoCount);
                        undoCount = 0;
                        // the item after the last sticker opens the dialog with more stickers
                        switch (objectCategory) {
                            case hairId:
                                // The index one past the last hair sticker.
                                if (position == hairResIds.length) {
                                    openingMore = true;
                                    showCategoryDialog(0);
                                } else {
                                    openingMore = false;
                                    currentSticker = new TransformView(
                                            NewNewDecodersFunEditingActivity.this,
                                            BitmapFactory.decodeResource(getResources(),
                                                    hairResIds[position])

                                    );

                                }
                                break;
                            case beardId:
                                // The dialog argument is 3: CategoryAdapter numbers beard as 3.
                                if (position == beardResIds.length) {
                                    openingMore = true;
                                    showCategoryDialog(3);
                                } else {
                                    openingMore = false;
                                    currentSticker = new TransformView(
                                            NewNewDecodersFunEditingActivity.this,
                                            BitmapFactory.decodeResource(getResources(),
                                                    beardResIds[position])

                                    );
                                }
                                break;

                            case glassesId:
                                if (position == glassesResIds.length) {
                                    openingMore = true;
                                    showCategoryDialog(2);
                                } else {
                                    openingMore = false;
                                    currentSticker = new TransformView(
                                            NewNewDecodersFunEditingActivity.this,
                                            BitmapFactory.decodeResource(getResources(),
                                                    glassesResIds[position])

                                    );
                                }
                                break;
                            case hatId:
                                // The dialog argument is 1: CategoryAdapter numbers hat as 1.
                                if (position == hatResIds.length) {
                                    openingMore = true;
                                    showCategoryDialog(1);
                                } else {
                                    openingMore = false;
                                    currentSticker = new TransformView(
                                            NewNewDecodersFunEditingActivity.this,
                                            BitmapFactory.decodeResource(getResources(),
                                                    hatResIds[position])

                                    );
                                }
                                break;
                        }
                        // Runs only when a sticker was made above, because the "more" entry leaves
                        // the adding to the category dialog.
                        if (!openingMore) {
                            mainLayer.addView(currentSticker);
                            undoCount = 0;
                            // Each placed sticker is one history entry. A new edit empties the
                            // redo history, both here and in the painting view's static stroke
                            // list.
                            undoStack.push(objectUndoType);
                            // The object seek bar is set back to 50 for each new sticker.
                            objectSeekBar.setProgress(50);
                            redoStack.clear();
                            NewDecodersFunPaintingView.redoPaths.clear();

                        }
                    }
                });

        // Drags the text overlay by changing its margins, but only while the text tool is showing.
        // Otherwise the listener returns false, so the touch is not consumed here.
        textView.setOnTouchListener(new View.OnTouchListener() {
            // Touch origin in screen coordinates and the text's margins at that moment. These are
            // kept between the events of one drag.
            int downX = 0, downY = 0, startLeft = 0, startTop = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (textLayer.getVisibility() == View.VISIBLE) {
                    // The params are built from the view's current ones through the
                    // ViewGroup.LayoutParams constructor, which keeps only width and height. The
                    // position therefore comes from the margins set below.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            v.getLayoutParams());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // On touch down the current on-screen position is copied into the
                            // margins, so a view placed by layout rules does not jump when
                            // dragging starts.
                            lp.topMargin = textView.getTop();
                            lp.leftMargin = textView.getLeft();
                            startLeft = lp.leftMargin;
                            startTop = lp.topMargin;
                            v.setLayoutParams(lp);
                            // Raw screen coordinates are used so the offsets do not change as the
                            // view moves under the finger.
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int touchX = (int) event.getRawX(), touchY = (int) event
                                    .getRawY(), deltaX, deltaY;
                            // imageSize is the side of the square image area, the same value
                            // onCreate gives the view heights.
                            int imageSize = NewDecodersFunPhotoResizeActivity.screenWidth;
                            // The finger's x is capped at the image's right edge before the offset
                            // is taken.
                            if (touchX > imageSize) {
                                touchX = imageSize;
                            }
                            deltaX = touchX - downX;
                            deltaY = touchY - downY;

                            // keep the text inside the square image area
                            lp.leftMargin = startLeft + deltaX;
                            // The left margin is clamped to the range 0 to imageSize - width. For
                            // example, imageSize 720, width 200, start 500 and a drag of 100 gives
                            // 600, and because 600 + 200 > 720 it is pulled back to 520.
                            if (lp.leftMargin < 0)
                                lp.leftMargin = 0;
                            if (lp.leftMargin + textView.getWidth() > imageSize)
                                lp.leftMargin = imageSize - textView.getWidth();
                            // The top margin runs from statusBarHeight to imageSize +
                            // statusBarHeight - height. The top check comes last, so it wins when
                            // the text is taller than the image.
                            lp.topMargin = startTop + deltaY;
                            if (lp.topMargin + textView.getHeight() > imageSize
                                    + statusBarHeight)
                                lp.topMargin = imageSize + statusBarHeight
                                        - textView.getHeight();
                            if (lp.topMargin < statusBarHeight)
                                lp.topMargin = statusBarHeight;
                            v.setLayoutParams(lp);
                            break;
                    }
                    // Every event is consumed while the text tool shows, including up and cancel,
                    // which leave the text at its last position.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Makes the toolbar the action bar and shows its up arrow. Clicks on the arrow reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Icons shown by CategoryAdapter. The field belongs to the activity, but only the adapter's
     * setCategory writes it, and getCount and getView read it.
     */
    private int currentIcons[];

    /**
     * Every back press shows the exit dialog, whose Yes closes the activity; the first also shows
     * an ad. backPressCount is never reset.
     */
    @Override
    public void onBackPressed() {

        exitDialog.show();
        backPressCount++;
        if (backPressCount == 1) {
            showAds();
        }
    }

    /**
     * Shows at most one interstitial per call. A SHOW_INTERSTITIAL flag in the default preferences
     * flips on every call and persists, so calls alternate between two fallback chains. When the
     * flag was true the chain is AdManager2 then startAppAd; when it was false, c.b(this) decides
     * whether c.a(this) runs, and otherwise AdManager is tried, then startAppAd.
     */
    private void showAds() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The key read here is written as false at the end of the block, so the block runs again
        // on later calls unless other code sets it to true.
        boolean appLovinShown = sp.getBoolean("startAppAdShown", false);
        if (!appLovinShown) {
            m.b(this);
            boolean showInterstitial = sp.getBoolean("SHOW_INTERSTITIAL", false);
            if (showInterstitial) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SHOW_INTERSTITIAL", false);
                editor.commit();

                // After an ad is shown, the same manager is asked to load the next one.
                if (AdManager2.isLoaded()) {
                    AdManager2.show();
                    AdManager2.load(this);
                } else {
                    if (startAppAd.isReady()) {
                        startAppAd.loadAd();
                        startAppAd.showAd();
                    }
                }
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SHOW_INTERSTITIAL", true);
                editor.commit();

                if (c.b(this)) {
                    c.a(this);
                } else {
                    if (AdManager.isInterstitialLoaded()) {
                        AdManager.showInterstitial();
                        AdManager.loadInterstitial(this);
                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.loadAd();
                            startAppAd.showAd();
                        }
                    }
                }
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("startAppAdShown", false);
            editor.commit();
        }
    }

    /**
     * Opens a new dialog on each call, holding a grid of the larger icon set for one category. The
     * argument uses CategoryAdapter's numbering, while the grid's click handler picks drawables by
     * the activity's objectCategory.
     */
    private void showCategoryDialog(int category) {
        // The field is replaced on each call. The listeners below dismiss whatever dialog the
        // field holds when they run, which is this one while it is open.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.catogary);
        final GridView categoryGrid = (GridView) dialog
                .findViewById(R.id.gridviewobj);
        categoryGrid.setAdapter(categoryAdapter);

        // This reloads the activity's banner ad, not a view inside the dialog, because this
        // findViewById is the activity's.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The dialog window is fixed at 500 by 700 pixels, whatever the screen size.
        dialog.getWindow().setLayout(500, 700);
        // Set after the adapter is attached, so its notifyDataSetChanged refreshes this grid.
        categoryAdapter.setCategory(category);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the StickerIds array of the current category, following the
                // icon order in CategoryAdapter.
                switch (objectCategory) {
                    case hairId:

                        currentSticker = new TransformView(
                                NewNewDecodersFunEditingActivity.this,
                                BitmapFactory.decodeResource(getResources(),
                                        StickerIds.hairDrawables[position]));
                        break;
                    case beardId:

                        currentSticker = new TransformView(
                                NewNewDecodersFunEditingActivity.this,
                                BitmapFactory.decodeResource(getResources(),
                                        StickerIds.beardDrawables[position])

                        );
                        break;

                    case glassesId:

                        currentSticker = new TransformView(
                                NewNewDecodersFunEditingActivity.this,
                                BitmapFactory.decodeResource(getResources(),
                                        StickerIds.glassesDrawables[position])

                        );
                        break;
                    case hatId:

                        currentSticker = new TransformView(
                                NewNewDecodersFunEditingActivity.this,
                                BitmapFactory.decodeResource(getResources(),
                                        StickerIds.hatDrawables[position])

                        );
                        break;
                }

                // The dialog closes first, and then the sticker goes on top of mainLayer as one
                // history entry, as in the gallery handler. undoCount is already 0 here, because
                // the gallery click that opened the dialog removed the hidden stickers.
                dialog.dismiss();

                mainLayer.addView(currentSticker);
                undoCount = 0;
                undoStack.push(objectUndoType);
                redoStack.clear();

            }
        });
        // The close button dismisses the dialog without adding a sticker.
        ImageView close = (ImageView) dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Handles the four category buttons of the sticker panel. It shows the gallery and clears all
     * four highlights, then highlights the tapped button, loads its stickers into the gallery and
     * stores its id in objectCategory for the click handlers. A view with any other id only shows
     * the gallery and clears the highlights.
     */
    public void relObject(View view) {


        findViewById(R.id.rel_gallery)
                .setVisibility(View.VISIBLE);
        resetObjectButtons();
        if (view.getId() == R.id.img_object_hair) {
            ((ImageView) findViewById(R.id.img_object_hair))
                    .setImageResource(R.drawable.face_hairbutton_selected);
            objectGallery.setAdapter(new StickerAdapter(this, hairId));
            objectCategory = hairId;

        } else if (view.getId() == R.id.img_object_beard) {
            ((ImageView) findViewById(R.id.img_object_beard))
                    .setImageResource(R.drawable.face_beardbutton_selected);
            objectGallery.setAdapter(new StickerAdapter(this, beardId));
            objectCategory = beardId;

        } else if (view.getId() == R.id.img_object_glasses) {
            ((ImageView) findViewById(R.id.img_object_glasses))
                    .setImageResource(R.drawable.face_gogglesbutton_selected);
            objectGallery
                    .setAdapter(new StickerAdapter(this, glassesId));
            objectCategory = glassesId;

        } else if (view.getId() == R.id.img_object_hat) {

            ((ImageView) findViewById(R.id.img_object_hat))
                    .setImageResource(R.drawable.face_hatbutton_selected);
            objectGallery.setAdapter(new StickerAdapter(this, hatId));
            objectCategory = hatId;
        }

    }

    /**
     * Handles the text panel's buttons, clearing all four highlights first and then acting on the
     * tapped one by id. Edit reopens the edit dialog, colour opens a picker seeded with textColor,
     * font and size open the font tool's dialogs, and back hides the text layer and shows the
     * control panel.
     */
    public void textClick(View view) {
        resetTextButtons();

        if (view.getId() == R.id.edit_btn) {

            ((ImageView) findViewById(R.id.edit_btn))
                    .setImageResource(R.drawable.face_edit_selected);
            editDialog.show();

        } else if (view.getId() == R.id.color_btn) {

            ((ImageView) findViewById(R.id.color_btn))
                    .setImageResource(R.drawable.face_fontcolor_selected);

            // On OK the new colour is stored in the static textColor and applied at once, and the
            // shadow is set again with the same values. Cancel keeps the old colour.
            new AmbilWarnaDialog(this, textColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            textColor = color;
                            textView.setTextColor(textColor);
                            textView.setShadowLayer(0.01f, 3, 3,
                                    Color.argb(100, 0, 0, 0));
                            textView.invalidate();
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }
                    }).show();


        } else if (view.getId() == R.id.font_btn) {
            ((ImageView) findViewById(R.id.font_btn))
                    .setImageResource(R.drawable.face_font_selected);
            fontTool.showFontList();

        } else if (view.getId() == R.id.size_btn) {
            ((ImageView) findViewById(R.id.size_btn))
                    .setImageResource(R.drawable.face_fontsize_selected);
            fontTool.showSizeDialog();

        } else if (view.getId() == R.id.back_text) {
            findViewById(R.id.rel_control)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.rel_text).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches every click wired in onCreate by view id. The tool buttons call hideAllTools
     * first and then show their own layer. The eraser, colour swatch, dialog buttons and undo
     * buttons act without changing the current tool.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_smulge) {
            hideAllTools();
            ((ImageView) findViewById(R.id.img_smulge))
                    .setImageResource(R.drawable.face_smudge_selected);
            ((ImageView) findViewById(R.id.img_eraser))
                    .setImageResource(R.drawable.face_eraser_normal);

            findViewById(R.id.rel_control)
                    .setVisibility(View.VISIBLE);
            // Entering smudge always starts in warp mode with the eraser off, and the eraser icon
            // is reset to match.
            smudgeTool.setEraseMode(false);
            eraserOn = false;
            smudgeTool.setWarpMode(true);
            smudgeLayer.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.img_eraser) {
            // Toggles erase mode on the smudge tool, keeping eraserOn and the icon in step with
            // it.
            if (eraserOn) {
                ((ImageView) findViewById(R.id.img_eraser))
                        .setImageResource(R.drawable.face_eraser_normal);
                smudgeTool.setEraseMode(false);
                eraserOn = false;
            } else {
                ((ImageView) findViewById(R.id.img_eraser))
                        .setImageResource(R.drawable.face_eraser_selected);
                smudgeTool.setEraseMode(true);
                eraserOn = true;
            }
        } else if (v.getId() == R.id.img_objects) {
            hideAllTools();
            ((ImageView) findViewById(R.id.img_objects))
                    .setImageResource(R.drawable.face_funnyobject_selected);

            // The sticker tool hides the control panel and always opens on the hair category.
            findViewById(R.id.rel_control)
                    .setVisibility(View.INVISIBLE);
            objectGallery.setAdapter(new StickerAdapter(this, hairId));
            objectCategory = hairId;

            findViewById(R.id.rel_gallery)
                    .setVisibility(View.VISIBLE);
            objectLayer.setVisibility(View.VISIBLE);
            // Gives the last placed sticker its touch handling back after hideAllTools turned it
            // off.
            if (currentSticker != null)
                currentSticker.setEnabled(true);
        } else if (v.getId() == R.id.back_object) {
            hideAllTools();
            findViewById(R.id.rel_control)
                    .setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.img_paint) {
            hideAllTools();
            ((ImageView) findViewById(R.id.img_paint))
                    .setImageResource(R.drawable.face_paint_selected);

            findViewById(R.id.rel_control)
                    .setVisibility(View.VISIBLE);
            paintLayer.setVisibility(View.VISIBLE);
            // paintView is moved to the end of its parent's drawing order so its strokes show
            // above the other children.
            paintView.bringToFront();
            mainLayer.invalidate();
            paintView.invalidate();
        } else if (v.getId() == R.id.img_text) {
            hideAllTools();
            ((ImageView) findViewById(R.id.img_text))
                    .setImageResource(R.drawable.face_text_selected);
            textLayer.setVisibility(View.VISIBLE);
            // With no text shown yet, the edit dialog opens at once so the text can be typed.
            if (textView.getVisibility() == View.INVISIBLE)
                editDialog.show();
        } else if (v.getId() == R.id.img_edit_cancel) {
            // hide keeps the dialog, and the text typed into it, for the next show.
            editDialog.hide();
        } else if (v.getId() == R.id.img_edit_done) {
            findViewById(R.id.rel_text)
                    .setVisibility(View.VISIBLE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // Only the first time the text becomes visible counts as a history entry. Editing text
            // that is already shown adds no entry, so one undo hides it whatever the edits.
            if (textView.getVisibility() == View.INVISIBLE)
                undoStack.push(textUndoType);
            // The text is read from the dialog's EditText, the same view that the editText field
            // holds.
            textView.setText(((EditText) editTextView
                    .findViewById(R.id.edit_text)).getText());
            textView.setTextColor(textColor);
            textView.invalidate();
            textView.setVisibility(View.VISIBLE);
            // Stickers taken back by undo are only hidden at the tail of mainLayer, and undoLast
            // finds the next one by undoCount. As a new sticker does, new text drops them before
            // undoCount restarts; kept, the next sticker undo would hide the same one again.
            mainLayer.removeViews(mainLayer.getChildCount() - undoCount, undoCount);
            undoCount = 0;
            redoStack.clear();
            editDialog.hide();
        } else if (v.getId() == R.id.rel_color) {

            // The picker starts from the current paint colour. OK stores the new colour, fills the
            // swatch with it and passes it to the painting view.
            new AmbilWarnaDialog(this, paintColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            paintColor = color;
                            findViewById(R.id.rel_color)
                                    .setBackgroundColor(color);
                            paintView.setPaintColor(color);
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }
                    }).show();
        } else if (v.getId() == R.id.img_undo_paint) {


            // Both undo buttons, in the paint panel and in the sticker gallery, work on the same
            // shared history.
            undoLast();

        } else if (v.getId() == R.id.img_undo_gallery) {

            undoLast();

        }
    }

    /**
     * Puts the four text buttons back to their normal icons before textClick highlights one.
     */
    private void resetTextButtons() {
        ((ImageView) findViewById(R.id.edit_btn))
                .setImageResource(R.drawable.face_edit_normal);
        ((ImageView) findViewById(R.id.color_btn))
                .setImageResource(R.drawable.face_fontcolor_normal);
        ((ImageView) findViewById(R.id.font_btn))
                .setImageResource(R.drawable.face_font_normal);
        ((ImageView) findViewById(R.id.size_btn))
                .setImageResource(R.drawable.face_fontsize_normal);
    }

    /**
     * Takes back the newest history entry. Nothing happens with an empty stack, or once undoCount
     * reaches undoLimit (10). That limit counts only sticker undos, because the paint and text
     * cases lower undoCount before the shared increment.
     */
    private void undoLast() {
        if (undoCount < undoLimit) {
            if (!undoStack.isEmpty()) {
                // 0 = sticker, 1 = paint stroke, 2 = text
                switch (undoStack.lastElement()) {
                    case objectUndoType:
                        // Hides the newest sticker that is still visible, at index childCount -
                        // undoCount - 1. For example, four first children and three stickers give
                        // 7 children: the first undo hides index 6 and the next hides index 5.
                        mainLayer.getChildAt(
                                mainLayer.getChildCount() - undoCount - 1)
                                .setVisibility(View.INVISIBLE);
                        break;
                    case paintUndoType:
                        undoCount--;
                        paintView.restore(0);
                        break;
                    case textUndoType:
                        undoCount--;
                        // The text is hidden, not cleared, so edit-done can show it again and push
                        // a new text entry.
                        textView.setVisibility(View.INVISIBLE);
                        break;
                }
                // The entry moves to redoStack. undoCount rises only in the sticker case, since
                // the other cases lowered it first.
                redoStack.push(undoStack.pop());
                undoCount++;
            }
        }
    }

    /**
     * Puts the four sticker category buttons back to normal before relObject highlights one.
     */
    private void resetObjectButtons() {


        ((ImageView) findViewById(R.id.img_object_beard))
                .setImageResource(R.drawable.face_beardbutton_normal);

        ((ImageView) findViewById(R.id.img_object_glasses))
                .setImageResource(R.drawable.face_gogglesbutton_normal);

        ((ImageView) findViewById(R.id.img_object_hair))
                .setImageResource(R.drawable.face_hairbutton_normal);

        ((ImageView) findViewById(R.id.img_object_hat))
                .setImageResource(R.drawable.face_hatbutton_normal);


    }

    /**
     * Returns the editor to a neutral state. Warp is off, every tool layer and the gallery are
     * gone, the control panel is invisible but still takes its space, and the four tool icons are
     * normal. Each tool button calls this first and then shows only what it needs.
     */
    private void hideAllTools() {
        smudgeTool.setWarpMode(false);
        // The most recently placed sticker stays in the picture but lets touches through to the
        // other tools; the sticker tool takes it up again.
        if (currentSticker != null)
            currentSticker.setEnabled(false);
        objectLayer.setVisibility(View.GONE);
        paintLayer.setVisibility(View.GONE);
        textLayer.setVisibility(View.GONE);
        smudgeLayer.setVisibility(View.GONE);
        findViewById(R.id.rel_gallery)
                .setVisibility(View.GONE);
        findViewById(R.id.rel_control)
                .setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.img_smulge))
                .setImageResource(R.drawable.face_smudge_normal);
        ((ImageView) findViewById(R.id.img_objects))
                .setImageResource(R.drawable.face_funnyobject_normal);
        ((ImageView) findViewById(R.id.img_paint))
                .setImageResource(R.drawable.face_paint_normal);
        ((ImageView) findViewById(R.id.img_text))
                .setImageResource(R.drawable.face_text_normal);
    }

    /**
     * Called through the Refreshable interface. It closes this activity, and finish in turn calls
     * exitCallback when that is set.
     */
    @Override
    public void refresh() {
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
