package com.cmcm.game.center.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.cmcm.game.center.model.ClientInfo;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CmcmQuestion question;
	
    CategoryItemClickListener(final CmcmQuestion question) {
    	this.question = question;
    }

    /**
     * position indexes the same categories list the adapter shows; the chosen entry becomes the
     * category that SubmitClickListener sends, its Name fills the label and the popup closes.
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
    	question.category = (ClientInfo) question.categories.get(position);
    	question.questionTypeText.setText(question.category.getClientSecret());

    	question.categoryPopup.dismiss();
    }

}
