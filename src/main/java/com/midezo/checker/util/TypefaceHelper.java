/*
 * Loads typefaces from fonts/<name>.ttf in the app assets and caches each one by name. It then
 * walks a view tree depth-first, so each TextView found gets one of those cached faces.
 */
package com.midezo.checker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Hashtable;

public class TypefaceHelper {
    /**
     * Shared by all callers and guarded by synchronising on itself; Hashtable rejects null keys
     * and values, so a null name throws.
     */
    private static final Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(Context context, String name) {
        synchronized (fontCache) {
            // The check and the load happen under one lock, so the same name is created once. If
            // createFromAsset throws, nothing is stored and the next call tries again.
            if (!fontCache.containsKey(name)) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/" + String.format("%s.ttf",name));
                fontCache.put(name, typeface);
            }
            return fontCache.get(name);
        }
    }

    /**
     * Applies the asset fonts to every TextView under the given view; a hint of "bold" or "thin"
     * selects that font, anything else the regular one.
     */
    public static void applyFont(final View view) {
        if(view instanceof ViewGroup){
            ViewGroup group = (ViewGroup)view;
            for(int i = 0; i < group.getChildCount(); i++){
                View child = group.getChildAt(i);

                // The recursion reaches TextViews at any depth; views that are neither groups nor
                // TextViews are left unchanged.
                applyFont(child);
            }
        }else if (view instanceof TextView) {
            TextView tv = (TextView) view;

            Typeface font;

            // A null hint, and any hint other than bold or thin compared ignoring case, both fall
            // back to regular.
            if(tv.getHint() != null) {
                if ("bold".equalsIgnoreCase(tv.getHint().toString())) {
                    font = getTypeface(tv.getContext(), "bold");
                } else if ("thin".equalsIgnoreCase(tv.getHint().toString())) {
                    font = getTypeface(tv.getContext(), "thin");
                } else {
                    font = getTypeface(tv.getContext(), "regular");
                }
            }else{
                font = getTypeface(tv.getContext(), "regular");
            }

            tv.setTypeface(font);
        }
    }
}
