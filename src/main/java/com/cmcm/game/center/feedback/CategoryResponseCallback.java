/*
 * Parses the category fetch reply into ClientInfo entries on the shared CmcmQuestion, then builds
 * the category popup from them. Each entry's Id, Name and Tip go into its clientId, clientSecret
 * and accessToken slots.
 */
package com.cmcm.game.center.feedback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cmcm.game.center.http.ResultCallback;
import com.cmcm.game.center.model.ClientInfo;
import com.cmcm.game.center.util.JsonUtil;

final class CategoryResponseCallback implements ResultCallback {
	final CategoryPopupClickListener listener;
	    CategoryResponseCallback(final CategoryPopupClickListener listener) {
	        this.listener =listener;
	    }

	    @Override
	    public final void onResult(final String result) {
	        try {
	            if (result != null) {
	                // A malformed reply becomes JsonUtil's fallback object, which has no ret key,
	                // so getString throws and the catch below ends the call with nothing changed.
	                JSONObject jsonObject = JsonUtil.parseJsonObject(result);
	                String ret = jsonObject.getString("ret");

	                if ("1".equals(ret)) {
	                	// A fresh list replaces the old one, so fetching twice does not duplicate
	                	// entries; a reply whose ret is not "1" leaves the previous list in place.
	                	listener.question.categories = new ArrayList();
	                    JSONArray jsonArray = JsonUtil
	                            .getJsonArray(jsonObject.getJSONObject("data"),
	                                    "Categorys");

	                    // If data has no Categorys array, getJsonArray returns null and the loop
	                    // is skipped, leaving an empty list.
	                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
	                    	listener.question.category = new ClientInfo();
	                        JSONObject categoryJsonObject = jsonArray
	                                .getJSONObject(i);
	                        listener.question.category.setClientId(categoryJsonObject
	                                .getString("Id"));
	                        listener.question.category.setClientSecret(categoryJsonObject
	                                .getString("Name"));
	                        listener.question.category.setAccessToken(categoryJsonObject
	                                .getString("Tip"));
	                        // question.category ends as the last entry, which SubmitClickListener
	                        // sends unless the user picks another in the popup.
	                        listener.question.categories.add(listener.question.category);
	                    }

	                    // This only builds the popup; CategoryClickListener shows it on the next
	                    // tap of the question-type button.
	                    listener.question.showCategoryPopup();
	                }
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }

	}
