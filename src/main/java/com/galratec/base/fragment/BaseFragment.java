/*
 * Provides a fragment base whose overridable hooks feed FragmentNavigator and TFActivity: a layout
 * to inflate, a tag, enter, exit and back animation IDs, root and back-stack flags, a title and a
 * back-press pre-handler. The navigator calls onHideFragment and onShowFragment as it hides and
 * shows instances, and these toggle a hidden flag. setHideStatusBar switches fullscreen on the
 * host activity's window, using window flags below API 16 and system UI visibility from API 16 on.
 */
package com.galratec.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galratec.base.R;

public abstract class BaseFragment extends Fragment {
    //<editor-fold desc="[VARIABLES]">
    private volatile boolean _hidden = false;
    //</editor-fold>

    public static BaseFragment instantiate(BaseFragment obj, Bundle bundle) {
        // A null bundle leaves any existing arguments untouched, and the same object is returned
        // so the call can be chained.
        if (bundle != null) {
            obj.setArguments(bundle);
        }

        return obj;
    }

    //<editor-fold desc="[OVERRIDES] android.support.v4.app.Fragment">
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default of -1 fails this check, so the superclass creates the view.
        if (getFragmentResourceID() > 0) {
            return inflater.inflate(getFragmentResourceID(), container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
    //</editor-fold>

    //<editor-fold desc="[METHODS]">
    public boolean backStackable() {
        // The default is true, and FragmentNavigator.removePrevFragment keeps a fragment when this
        // or isRootFragment is true, so only a non-root fragment overriding this to false is ever
        // removed there.
        return true;
    }

    public boolean isRootFragment() {
        // In TFActivity.onBackPressed a root fragment gets showConfirmExitDialog instead of back
        // navigation, and backFragment never swaps a lone root fragment for the root screen class.
        return false;
    }

    public int getFragmentResourceID() {
        return -1;
    }

    /**
     * Used as the tag when FragmentNavigator adds a root screen. Regular navigation uses the
     * given tag name, else builds its tags with FragmentNavigator.getTag.
     */
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    public int getEnterAnimationID() {
        // changeFragment uses the enter and exit IDs together as a forward animation when either
        // is positive; the back ID is used as the exit animation on back and root navigation.
        return R.anim.animation_slide_in_right;
    }

    public int getExitAnimationID() {
        return R.anim.animation_slide_out_left;
    }

    public int getBackAnimationID() {
        return R.anim.animation_slide_out_right;
    }
    //</editor-fold>

    public void onHideFragment() {
        _hidden = true;
    }

    public void onShowFragment() {
        _hidden = false;
    }

    public void setHideStatusBar(boolean hidden) {
        // Must be called while attached, because getActivity is dereferenced on every path.
        if (hidden){
            // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older versions use the
            // window's FLAG_FULLSCREEN instead.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getActivity().getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT < 16) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getActivity().getWindow().getDecorView();
                // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag on the decor
                // view, not only fullscreen.
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    //<editor-fold desc="[OPTION]">
    public boolean doPreProcessOnBackPressed() {
        // Returning true makes TFActivity.onBackPressed stop before any navigation, so the
        // fragment consumes the back press.
        return false;
    }

    public void onBackPressed() {
    }

    public String getTitle() {
        // TFActivity.onShowFragment puts this on the action bar each time the fragment is shown.
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>
}
