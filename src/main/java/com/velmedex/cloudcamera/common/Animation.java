/*
 * Builds slide animations for views that enter or leave along one edge. Each static method returns
 * a new TranslateAnimation with an AccelerateInterpolator, and all offsets are RELATIVE_TO_PARENT,
 * so 1.0 is a full parent width or height. The left slides last 200 ms; the right, top and bottom
 * slides last 500 ms. The class name hides android.view.animation.Animation, so the platform type
 * is written out in full.
 */
package com.velmedex.cloudcamera.common;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class Animation {
	
	/**
	 * X runs from -1.0 to 0: the view starts one parent width to the left of its place and ends in
	 * it, while Y stays 0.
	 */
	public static android.view.animation.Animation inFromLeftAnimation() {
		android.view.animation.Animation inFromLeft = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, -1.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f,

				android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(200);
		// AccelerateInterpolator starts slowly and speeds up toward the end.
		inFromLeft.setInterpolator(new AccelerateInterpolator());

		return inFromLeft;
	}

	/**
	 * Reverse of inFromLeftAnimation: X runs from 0 to -1.0 over the same 200 ms.
	 */
	public static android.view.animation.Animation outToLeftAnimation() {

		android.view.animation.Animation outToLeft = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, -1.0f
				,

				android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f);
		outToLeft.setDuration(200);
		outToLeft.setInterpolator(new AccelerateInterpolator());

		return outToLeft;
	}

	/**
	 * X runs from 0 to +1.0, which moves the view one parent width to the right over 500 ms, more
	 * than twice as long as the left slides.
	 */
	public static android.view.animation.Animation outToRightAnimation() {
		android.view.animation.Animation outtoRight = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, +1.0f,

				android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());

		return outtoRight;
	}

	/**
	 * Reverse of outToRightAnimation: the view starts one parent width to the right and slides
	 * back to 0.
	 */
	public static android.view.animation.Animation inFromRightAnimation() {
		android.view.animation.Animation inFromRight = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, +1.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f,
				android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f);

		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());

		return inFromRight;
	}

	
	public static android.view.animation.Animation outToTopAnimation() {
		// Y goes 0 to -1.0, so the view leaves by one parent height through the top.
		android.view.animation.Animation outToTop = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f
				,

				android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, -1.0f);
		outToTop.setDuration(500);
		outToTop.setInterpolator(new AccelerateInterpolator());

		return outToTop;
	}
	
	

	/**
	 * Y goes 0 to 1.0: the view leaves by one parent height through the bottom.
	 * inFromBottomAnimation builds the reverse movement.
	 */
	public static android.view.animation.Animation outToBottomAnimation() {
		android.view.animation.Animation outToBottom = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f
				,

				android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 1.0f);
		outToBottom.setDuration(500);
		outToBottom.setInterpolator(new AccelerateInterpolator());

		return outToBottom;
	}
	
	/**
	 * Y runs from 1.0 to 0: the view starts one parent height below its place, which reverses
	 * outToBottomAnimation.
	 */
	public static android.view.animation.Animation inFromBottomAnimation() {
		android.view.animation.Animation inFromBottom = new TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f
				,

				android.view.animation.Animation.RELATIVE_TO_PARENT, 1.0f, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromBottom.setDuration(500);
		inFromBottom.setInterpolator(new AccelerateInterpolator());

		return inFromBottom;
	}
}
