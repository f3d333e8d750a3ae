/*
 * Tracks the fragments of one container as an ordered list whose last element is the current
 * screen, and applies each navigation step as a FragmentTransaction committed with state loss
 * allowed. changeFragment hides every tracked fragment, then adds the new one or re-shows an
 * existing one with the same tag; backFragment removes the last entry and shows the one below it,
 * or swaps a lone non-root fragment for the activity's root screen class. replaceFragment removes
 * everything first and then goes through changeFragment. Each fragment shown by changeFragment or
 * backFragment is passed to the callback, which TFActivity uses to set the title. The list matches
 * the manager's contents only as far as these methods update both together.
 */
package com.galratec.base.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavigator {
    //<editor-fold desc="[TAG]">
    private static final String TAG = "FragmentNavigator";
    //</editor-fold>


    BaseActivity _activity;
    //<editor-fold desc="[VARIABLES]">
    volatile List<BaseFragment> _fragments = new ArrayList<>();
    FragmentManager _fragmentMgr;
    /**
     * The container that add() targets; changeContainerID affects only later adds, and fragments
     * already added stay where they are.
     */
    int _containerViewID;
    /**
     * May be null, and every notify site checks before calling it.
     */
    FragmentNavigatorCallback _callback;
    //</editor-fold>

    //<editor-fold desc="[INITIALIZE]">
    public FragmentNavigator(BaseActivity context, FragmentManager manager, @IdRes int containerID, FragmentNavigatorCallback callback) {
        _fragmentMgr = manager;
        _containerViewID = containerID;
        _activity = context;
        _callback = callback;
    }

    public void setCallback(FragmentNavigatorCallback callback){
        _callback = callback;
    }
    //</editor-fold>

    public void changeContainerID(@IdRes int containerID){
        _containerViewID = containerID;
    }

    public void changeFragment(BaseFragment fragment) {
        // The shorter overloads default to no tag name, no bundle and animation on.
        changeFragment(fragment, null, null, true);
    }

    public void changeFragment(BaseFragment fragment, Bundle bundle) {
        changeFragment(fragment, null, bundle, true);
    }

    public void changeFragment(BaseFragment fragment, String tagName) {
        changeFragment(fragment, tagName, null, true);
    }


    public void changeFragment(BaseFragment fragment, String tagName, Bundle bundle, boolean enableAnimation) {
        // Does nothing when the fragment is null or the activity is missing or finishing.
        if (fragment != null && _activity != null && !_activity.isFinishing()) {
            // The tag is the given name, else the class name plus arguments, so the same class
            // with equal arguments re-shows the existing instance.
            String tag = tagName != null ? tagName : this.getTag(fragment, bundle);
            // A fragment that is added anew starts with the bundle as its arguments.
            if (bundle != null && _fragmentMgr.findFragmentByTag(tag) == null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction transaction = _fragmentMgr.beginTransaction();
            // Pop animations are passed as zero, so only this forward step animates, and a
            // fragment returning 0 or less from both getters gets no animation.
            if (enableAnimation && (fragment.getEnterAnimationID() > 0 || fragment.getExitAnimationID() > 0)) {
                transaction.setCustomAnimations(fragment.getEnterAnimationID(), fragment.getExitAnimationID(), 0, 0);
            }

            // This also hides a tracked fragment whose tag matches; show() then re-shows it in the
            // same transaction, so it ends up visible.
            for (BaseFragment f : _fragments) {
                this.hide(f, transaction);
            }

            this.show(fragment, tag, transaction);
            // commitAllowingStateLoss does not throw when called after the activity saved its
            // state, but then the change may not survive a state restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void show(BaseFragment fragment, String tag, FragmentTransaction transaction) {
        // On a match, the passed instance is not added, and the existing one moves to the end of
        // the list and goes to the callback.
        BaseFragment oldFragment = (BaseFragment) _fragmentMgr.findFragmentByTag(tag);
        if (oldFragment == null) {
            transaction.add(_containerViewID, fragment, tag);
            _fragments.add(fragment);
        } else {
            oldFragment.onShowFragment();
            transaction.show(oldFragment);
            _fragments.remove(oldFragment);
            _fragments.add(oldFragment);
        }
        if (_callback != null){
            _callback.onShowFragment(oldFragment == null ? fragment : oldFragment);
        }
    }

    private void hide(BaseFragment obj, FragmentTransaction transaction) {
        // The hook runs at once, before the transaction commits and the fragment is actually
        // hidden.
        obj.onHideFragment();
        transaction.hide(obj);
    }

    public void removePrevFragment(){
        // Needs at least two entries; the candidate is the entry just below the current screen,
        // and the current screen itself is never removed here.
        if (_fragments != null && _fragments.size() > 1){
            int index = _fragments.size() - 2;
            BaseFragment fragment = _fragments.get(index);
            if (fragment.isRootFragment() || fragment.backStackable()){
                return;
            }
            FragmentTransaction transaction = _fragmentMgr.beginTransaction();
            transaction.remove(fragment);

            _fragments.remove(index);
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean backFragment() {
        // With two or more entries, the last is removed and the one below is shown; for example
        // [A, B, C] becomes [A, B] with B shown, using B's back animation as the exit animation
        // for C.
        if (_fragments.size() > 1) {
            FragmentTransaction transaction = _fragmentMgr.beginTransaction();
            BaseFragment fragment = _fragments.get(_fragments.size() - 2);
            transaction.setCustomAnimations(0, fragment.getBackAnimationID(), 0, 0);
            fragment.onShowFragment();
            transaction.show(fragment);
            transaction.remove(_fragments.get(_fragments.size()-1));
            _fragments.remove(_fragments.size() - 1);
            transaction.commitAllowingStateLoss();
            if (_callback != null){
                _callback.onShowFragment(fragment);
            }

            return true;
        } else if (_fragments.size() == 1) {
            BaseFragment fragment = _fragments.get(0);
            if (!fragment.isRootFragment()) {
                Class<?> rootCls = _activity.getRootScreenClass();
                if (rootCls != null && !fragment.getClass().equals(rootCls)) {
                    try {
                        FragmentTransaction transaction = _fragmentMgr.beginTransaction();
                        // newInstance needs an accessible no-argument constructor; on either
                        // caught failure the trace is printed and the method falls through to
                        // return false.
                        fragment = (BaseFragment) rootCls.newInstance();
                        transaction.setCustomAnimations(0, fragment.getBackAnimationID(), 0, 0);
                        transaction.add(_containerViewID, fragment, fragment.getFragmentTag());
                        transaction.remove(_fragments.get(_fragments.size()-1));

                        _fragments.clear();
                        _fragments.add(fragment);

                        fragment.onShowFragment();
                        transaction.commitAllowingStateLoss();
                        if (_callback != null){
                            _callback.onShowFragment(fragment);
                        }
                        return true;
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // TFActivity finishes the activity when this returns false.
        return false;
    }

    public void getRootFragment(Class<?> rootCls){
        FragmentTransaction transaction = _fragmentMgr.beginTransaction();
        BaseFragment fragment = null;
        for (BaseFragment f : _fragments){
            // Fragments of rootCls that report isRootFragment are shown; every other tracked
            // fragment is staged for removal.
            if (f.isRootFragment() && f.getClass().equals(rootCls)){
                fragment = f;
                transaction.setCustomAnimations(0, fragment.getBackAnimationID(), 0, 0);
                transaction.show(fragment);
            }
            else {
                transaction.remove(f);
            }
        }

        // With no matching root in the list, a new rootCls instance is added under its own
        // getFragmentTag tag.
        if (fragment == null) {
            try {
                fragment = (BaseFragment)rootCls.newInstance();
                transaction.setCustomAnimations(0, fragment.getBackAnimationID(), 0, 0);
                transaction.add(_containerViewID, fragment, fragment.getFragmentTag());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // If instantiation failed, nothing is committed, so the removals staged above never apply
        // and the list is left unchanged.
        if (fragment != null)
        {
            _fragments.clear();
            fragment.onShowFragment();
            _fragments.add(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public int getFragmentCount(){
        return _fragments.size();
    }

    public void clearAllBackStacks() {
        // Only stages the removal of the tracked fragments in its own commit; the list is not
        // touched, and replaceFragment clears it right after calling this.
        FragmentTransaction transaction = _fragmentMgr.beginTransaction();
        for (Fragment f : _fragments) {
            transaction.remove(f);
        }
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(BaseFragment fragment){
        replaceFragment(fragment, null, null, true);
    }

    public void replaceFragment(BaseFragment fragment, boolean enableAnimation){
        replaceFragment(fragment, null, null, enableAnimation);
    }

    public void replaceFragment(BaseFragment fragment, String tagName, Bundle bundle, boolean enableAnimation){
        if (fragment != null && _activity != null && !_activity.isFinishing()){
            clearAllBackStacks();
            // With the list empty, changeFragment has nothing to hide, and the new fragment
            // becomes the only entry.
            _fragments.clear();
            changeFragment(fragment, tagName, bundle, enableAnimation);
        }
    }

    public BaseFragment getCurrentFragment() {
        // Returns null when nothing is tracked; previousFragment likewise needs at least two
        // entries.
        if (_fragments.size() > 0) {
            return _fragments.get(_fragments.size() - 1);
        }
        return null;
    }

    public BaseFragment previousFragment(){
        if (_fragments.size() > 1) {
            return _fragments.get(_fragments.size() - 2);
        }
        return null;
    }

    /**
     * Builds the class simple name plus a query-like string of the arguments; a class named Foo
     * with the bundle {id=5} gives "Foo?" then "Foo?id=5&" and finally "Foo?id=5".
     */
    public String getTag(Fragment f, Bundle bundle) {
        String tag = f.getClass().getSimpleName();
        if (bundle == null) {
            // When no bundle is passed, the fragment's current arguments are used instead.
            bundle = f.getArguments();
        }

        if (bundle != null) {
            tag += "?";
            for (String key : bundle.keySet()) {
                // Values go through string concatenation, so a null value appears as "null", and
                // the key order is whatever keySet iterates.
                tag += key + "=" + bundle.get(key) + "&";
            }
            // Drops the trailing "&"; for an empty bundle it drops the "?" instead, so Foo with {}
            // gives "Foo".
            tag = tag.substring(0, tag.length() - 1);
        }

        return tag;
    }

    public interface FragmentNavigatorCallback{
        void onShowFragment(BaseFragment fragment);
    }
}
