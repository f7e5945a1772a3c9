/*
 * Reports a failed feedback submission: a null result shows a retry toast, and any non-null result
 * passes with no message.
 */
package com.cmcm.game.center.feedback;

import android.app.Activity;
import android.widget.Toast;

import com.cmcm.game.center.http.ResultCallback;

final class SubmitResponseCallback implements ResultCallback {
    private final Activity activity;
    final SubmitClickListener clickListener;

    SubmitResponseCallback(final SubmitClickListener clickListener, final Activity activity) {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public final void onResult(final String result) {
        if (result == null) {
            Toast.makeText(activity, "提交数据失败,请重新尝试", Toast.LENGTH_SHORT).show();
        } 
    }

}
