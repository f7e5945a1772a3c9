/*
 * Shows the category popup under the question-type anchor when the question-type button is
 * clicked. If no fetch has filled the category list yet, or it came back empty, a toast asks the
 * user to fetch again instead.
 */
package com.cmcm.game.center.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

final class CategoryClickListener implements View.OnClickListener {
    final CmcmQuestion question;
    private final Activity activity;

    CategoryClickListener(final CmcmQuestion question, final Activity activity) {
        this.question = question;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (question.categories == null || question.categories.size() == 0) {
            Toast.makeText(activity, "暂无问题类型,请点击重新获取", Toast.LENGTH_SHORT)
            	.show();
        } else {
            question.categoryPopup.showAsDropDown(question.questionTypeAnchor, 0, 0);
        }
    }

}
