// Stand-in for the image loader's configuration under its shortened name (com.a.a.b.e_2): hands on
// to Universal Image Loader's ImageLoaderConfiguration.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {
        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Keeps one size of each image in memory. */
        public a a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** Disk cache size in bytes. */
        public a a(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        /** Memory cache size as a percentage of the app's memory. */
        public a b(int percent) {
            builder.memoryCacheSizePercentage(percent);
            return this;
        }

        /** Loads the newest request first. */
        public a b() {
            builder.tasksProcessingOrder(QueueProcessingType.LIFO);
            return this;
        }

        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
