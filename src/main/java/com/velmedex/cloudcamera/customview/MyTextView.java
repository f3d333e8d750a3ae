/*
 * A TextView whose three constructors each apply the font loaded from the assets path in setType.
 * A new Typeface is created per instance.
 */
package com.velmedex.cloudcamera.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyTextView(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // If the font file isn't in the assets at this path, createFromAsset throws and the view
        // can't be constructed.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/phetsarath_ot.ttf");
        setTypeface(tf);
    }
}
