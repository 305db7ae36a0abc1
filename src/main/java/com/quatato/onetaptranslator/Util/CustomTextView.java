/*
 * Text view that draws every instance in the font from the asset a.ttf. It loads the Typeface
 * once, on first construction, and keeps it in a static field for all later views.
 */
package com.quatato.onetaptranslator.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
   private static Typeface cachedTypeface;

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), "a.ttf"); //here is font name
        }

        setTypeface(cachedTypeface);
    }
}
