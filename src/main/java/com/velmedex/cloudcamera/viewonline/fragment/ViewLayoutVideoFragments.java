/*
 * Shows one page of the live camera grid. Each instance takes a slice of the shared player tiles
 * held by ViewOnlineFragment and arranges them either as a column of half-height tiles or as three
 * rows of up to two tiles. Creating the view gathers the page's tiles; a posted runnable then
 * records the measured root size and lays the tiles out. onStop detaches every tile and onResume
 * puts them back once a size is known, while visibility changes start this page's tiles or stop
 * them. The layout mode, selected page, camera lists and page count are static state read from
 * ViewOnlineFragment and PagerOnlineAdapter.
 */
package com.velmedex.cloudcamera.viewonline.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.listener.ClickViewCameraOnListener;
import com.velmedex.cloudcamera.listener.ControlListVideoListener;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.viewonline.adapter.PagerOnlineAdapter;
import com.velmedex.cloudcamera.viewonline.object.ItemViewCamera;
import com.velmedex.cloudcamera.viewonline.object.ObjectRowPlayer;
import com.velmedex.cloudcamera.viewonline.object.ObjectViewCamOnline;

import java.util.ArrayList;
import java.util.List;

public class ViewLayoutVideoFragments extends Fragment implements ControlListVideoListener,ClickViewCameraOnListener {

    /**
     * Cameras of this page, filled by getListCamera alongside listPlayerCameraInPage and at the
     * same indices.
     */
    private List<ObjectViewCamOnline> listViewCamOnlines = new ArrayList<>();
    private int page;
    /**
     * Tiles taken from ViewOnlineFragment.listPlayerCamera, so while attached here their parent is
     * this page's layout.
     */
    private List<ItemViewCamera> listPlayerCameraInPage = new ArrayList<>();
    /**
     * Root view size in pixels, valid only once contentMeasured is true.
     */
    private int widthContent;
    private int heightContent;
    /**
     * Static, so every page shares the activity and parent fragment passed to the most recent
     * newInstance call.
     */
    static MainActivity mActivity;
    static ViewOnlineFragment mOnlineFragment;
    private LinearLayout layoutParentView;
    private LinearLayout layoutParentViewHolo;
    /**
     * Row containers built in grid mode, kept so removeAllPlayer can take the tiles back out of
     * each row.
     */
    private List<ObjectRowPlayer> playerRows = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint, read by addViewPlayer to decide whether to start
     * playback.
     */
    private boolean isVisibleToUser;
    /**
     * Set by onStop so onResume knows the tiles were detached and must be laid out again.
     */
    private boolean playersRemoved = false;
    private List<ItemViewCamera> listItemCamera = new ArrayList<>();
    private boolean isHasSetup = false;
    private boolean contentMeasured = false;
    /** The layout mode of the last addViewPlayer, which removeAllPlayer undoes. */
    private int modeLayoutAdded;

    /**
     * Stores the page index in the arguments bundle under "someInt"; onCreate reads it back,
     * defaulting to 0.
     */
    public static ViewLayoutVideoFragments newInstance(int page,Activity activity,ViewOnlineFragment fragment) {
        mActivity = (MainActivity) activity;
        mOnlineFragment = fragment;
        ViewLayoutVideoFragments pageFragment = new ViewLayoutVideoFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("someInt", page);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.layout_fragment_view_video_onlines, container, false);
        layoutParentView = (LinearLayout) rootView.findViewById(R.id.layoutParentView);
        layoutParentViewHolo = (LinearLayout) rootView.findViewById(R.id.layoutParentViewHolo);
        layoutParentViewHolo.setVisibility(View.GONE);
        layoutParentView.removeAllViews();
        contentMeasured = false;
        // Tiles are gathered before the posted layout pass runs, so addViewPlayer finds this
        // page's list ready.
        getListCamera();
        // Players are laid out once the root view has been measured
        rootView.post(new Runnable() {
            @Override
            public void run() {
                widthContent = rootView.getWidth();
                heightContent = rootView.getHeight();
                contentMeasured = true;
                addViewPlayer();
            }
        });
        // Show the intro overlay on the first page until the user has dismissed it once
        if (Prefs.getInstance().getStringValue(getActivity(), Contants.KEY_SHA_INTRO + Prefs.getInstance().getStringValue(getActivity(), Contants.KEY_SHA_UER_NAME)).length() == 0 && page == 0)
            layoutParentViewHolo.setVisibility(View.VISIBLE);
        // Any touch hides the overlay, lets the parent fragment show its intro and stores "OK"
        // under a key built from a prefix and the stored user name; returning true consumes the
        // touch so it does not reach the tiles underneath.
        layoutParentViewHolo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutParentViewHolo.setVisibility(View.GONE);
                mOnlineFragment.showIntro();
                Prefs.getInstance().putStringValue(getActivity(), Config.KEY_SHA_INTRO + Prefs.getInstance().getStringValue(getActivity(), Config.KEY_SHA_UER_NAME), "OK");
                return true;
            }
        });

        return rootView;
    }

    /**
     * Attaches this page's tiles to layoutParentView using the measured size, then starts tiles
     * that are not playing. modeLayoutAdded records which arrangement was built so removeAllPlayer
     * can undo it even if the global mode changes later.
     */
    private void addViewPlayer() {
        playersRemoved = false;
        modeLayoutAdded = ViewOnlineFragment.modeLayout;
        if (ViewOnlineFragment.modeLayout == Contants.MODEL_LAYOUT_VIEW_CAMERA_1) {
            for (int i = 0; i < listPlayerCameraInPage.size(); i++) {
                // Single mode: each tile is full width and half the content height, so two tiles
                // fill the page.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthContent, heightContent / 2);
                listPlayerCameraInPage.get(i).setLayoutParams(layoutParams);
                layoutParentView.addView(listPlayerCameraInPage.get(i));
            }
        } else {
            int sizePage = listPlayerCameraInPage.size();
            playerRows.clear();
            // Grid mode always builds three rows, each a third of the content height, whether or
            // not every row receives tiles.
            for (int i = 0; i < 3; i++) {
                LinearLayout linearLayout = new LinearLayout(mActivity);
                LinearLayout.LayoutParams layoutAddLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightContent / 3);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutAddLinear);
                ObjectRowPlayer objectRowPlayer = new ObjectRowPlayer();
                objectRowPlayer.setLinearLayout(linearLayout);
                playerRows.add(objectRowPlayer);
                layoutParentView.addView(playerRows.get(i).getLinearLayout());
            }
            // One shared params object gives each grid tile half the width and the full row
            // height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthContent / 2, LinearLayout.LayoutParams.MATCH_PARENT);
            int k = 0;
            int l = 0;
            // Fills rows two tiles at a time; e.g. with 5 tiles, row 0 gets tiles 0 and 1, row 1
            // gets 2 and 3, and the loop ends with sizePage 1.
            while (sizePage >= 2) {
                listPlayerCameraInPage.get(k).setLayoutParams(layoutParams);
                playerRows.get(l).getLinearLayout().addView(listPlayerCameraInPage.get(k));
                playerRows.get(l).getListPlayerRow().add(listPlayerCameraInPage.get(k));
                k++;
                sizePage--;
                listPlayerCameraInPage.get(k).setLayoutParams(layoutParams);
                playerRows.get(l).getLinearLayout().addView(listPlayerCameraInPage.get(k));
                playerRows.get(l).getListPlayerRow().add(listPlayerCameraInPage.get(k));
                k++;
                sizePage--;
                l++;
            }
            // A leftover odd tile goes alone into the next row; addView throws
            // IllegalStateException if that tile still has a parent, and that is caught and
            // printed.
            if (sizePage > 0) {
                try {
                    listPlayerCameraInPage.get(k).setLayoutParams(layoutParams);
                    playerRows.get(l).getLinearLayout().addView(listPlayerCameraInPage.get(k));
                    playerRows.get(l).getListPlayerRow().add(listPlayerCameraInPage.get(k));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // Playback starts if the pager last marked this page visible or, failing that, if this
        // page equals ViewOnlineFragment.pageSelect.
        if (isVisibleToUser)
            for (int i = 0; i < listPlayerCameraInPage.size(); i++) {
                if(!listPlayerCameraInPage.get(i).isPlaying()) {
                    listPlayerCameraInPage.get(i).playVideo();
                }
            }
        else {
            if (page == ViewOnlineFragment.pageSelect) {
                for (int i = 0; i < listPlayerCameraInPage.size(); i++) {
                    if(!listPlayerCameraInPage.get(i).isPlaying()) {
                        listPlayerCameraInPage.get(i).playVideo();
                    }
                }
            }
        }

    }

    /**
     * Picks this page's slice of ViewOnlineFragment.listCamera and the tiles at the same indices
     * in listPlayerCamera. With a single page everything is taken; otherwise a page holds two
     * cameras in single mode and six in grid mode, clamped to the list size.
     */
    private void getListCamera() {
        listPlayerCameraInPage.clear();
        List<ObjectViewCamOnline> listCameraGather = new ArrayList<>();
        if (ViewOnlineFragment.modeLayout == Contants.MODEL_LAYOUT_VIEW_CAMERA_1) {
            if(PagerOnlineAdapter.pageCount == 1) {
                listCameraGather = ViewOnlineFragment.listCamera;
                listPlayerCameraInPage.addAll(ViewOnlineFragment.listPlayerCamera);
            }else {
                // E.g. 5 cameras: page 1 takes indices 2 and 3, and page 2 takes only index 4
                // because endIndex 6 is clamped to 5.
                int endIndex = (page + 1) * 2;
                if(endIndex > ViewOnlineFragment.listCamera.size())
                    endIndex = ViewOnlineFragment.listCamera.size();
                for (int i = page * 2; i < endIndex; i++) {
                    listCameraGather.add(ViewOnlineFragment.listCamera.get(i));
                    listPlayerCameraInPage.add(ViewOnlineFragment.listPlayerCamera.get(i));
                }
            }
        } else if (ViewOnlineFragment.modeLayout == Contants.MODEL_LAYOUT_VIEW_CAMERA_2) {
            if(PagerOnlineAdapter.pageCount == 1) {
                listCameraGather = ViewOnlineFragment.listCamera;
                listPlayerCameraInPage.addAll(ViewOnlineFragment.listPlayerCamera);
            }else {
                // E.g. page 1 with 8 cameras: endIndex 12 is clamped to 8, giving indices 6 and 7.
                int endIndex = (page + 1) * 6;
                if(endIndex > ViewOnlineFragment.listCamera.size())
                    endIndex = ViewOnlineFragment.listCamera.size();
                for (int i = page * 6; i < endIndex; i++) {
                    listCameraGather.add(ViewOnlineFragment.listCamera.get(i));
                    listPlayerCameraInPage.add(ViewOnlineFragment.listPlayerCamera.get(i));
                }
            }
        }
        // If the mode matches neither constant, both lists end up empty and the page shows no
        // tiles.
        listViewCamOnlines.clear();
        listViewCamOnlines.addAll(listCameraGather);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only after onStop detached the tiles, and only once the posted measurement has
        // run, because addViewPlayer sizes tiles from widthContent and heightContent.
        if (playersRemoved) {
            if(contentMeasured)
                addViewPlayer();
        }
    }



    @Override
    public void onStop() {
        //Remove all player
        super.onStop();
        // The flag is set before detaching so that the next onResume rebuilds the layout.
        playersRemoved = true;
        removeAllPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible makes this page the parent's videoListener and starts its idle tiles.
        // Becoming hidden stops tiles that are loading or playing, unless this page is still
        // ViewOnlineFragment.pageSelect.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Log.d("page", page + "");
        if (isVisibleToUser) {
            ViewOnlineFragment.videoListener = this;
        }
        if (!isVisibleToUser) {
            for (int i = 0; i < listPlayerCameraInPage.size(); i++)
                if ((listPlayerCameraInPage.get(i).isLoading() || listPlayerCameraInPage.get(i).isPlaying()) && page != ViewOnlineFragment.pageSelect) {
                    listPlayerCameraInPage.get(i).stopVideo(true);
                }
        } else {
            for (int i = 0; i < listPlayerCameraInPage.size(); i++)
                if(!listPlayerCameraInPage.get(i).isPlaying()) {
                    listPlayerCameraInPage.get(i).playVideo();
                }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onDeleteViewCamera(int posDelete) {

    }

    @Override
    public void onClickViewCamera(int pos) {

    }

    /**
     * Uses the mode of the last addViewPlayer, even after a layout switch. In grid mode, players
     * are removed from their rows, then the rows are removed from the parent.
     */
    public void removeAllPlayer() {
        if (modeLayoutAdded == Contants.MODEL_LAYOUT_VIEW_CAMERA_1) {
            for (int i = 0; i < listPlayerCameraInPage.size(); i++) {
                layoutParentView.removeView(listPlayerCameraInPage.get(i));
            }
        } else {
            // Each tile leaves its row before the row leaves the parent, so no tile keeps a parent
            // and it can be attached again by a later layout pass.
            for (int j = 0; j < playerRows.size(); j++) {
                for (int k = 0; k < playerRows.get(j).getListPlayerRow().size(); k++) {
                    playerRows.get(j).getLinearLayout().removeView(playerRows.get(j).getListPlayerRow().get(k));
                }
                layoutParentView.removeView(playerRows.get(j).getLinearLayout());
            }
        }

    }

    @Override
    public void onStopAllVideo(boolean isStopVideo) {

    }

}
