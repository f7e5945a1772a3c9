/*
 * Resizes a popup to match its anchor view once, on the first global layout after registration,
 * then unregisters itself.
 */
package com.cmcm.game.center.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View anchorView;
    private final PopupWindow popupWindow;

    PopupLayoutListener(final View anchorView, final PopupWindow popupWindow) {
        this.anchorView = anchorView;
        this.popupWindow = popupWindow;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver obs = anchorView.getViewTreeObserver();

        // Removing itself first makes it one-shot; left registered, it would reset the width on
        // every layout pass.
        obs.removeGlobalOnLayoutListener(this);

        popupWindow.setWidth(anchorView.getWidth());
    }

}
