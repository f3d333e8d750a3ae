/*
 * An EditText whose three constructors each call init(). init() loads a font from the app assets
 * and applies it. Each instance builds its own Typeface with no caching.
 */
package com.velmedex.cloudcamera.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class BetterEditText extends EditText {

    public BetterEditText(Context context) {
        super(context);
        init(context);
    }

    public BetterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BetterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // createFromAsset throws a RuntimeException if the asset path is missing. init is public,
        // so calling it again reloads and reapplies the font.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/phetsarath_ot.ttf");
        setTypeface(tf);
    }
}
