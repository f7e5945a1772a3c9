/*
 * Robolectric tests for the feedback form CmcmQuestion, opened from the main screen's details
 * button, and for the HTTP helpers beneath it. Requests go to StubApiServer and are checked
 * through its last request line. Background tasks run inline, and click idles the main looper so
 * each task's result reaches the form before the next assertion.
 */
package com.cmcm.game.center.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.cmcm.game.center.MainActivity;
import com.cmcm.game.center.db.TokenDao;
import com.cmcm.game.center.http.HttpAsyncTask;
import com.cmcm.game.center.http.HttpResult;
import com.cmcm.game.center.http.HttpUtil;
import com.cmcm.game.center.model.Token;
import com.cmcm.game.center.util.UrlUtil;
import com.vallenor.spartacus.R;
import com.vallenor.spartacus.host.Start;
import com.vallenor.spartacus.host.StubApiServer;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private MainActivity main;

    @Before
    public void startMain() {
        // AsyncTasks run their background work on the calling thread; the click helper idles the
        // looper for their follow-up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Start.connect(ConnectivityManager.TYPE_WIFI);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token store outlives each Robolectric app in this JVM; a device starts with none.
        TokenDao.clearTokens();
    }

    /**
     * Clicks the details button, checks that it started CmcmQuestion, and builds that activity
     * from the started intent.
     */
    private CmcmQuestion openFeedback() {
        main.findViewById(R.id.sh_details_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CmcmQuestion.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CmcmQuestion.class, started).setup().get();
    }

    private static void saveToken() {
        Token token = new Token();
        token.setToken("tok");
        TokenDao.insertToken(token);
    }

    private static void click(CmcmQuestion form, int id) {
        form.findViewById(id).performClick();
        // Lets a request's result reach the form before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void theFeedbackButtonOpensTheFormWithRegionConfigIpAndSavedToken() {
        // The form takes region, client id, geo and client ip when it opens. It takes the token
        // only if one is saved at that moment, so only the second open, after saving, sees tok.
        CmcmQuestion form = openFeedback();
        assertEquals("32", form.region);
        assertEquals("10032", form.clientId);
        assertEquals("sg", form.geo);
        assertEquals("0.0.0.0", form.clientIp);
        assertNull(form.token);
        saveToken();
        assertEquals("tok", openFeedback().token);
    }

    @Test
    public void theCategoryRowFetchesCategoriesWithoutATokenAndAPickSetsTheLabelAndTheSubmittedCategory() throws Exception {
        CmcmQuestion form = openFeedback();
        // Before any fetch the type row has no categories, so a click only shows a toast.
        click(form, R.id.cmcm_feedback_question_type);
        assertEquals("暂无问题类型,请点击重新获取", ShadowToast.getTextOfLatestToast());

        // The second row fetches the categories even with no token, sending an empty access_token.
        click(form, R.id.cmcm_feedback_linear02);
        assertEquals("GET /1/api/feedback/cate?client_id=10032&client_ip=0.0.0.0&access_token=&geo=sg ", StubApiServer.lastRequest());
        assertEquals(3, form.categories.size());
        click(form, R.id.cmcm_feedback_question_type);
        assertTrue(form.categoryPopup.isShowing());
        ListView list = (ListView) form.categoryPopup.getContentView();
        assertEquals(3, list.getAdapter().getCount());
        // Picking position 1 labels the row with that category and closes the popup; submitting
        // then sends cate_id=2 for this pick.
        list.performItemClick(null, 1, 1);
        assertEquals("充值问题", form.questionTypeText.getText().toString());
        assertFalse(form.categoryPopup.isShowing());
        form.questionInput.setText("x");
        click(form, R.id.cmcm_feedback_submit);
        assertTrue(StubApiServer.lastRequest(), StubApiServer.lastRequest().contains("&cate_id=2&"));
    }

    @Test
    public void submitChecksTheTextThenPostsTheEightFields() throws Exception {
        saveToken();
        CmcmQuestion form = openFeedback();
        click(form, R.id.cmcm_feedback_linear02);
        // An empty message is refused with a toast.
        click(form, R.id.cmcm_feedback_submit);
        assertEquals("请填写反馈信息之后再点击提交", ShadowToast.getTextOfLatestToast());
        // A 129-character message is refused as out of range.
        form.questionInput.setText(new String(new char[129]).replace('\0', 'x'));
        click(form, R.id.cmcm_feedback_submit);
        assertEquals("反馈信息超出范围,请重新填写", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The text shows the form encoding: a space becomes +, & becomes %26, and the Chinese
        // characters become percent-encoded UTF-8. With no pick, cate_id is 3 after the fetch.
        form.questionInput.setText("登录 & 充值");
        click(form, R.id.cmcm_feedback_submit);
        assertEquals("POST /1/api/feedback/add_quiz access_token=tok&client_id=10032&client_ip=0.0.0.0&cate_id=3"
                + "&cli_type=1&region=32&msg=%E7%99%BB%E5%BD%95+%26+%E5%85%85%E5%80%BC&geo=sg", StubApiServer.lastRequest());
        // A successful post shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Offline, the same submit toasts the submit-failed message.
        Start.connect(-1);
        click(form, R.id.cmcm_feedback_submit);
        assertEquals("提交数据失败,请重新尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackButtonClosesTheForm() {
        CmcmQuestion form = openFeedback();
        click(form, R.id.cmcm_feedback_back);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aPostHandsOnTheServersAnswerAndANon200OrNoNetworkGivesStatus1AndANullResult() {
        // A map with url and paramsList makes HttpAsyncTask post the pairs, and the callback
        // receives the response body as a string.
        ArrayList<BasicNameValuePair> quiz = new ArrayList<>();
        quiz.add(new BasicNameValuePair("msg", "m"));
        quiz.add(new BasicNameValuePair("cate_id", "1"));
        HashMap<String, Object> post = new HashMap<>();
        post.put("url", "https://api.example/1/api/feedback/add_quiz");
        post.put("paramsList", quiz);
        String[] answer = {null};
        new HttpAsyncTask(main, null, r -> answer[0] = r).execute(post);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"ret\":1}", answer[0]);


        String missing = "https://api.example/1/api/none";
        // A 404 gives status 1 and a message carrying the code. post's message starts with a
        // space, while get's does not.
        HttpResult get = HttpUtil.get(main, missing, null, null);
        assertEquals(1, get.getStatusCode());
        assertEquals("http返回码：404", get.getMessage());
        HttpResult notFound = HttpUtil.post(main, missing, new ArrayList<>());
        assertEquals(1, notFound.getStatusCode());
        assertEquals(" http返回码：404", notFound.getMessage());

        String[] result = {"not called"};
        // On a non-200 answer the task still calls back, with null, which replaces the marker
        // string.
        new HttpAsyncTask(main, null, r -> result[0] = r).execute(UrlUtil.buildRequestParams(missing, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);

        // With no network, get and post both return status 1, the no-network message and no
        // stream.
        Start.connect(-1);
        for (HttpResult offline : new HttpResult[] {HttpUtil.get(main, missing, null, null),
                HttpUtil.post(main, missing, new ArrayList<>())}) {
            assertEquals(1, offline.getStatusCode());
            assertEquals("没有可用网络连接", offline.getMessage());
            assertNull(offline.getStream());
        }
    }
}
