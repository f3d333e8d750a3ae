package com.velmedex.cloudcamera.customview.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout of two children from XML: the first is the header, the second the content.
 * The content starts closed (gone); a tap on the header opens or closes it and tells the listener.
 * show() and hide() change it without telling the listener, and work right after inflating.
 */
public class ExpandableLayout extends LinearLayout {

    private View content;
    private boolean opened;
    private onchangeListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(1);
        content.setVisibility(GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    hide();
                } else {
                    show();
                }
                if (listener != null) {
                    listener.onChangeDone(opened);
                }
            }
        });
    }

    public void show() {
        opened = true;
        content.setVisibility(VISIBLE);
    }

    public void hide() {
        opened = false;
        content.setVisibility(GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setListener(onchangeListener listener) {
        this.listener = listener;
    }
}
