/*
 * The same asset font setup as MyTextView, except setType requests the bold style. Every
 * constructor runs it, and each instance loads its own Typeface.
 */
package com.velmedex.cloudcamera.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewBold extends TextView {
    public MyTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyTextViewBold(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/phetsarath_ot.ttf");
        // When the loaded typeface has no bold face, TextView fakes bold and skews nothing, so the
        // weight may look synthetic.
        setTypeface(tf, Typeface.BOLD);
    }
}
