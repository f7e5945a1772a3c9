package com.cmcm.game.center.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class IframeUtils {
	private static final int NO_PADDING_SCREEN_WIDTH = 480;
	private static final int MAX_PADDING_SCREEN_WIDTH = 800;
	private static final double MIN_SCALE_FACTOR = 0.85;
    /**
     * @description 根据不同的手机屏幕尺寸进行计算出dialog的宽高
     * @param thisActivity 
     **/
	public static void calculateSize(Activity thisActivity) {
        WindowManager wm = (WindowManager) thisActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();  
        DisplayMetrics dm = new DisplayMetrics();  
        display.getMetrics(dm);
        // 下面的宽高均是当前手机的宽高
        int screenW = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        LogUtils.v("dd", "屏幕宽 width:" + screenW);
        int screenH = dm.widthPixels < dm.heightPixels ? dm.heightPixels : dm.widthPixels;
		LogUtils.v("dd", "屏幕高 height:" + screenH);

        // Width and height both come from the short side, so the result is the same in portrait
        // and landscape.
        int dialogWidth = getScaledSize(screenW, dm.density, NO_PADDING_SCREEN_WIDTH,
        		MAX_PADDING_SCREEN_WIDTH);
        dialogWidth = Math.min(dialogWidth, dm.widthPixels);
        
		LogUtils.v("dd", "屏幕宽 dialogWidth:" + dialogWidth);

        // Height uses 95% of the short side rather than the long side, so the dialog comes out
        // near square.
        int dialogHeight = getScaledSize(
                (int)(screenW * 0.95),
                dm.density,
                NO_PADDING_SCREEN_WIDTH,
                MAX_PADDING_SCREEN_WIDTH);
        dialogHeight = Math.min(dialogHeight, dm.widthPixels);
        
		LogUtils.v("dd", "屏幕高 dialogHeight:" + dialogHeight);

        thisActivity.getWindow().setLayout(dialogWidth, dialogHeight);
    }

	/**
	 * The scale factor depends on the size in dp. It is 1.0 at or below noPaddingSize and 0.85 at or
	 * above maxPaddingSize; between them it falls linearly from 1.0 toward 0.85. Example: 1280 px
	 * at density 2 is 640 dp, factor 0.925, result 1184 px.
	 */
	private static int getScaledSize(int screenSize, float density, int noPaddingSize, int maxPaddingSize) {

		int scaledSize = (int) (screenSize / density);
		LogUtils.v("dd", "Height scaledSize:" + scaledSize);
		LogUtils.v("dd", "Height density:" + density);
		LogUtils.v("dd", "Height noPaddingSize:" + noPaddingSize);
		LogUtils.v("dd", "Height maxPaddingSize:" + maxPaddingSize);
		double scaleFactor;
		if (scaledSize <= noPaddingSize) {
			scaleFactor = 1.0;
			LogUtils.v("dd", "Height 1");
		} else if (scaledSize >= maxPaddingSize) {
			scaleFactor = MIN_SCALE_FACTOR;
			LogUtils.v("dd", "Height 2");
		} else {
			LogUtils.v("dd", "Height 3");
			// between the noPadding and maxPadding widths, we take a linear
			// reduction to the minimum scale
			// factor
			scaleFactor = MIN_SCALE_FACTOR +
					((double) (maxPaddingSize - scaledSize) / (maxPaddingSize - noPaddingSize))
					* (1.0 - MIN_SCALE_FACTOR);
		}
		LogUtils.v("dd", "Height 4:" + screenSize * scaleFactor);
		return (int) (screenSize * scaleFactor);
	}
}
