/*
 * Loads Typefaces from app assets and keeps them in a static Hashtable keyed by asset path, so
 * later calls for the same path reuse the cached Typeface.
 */
package com.britetro.controller;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class FontCacheController
{
	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
	
	public static Typeface getTypeface(AssetManager assetManager, String assetPath)
	{
		Typeface tf = fontCache.get(assetPath);
		if(tf == null)
		{
			try
			{
				tf = Typeface.createFromAsset(assetManager, assetPath);
			}
			catch (Exception e)
			{
				// A failed load returns null and caches nothing, so the next call for that path
				// tries again.
				return null;
			}
			Log.d("FontCacheController", "Cache typeface: "+assetPath);
			fontCache.put(assetPath, tf);
		}
		return tf;
	}
}
