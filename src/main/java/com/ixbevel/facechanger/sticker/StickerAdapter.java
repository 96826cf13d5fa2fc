/*
 * Supplies one ImageView per icon of a single category to an adapter-backed view, choosing among
 * four drawable arrays by the category given at construction. Each array ends with a more_button
 * entry, so the last position shows that button instead of a sticker. Every call builds a new view
 * padded 20 pixels on the left and right. getItem and getItemId return fixed values, so callers
 * can only tell rows apart by position.
 */
package com.ixbevel.facechanger.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixbevel.facechanger.R;

/**
 * Supplies sticker icons for one category.
 */
public class StickerAdapter extends BaseAdapter {

    /**
     * category is compared to these values; any value other than 0, 1 or 2 is counted as hats
     * in getCount.
     */
    private final int CATEGORY_HAIR = 0;
    private final int CATEGORY_BEARD = 1;
    private final int CATEGORY_GLASSES = 2;
    private final int CATEGORY_HAT = 3;
    private final int CATEGORY_NONE = 4;

    private Context context;

    private int category;

    /**
     * 24 hair icons plus the more button, so positions 0 to 23 are stickers and position 24 is the
     * button.
     */
    private int[] hairIcons = {
            R.drawable.icon_hair_1,
            R.drawable.icon_hair_2,
            R.drawable.icon_hair_3,
            R.drawable.icon_hair_4,
            R.drawable.icon_hair_5,
            R.drawable.icon_hair_6,
            R.drawable.icon_hair_7,
            R.drawable.icon_hair_8,
            R.drawable.icon_hair_9,
            R.drawable.icon_hair_10,
            R.drawable.icon_hair_11,
            R.drawable.icon_hair_12,
            R.drawable.icon_hair_13,
            R.drawable.icon_hair_14,
            R.drawable.icon_hair_15,
            R.drawable.icon_hair_16,
            R.drawable.icon_hair_17,
            R.drawable.icon_hair_18,
            R.drawable.icon_hair_19,
            R.drawable.icon_hair_20,
            R.drawable.icon_hair_21,
            R.drawable.icon_hair_22,
            R.drawable.icon_hair_23,
            R.drawable.icon_hair_24,
            R.drawable.more_button
    };

        /**
         * 12 hat icons plus the more button, 13 rows in all.
         */
        private int[] hatIcons = {
                R.drawable.icon_hat_1,
                R.drawable.icon_hat_2,
                R.drawable.icon_hat_3,
                R.drawable.icon_hat_4,
                R.drawable.icon_hat_5,
                R.drawable.icon_hat_6,
                R.drawable.icon_hat_7,
                R.drawable.icon_hat_8,
                R.drawable.icon_hat_9,
                R.drawable.icon_hat_10,
                R.drawable.icon_hat_11,
                R.drawable.icon_hat_12,
                R.drawable.more_button
        };

    /**
     * 11 glasses icons plus the more button, 12 rows in all.
     */
    private int[] glassesIcons = {
            R.drawable.icon_glasses_1,
            R.drawable.icon_glasses_2,
            R.drawable.icon_glasses_3,
            R.drawable.icon_glasses_4,
            R.drawable.icon_glasses_5,
            R.drawable.icon_glasses_6,
            R.drawable.icon_glasses_7,
            R.drawable.icon_glasses_8,
            R.drawable.icon_glasses_9,
            R.drawable.icon_glasses_10,
            R.drawable.icon_glasses_11,
            R.drawable.more_button
    };

    /**
     * 22 beard icons plus the more button, 23 rows in all.
     */
    private int[] beardIcons = {
            R.drawable.icon_beard_1,
            R.drawable.icon_beard_2,
            R.drawable.icon_beard_3,
            R.drawable.icon_beard_4,
            R.drawable.icon_beard_5,
            R.drawable.icon_beard_6,
            R.drawable.icon_beard_7,
            R.drawable.icon_beard_8,
            R.drawable.icon_beard_9,
            R.drawable.icon_beard_10,
            R.drawable.icon_beard_11,
            R.drawable.icon_beard_12,
            R.drawable.icon_beard_13,
            R.drawable.icon_beard_14,
            R.drawable.icon_beard_15,
            R.drawable.icon_beard_16,
            R.drawable.icon_beard_17,
            R.drawable.icon_beard_18,
            R.drawable.icon_beard_19,
            R.drawable.icon_beard_20,
            R.drawable.icon_beard_21,
            R.drawable.icon_beard_22,
            R.drawable.more_button
    };



    /**
     * The category is fixed for the adapter's life.
     */
    public StickerAdapter(Context context, int category) {
        this.context = context;
        this.category = category;
    }


    @Override
    public int getCount() {
        // For example, category 1 gives 23 rows, while category 4 falls through to the hat count
        // of 13.
        return category == CATEGORY_HAIR ? hairIcons.length :
                category == CATEGORY_BEARD ? beardIcons.length :
                        category == CATEGORY_GLASSES ? glassesIcons.length : hatIcons.length;
    }

    @Override
    public Object getItem(int i) {
        // The same value comes back for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is not reused; each row gets a fresh view.
        ImageView image = new ImageView(context);

        // With a category outside 0 to 3 no case runs, so each row getCount reports comes back as
        // an ImageView with no image.
        switch (category){
            case CATEGORY_HAIR: image.setImageResource(hairIcons[i]);
                break;
            case CATEGORY_BEARD: image.setImageResource(beardIcons[i]);
                break;
            case CATEGORY_GLASSES: image.setImageResource(glassesIcons[i]);
                break;
            case CATEGORY_HAT: image.setImageResource(hatIcons[i]);
                break;
        }
        image.setPadding(20,0,20,0);
        return image;
    }
}
