/*
 * Holds four public static tables of raw integer values, one per category: hair, glasses, hat and
 * beard. The arrays are neither final nor copied, so any code in the program reads and can change
 * the same instances. Their order is fixed by the listing, and a caller reaching an entry by index
 * depends on that order.
 */
package com.ixbevel.facechanger.sticker;

public class StickerIds {

        /**
         * 24 entries.
         */
        public static int[] hairDrawables = {
                2130837855,
                2130837866,
                2130837872,
                2130837873,
                2130837874,
                2130837875,
                2130837876,
                2130837877,
                2130837878,
                2130837856,
                2130837857,
                2130837858,
                2130837859,
                2130837860,
                2130837861,
                2130837862,
                2130837863,
                2130837864,
                2130837865,
                2130837867,
                2130837868,
                2130837869,
                2130837870,
                2130837871
        };

        /**
         * 11 entries.
         */
        public static int[] glassesDrawables = {
                2130837891,
                2130837894,
                2130837895,
                2130837896,
                2130837897,
                2130837898,
                2130837899,
                2130837900,
                2130837901,
                2130837892,
                2130837893
        };

        /**
         * 11 entries.
         */
        public static int[] hatDrawables = {
                2130837819,
                2130837821,
                2130837822,
                2130837823,
                2130837824,
                2130837825,
                2130837826,
                2130837827,
                2130837828,
                2130837820,
                2130837829
        };

        /**
         * 12 entries.
         */
        public static int[] beardDrawables = {
                2130837625,
                2130837630,
                2130837631,
                2130837632,
                2130837633,
                2130837634,
                2130837635,
                2130837636,
                2130837637,
                2130837626,
                2130837627,
                2130837628
        };
}
