/*
 * Converts between dp and pixels and sizes views from a reference length. convertDpToPixel and
 * convertPixelsToDp use the context's densityDpi over 160 and keep fractions, while dpToPx and
 * pxToDp use the system resources' density and truncate to int.
 */
package com.elnoro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

public class util_screen {

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// A densityDpi of 480 gives a factor of 3, so 10 dp becomes 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

    public static float Density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // The cast truncates, e.g. density 2.625 turns 10 dp into 26.25 and then 26 px.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return (int)(px / Resources.getSystem().getDisplayMetrics().density);
    }
    
    public static Point GetScreenSize(Activity context) {
    	
    	Point result = new Point();
    	
    	Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		
		// x is always the shorter side and y the longer, whatever the orientation, e.g. 2340 by
		// 1080 gives (1080, 2340).
		result.x = Math.min(metrics.widthPixels, metrics.heightPixels);
		result.y = Math.max(metrics.widthPixels, metrics.heightPixels);
		
    	return result;
    }
    
    public static void SetViewSizeXY(View v, int refX, int refY, float factor, int gap) {
    	util_screen.SetViewSizeXY(v, refX, refY, factor, gap, 0);
    }

    public static void SetViewSizeXY(View v, int refX, int refY, float factor, int gap, float paddingFactor) {
		// The view must already have layout params. Each side is gap plus ref divided by factor,
		// e.g. refX 1080, factor 3 and gap 4 give width 364, and paddingFactor 0.1 then gives 36
		// px padding. A paddingFactor of 0 or less leaves the padding as it was.
		float size_w = refX / factor;
		float size_h = refY / factor;
		v.getLayoutParams().width 	= (int) (gap + size_w);
		v.getLayoutParams().height 	= (int) (gap + size_h);
		if (paddingFactor > 0) {
			int padding_w = (int) ((gap + size_w) * paddingFactor);
			int padding_h = (int) ((gap + size_h) * paddingFactor);
			v.setPadding(padding_w, padding_h, padding_w, padding_h);
		}
    }
    
    /**
     * Square variant: both sides come from one ref, with the same gap and padding rules.
     */
    public static void SetViewSizeXY(View v, int ref, float factor, int gap, float paddingFactor) {
		float size = ref / factor;
		v.getLayoutParams().width 	= (int) (gap + size);
		v.getLayoutParams().height 	= (int) (gap + size);
		if (paddingFactor > 0) {
			int padding = (int) ((gap + size) * paddingFactor);
			v.setPadding(padding, padding, padding, padding);
		}
    }

    public static void SetViewSizeY(View v, int ref, float factor, int gap) {
		float size = ref / factor;
		v.getLayoutParams().height 	= (int) (gap + size);
    }
}
