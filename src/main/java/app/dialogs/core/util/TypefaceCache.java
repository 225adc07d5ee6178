/*
 * Loads typefaces from the app's assets and keeps each one in a shared static map, so each name is
 * read from disk at most once while loading succeeds.
 */
package app.dialogs.core.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class TypefaceCache {
    public static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, String typefaceName) {
        // SimpleArrayMap is not thread-safe, so the lookup and the insert share one lock on the
        // map.
        synchronized (cache) {
            // indexOfKey() returns the index of the key, negative when absent
            if (cache.indexOfKey(typefaceName) < 0) {
                try {
                    // The name is placed under the fonts folder, so "Roboto.ttf" loads
                    // "fonts/Roboto.ttf" from the assets.
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefaceName));
                    cache.put(typefaceName, typeface);
                } catch (final RuntimeException ignored) {

                    // A failed load is not stored, so the next call with the same name tries
                    // again.
                    return null;
                }
            }

            return cache.getOrDefault(typefaceName, null);
        }

    }
}
