// Stand-in for the image loader's display options under their shortened name (com.a.a.b.c_2):
// hands on to Universal Image Loader's DisplayImageOptions.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Image shown while loading. */
        public a a(int drawable) {
            builder.showImageOnLoading(drawable);
            return this;
        }

        /** Image shown when loading fails. */
        public a b(int drawable) {
            builder.showImageOnFail(drawable);
            return this;
        }

        /** Caches in memory. */
        public a a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** Caches on disk. */
        public a b(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
