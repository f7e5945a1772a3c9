/*
 * Fetches the feedback categories from the server when the question-type anchor is clicked. The
 * request runs in an HttpAsyncTask that shows a progress message, and CategoryResponseCallback
 * receives the reply, fills CmcmQuestion's category list and builds the popup.
 */
package com.cmcm.game.center.feedback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.game.center.http.HttpAsyncTask;
import com.cmcm.game.center.util.UrlUtil;

final class CategoryPopupClickListener implements View.OnClickListener {
    final CmcmQuestion question;
    private final Activity activity;

    CategoryPopupClickListener(final CmcmQuestion question, final Activity activity) {
        this.question = question;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // A null or empty geo is sent as an empty value, and the empty string is kept on
        // CmcmQuestion for later requests.
        if (TextUtils.isEmpty(question.geo)) {
            question.geo = "";
        }

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(activity, "正在获取问题分类...",
                new CategoryResponseCallback(this));
        // Keys and values pair by index; with no stored token, access_token is sent empty.
        httpAsyncTask.execute(UrlUtil.buildRequestParams(
                "https://api.example/1/api/feedback/cate", new String[] {
                        "client_id", "client_ip", "access_token", "geo" },
                new String[] { question.clientId, question.clientIp,
                        question.token == null ? "" : question.token, question.geo }));
    }

}
