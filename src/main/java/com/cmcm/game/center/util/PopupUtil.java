/*
 * Registers a one-shot PopupLayoutListener on the anchor's view tree, so the popup's width becomes
 * the anchor's width after the next layout pass.
 */
package com.cmcm.game.center.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupUtil {

	@SuppressWarnings("deprecation")
    public static void attachWidthListener(final PopupWindow popupWindow,
            final View anchorView) {
        ViewTreeObserver observer = anchorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new PopupLayoutListener(anchorView, popupWindow));
    }

}
