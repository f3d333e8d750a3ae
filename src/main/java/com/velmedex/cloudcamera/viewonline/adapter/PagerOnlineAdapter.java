/*
 * Supplies ViewPager pages of video layouts, one ViewLayoutVideoFragments per position, sized from
 * ViewOnlineFragment's static camera list and layout mode. updatePageCount recomputes the static
 * pageCount, removes the players from every page made so far, and asks the pager to rebuild.
 * Because getItemPosition returns POSITION_NONE, that rebuild drops every existing page and asks
 * getItem for new ones.
 */
package com.velmedex.cloudcamera.viewonline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.viewonline.fragment.ViewLayoutVideoFragments;
import com.velmedex.cloudcamera.viewonline.fragment.ViewOnlineFragment;

import java.util.ArrayList;

public class PagerOnlineAdapter extends FragmentStatePagerAdapter{

    private FragmentManager fragmentManager;
    private MainActivity mMainActivity;

    /**
     * Static, so every instance shares one count and the most recent updatePageCount call sets it.
     */
    public static int pageCount = 1;

    private ViewOnlineFragment mOnlineFragment;

    private ArrayList<ViewLayoutVideoFragments> pages = new ArrayList<>();

    public PagerOnlineAdapter(FragmentManager fm, MainActivity mMainActivity, ViewOnlineFragment mOnlineFragment) {
        super(fm);
        this.mMainActivity = mMainActivity;
        this.fragmentManager = fm;
        this.mOnlineFragment = mOnlineFragment;
        updatePageCount();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for a position it holds no page for, so each call makes a new page.
        // pages keeps the latest page of each position; positions never asked for stay null.
        while (pages.size() <= position) {
            pages.add(null);
        }
        pages.set(position, ViewLayoutVideoFragments.newInstance(position, mMainActivity, mOnlineFragment));
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public void updatePageCount() {
        pageCount = 1;
        // This is a ceiling division with a minimum of 1: 2 cameras per page in the single-camera
        // mode, 6 otherwise. For example, 7 cameras in another mode give 7/6 = 1 with remainder 1,
        // so 2 pages; 3 cameras in single mode give 3/2 = 1 with remainder 1, so 2 pages; 1 camera
        // gives 1 page.
        if (ViewOnlineFragment.modeLayout == Contants.MODEL_LAYOUT_VIEW_CAMERA_1) {
            if (ViewOnlineFragment.listCamera.size() >= 2) {
                pageCount = (ViewOnlineFragment.listCamera.size() / 2);
                if ((ViewOnlineFragment.listCamera.size() - (pageCount * 2)) > 0)
                    pageCount = pageCount + 1;
            }
        } else {
            if (ViewOnlineFragment.listCamera.size() >= 6) {
                pageCount = (ViewOnlineFragment.listCamera.size() / 6);
                if ((ViewOnlineFragment.listCamera.size() - (pageCount * 6)) > 0)
                    pageCount = pageCount + 1;
            }
        }
        // Players are removed before notifyDataSetChanged, so every page about to be discarded has
        // its players taken off first.
        removePlayersFromPages();
        notifyDataSetChanged();
    }

    public void removePlayersFromPages(){
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) != null)
                pages.get(i).removeAllPlayer();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged discard and recreate
        // all pages, not only the ones whose content changed.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
