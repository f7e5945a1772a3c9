/*
 * Validates and sends the feedback text when submit is clicked. It copies the input into
 * question.content, rejects empty or overlong text with a toast, and otherwise posts the token,
 * client data, chosen category id, region, text and geo in an HttpAsyncTask whose reply goes to
 * SubmitResponseCallback.
 */
package com.cmcm.game.center.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import com.cmcm.game.center.http.HttpAsyncTask;

final class SubmitClickListener implements View.OnClickListener {
    final CmcmQuestion question;
    private final Activity activity;

    SubmitClickListener(final CmcmQuestion question, final Activity activity) {
        this.question = question;
        this.activity = activity;
    }


    @Override
    public final void onClick(final View v) {
        question.content = question.questionInput.getText().toString();
        // Stays empty when no category was picked or fetched, and is then sent as an empty
        // cate_id.
        String categoryId = "";

        if (question.category != null) {
            categoryId = question.category.getClientId();
        }

        if ("".equals(question.content)) {
            Toast.makeText(activity, "请填写反馈信息之后再点击提交", Toast.LENGTH_SHORT).show();
        } else if (question.content.length() > 128) {
            Toast.makeText(activity, "反馈信息超出范围,请重新填写", Toast.LENGTH_SHORT)
            	.show();
        } else {
        	HttpAsyncTask httpAsyncTask = new HttpAsyncTask(
        			activity, "正在提交您的反馈信息...",
                    new SubmitResponseCallback(this, activity));
            // keys[i] pairs with values[i], so both arrays must keep the same order and length.
            String[] keys = new String[] { "access_token", "client_id", "client_ip",
                    "cate_id", "cli_type", "region", "msg", "geo" };
            String[] values = new String[] {question.token, question.clientId,
                    question.clientIp, categoryId, "1",
                    question.region, question.content, question.geo};
            List paramsList = new ArrayList();
            for (int i = 0; i < keys.length; i++) {
                paramsList.add(new BasicNameValuePair(keys[i], values[i]));
            }
            // Unlike the category fetch's keys/values map, this map carries ready-made name-value
            // pairs under paramsList.
            Map requestParams = new HashMap();
            requestParams.put("url", "https://api.example/1/api/feedback/add_quiz");
            requestParams.put("paramsList", paramsList);
            httpAsyncTask.execute(requestParams);
        }
    }
}
