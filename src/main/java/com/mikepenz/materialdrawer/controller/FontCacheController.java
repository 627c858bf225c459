/*
 * Loads Typefaces from app assets by file name and keeps each in a static Hashtable, so repeat
 * requests reuse one instance for the life of the process.
 */
package com.mikepenz.materialdrawer.controller;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class FontCacheController {

    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface getTypeface(AssetManager manager, String name) {
        Typeface fontTypeface = fontCache.get(name);

        if (fontTypeface == null) {
            try {
                fontTypeface = Typeface.createFromAsset(manager, name);
            } catch (Exception e) {
                return null;
            }

            Log.d("FontCacheController", "Cache typeface: " + name);
            fontCache.put(name, fontTypeface);
        }
        return fontTypeface;
    }
}
