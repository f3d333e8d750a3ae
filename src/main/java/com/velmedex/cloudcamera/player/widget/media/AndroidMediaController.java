package com.velmedex.cloudcamera.player.widget.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;

/**
 * The framework MediaController as an IMediaController. Views given to showOnce are shown with the
 * controller and hidden again with it.
 */
public class AndroidMediaController extends MediaController implements IMediaController {

    private final ArrayList<View> showOnceViews = new ArrayList<>();

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void hide() {
        super.hide();
        for (View view : showOnceViews) {
            view.setVisibility(View.GONE);
        }
        showOnceViews.clear();
    }

    @Override
    public void showOnce(View view) {
        showOnceViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }
}
