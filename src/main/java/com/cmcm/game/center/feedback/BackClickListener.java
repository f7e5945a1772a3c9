/*
 * Closes the feedback screen when its back button is clicked, by finishing the activity given to
 * the constructor; nothing is sent or saved.
 */
package com.cmcm.game.center.feedback;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CmcmQuestion question;
    private final Activity activity;

    BackClickListener(final CmcmQuestion question, final Activity activity) {
        this.question = question;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
