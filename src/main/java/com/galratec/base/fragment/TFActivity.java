/*
 * Hosts BaseFragment screens in one container by creating a FragmentNavigator in onCreate and
 * routing back presses, activity results and menu selections to the current fragment. onCreate
 * sets the content view through BaseActivity, then builds the navigator, then calls
 * loadDefaultFragment, which subclasses override to show a first screen; the loadFragment and
 * replaceFragment methods all need the navigator to exist. As the navigator's callback, the
 * activity puts each shown fragment's title on the action bar.
 */
package com.galratec.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.galratec.base.R;

public class TFActivity extends BaseActivity implements FragmentNavigator.FragmentNavigatorCallback {

    //<editor-fold desc="[VARIABLES]">
    protected FragmentNavigator _fragmentNavigator;
    /**
     * Set in initialize; changeContainerID replaces this reference, while the navigator keeps the
     * manager it was built with.
     */
    protected FragmentManager _fragmentMgr;
    //</editor-fold>

    //<editor-fold desc="[OVERRIDE] com.galratec.base.fragment.BaseActivity">
    protected int getFragmentContainerID(){
        // The ID must name a view in the layout from getLayoutResourceID, because the navigator
        // adds fragments into it.
        return R.id.screen_holder;
    }

    protected int getLayoutResourceID() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadDefaultFragment, since any loadFragment call there dereferences the
        // navigator.
        this.initialize();
        loadDefaultFragment();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the current fragment receives the result, not the hidden fragments below it.
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Class<?> getRootScreenClass(){
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null){
            // The fragment's return value is ignored, and the activity's own handling always runs
            // afterwards.
            fragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {

        BaseFragment fragment = getCurrentFragment();
        // When no fragment is tracked, nothing below runs and the back press is ignored.
        if (fragment != null && fragment.doPreProcessOnBackPressed()) {
            return;
        }

        if (fragment != null) {
            if (!fragment.isRootFragment()) {
                // Non-root screens navigate back, and the activity finishes when the navigator has
                // nowhere to go back to.
                if (!_fragmentNavigator.backFragment()) {
                    this.supportFinishAfterTransition();
                }
            } else {
                // showExitApp
                showConfirmExitDialog();
            }
        }
    }

    public static void startActivity(Context context, int actType, Bundle bundle){
        Intent intent = new Intent(context, TFActivity.class);
        // putExtras runs after this, so a bundle key named act_type would overwrite the value put
        // here.
        intent.putExtra("act_type", actType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    //</editor-fold>

    //<editor-fold desc="[METHODS]">
    private void initialize(){
        _fragmentMgr = getSupportFragmentManager();
        // The activity serves both as host, supplying getRootScreenClass and isFinishing, and as
        // callback for shown fragments.
        _fragmentNavigator = new FragmentNavigator(this, _fragmentMgr, getFragmentContainerID(), this);
    }

    public BaseFragment getCurrentFragment(){
        return _fragmentNavigator != null ? _fragmentNavigator.getCurrentFragment() : null;
    }

    public void changeContainerID(@IdRes int containerID, FragmentManager fragmentMgr){
        _fragmentNavigator.changeContainerID(containerID);
        _fragmentMgr = fragmentMgr;
    }
    public void loadFragment(BaseFragment fragment) {
        loadFragment(fragment, true);
    }

    public void loadFragment(BaseFragment fragment, boolean enableAnimation) {
        _fragmentNavigator.changeFragment(fragment, null, null, enableAnimation);
    }

    public void loadFragment(BaseFragment fragment, Bundle bundle) {
        loadFragment(fragment, bundle, true);
    }

    public void loadFragment(BaseFragment fragment, Bundle bundle, boolean enableAnimation) {
        _fragmentNavigator.changeFragment(fragment, null, bundle, enableAnimation);
    }

    public void loadFragment(BaseFragment fragment, String tagName) {
        loadFragment(fragment, tagName, true);
    }

    public void loadFragment(BaseFragment fragment, String tagName, boolean enableAnimation) {
        _fragmentNavigator.changeFragment(fragment, tagName, null, enableAnimation);
    }

    public void replaceFragment(BaseFragment fragment, boolean enableAnimation){
        _fragmentNavigator.replaceFragment(fragment, null, null, enableAnimation);
    }

    /**
     * Empty hook that runs at the end of onCreate, for subclasses to load their first fragment.
     */
    protected void loadDefaultFragment(){
    }

    public void showConfirmExitDialog(){
    }

    public void showAppBar(boolean showed){
    }

    //</editor-fold>

    @Override
    public void onShowFragment(BaseFragment fragment) {
        // Activities without a support action bar skip the title update.
        if (fragment != null && getSupportActionBar() != null){
            getSupportActionBar().setTitle(fragment.getTitle());
        }
    }
}
