/*
 * Wraps calls whose platform API changed across versions, choosing the older or newer call by
 * Build.VERSION.SDK_INT at run time. The NewApi suppression lets the newer calls sit beside those
 * checks.
 */
package com.elnoro.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.util.List;

@SuppressLint("NewApi") public class util_sdk {

	@SuppressWarnings("deprecation")
	public static void setBackground(View v, Drawable drawable) {
		// setBackground exists from Jelly Bean on; earlier versions only have
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			v.setBackgroundDrawable(drawable);
		else
			v.setBackground(drawable);
	}

    @SuppressWarnings("deprecation")
	public static Point GetScreenSize(Display display) {
    	
    	// Display.getSize exists from Honeycomb MR2 on; before that, the separate getWidth and
    	// getHeight are used.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
    		int width = display.getWidth();
    		int height = display.getHeight();
    		Point size = new Point();
    		size.x = width;
    		size.y = height;
    		return size;
    	}
    	else {
    		Point size = new Point();
    		display.getSize(size);
    		return size;
    	}
    }
    
    public static List<ActivityManager.RecentTaskInfo> GetRecentTasks(ActivityManager am) {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		// At most 50 entries either way; only the flag differs, including excluded tasks on
    		// older versions and skipping unavailable ones on newer.
    		return am.getRecentTasks(50, ActivityManager.RECENT_WITH_EXCLUDED);
    	}
    	else {
    		return am.getRecentTasks(50, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
    	}
    }
    
    public static int GetAudioSource() {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    		return MediaRecorder.AudioSource.MIC;
    	else
    		return MediaRecorder.AudioSource.VOICE_RECOGNITION;
    }
    
	public static void SetRotation(View v, float rotation) {
		
		// Before Honeycomb there is no view rotation property, so a 100 ms rotate animation about
		// the view's center, from 0 to the angle, is run and held with fillAfter; it changes only
		// drawing, not the view's bounds.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			RotateAnimation r = new RotateAnimation(0f, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			r.setInterpolator(new LinearInterpolator());
			r.setDuration(100);
			r.setFillAfter(true);        
			v.startAnimation(r);
		} else
			v.setRotation(rotation);
	}
    
}
