/*
 * Runs the feedback screen: it inflates a full-screen layout whose views are found by resource
 * name, attaches the back, question-type, anchor and submit listeners, and reads the client id,
 * geo, local IP and any stored token. The listener classes read and write its package-private
 * fields as shared state. The expected order is that a tap on the anchor fetches categories and
 * builds the popup, a tap on the question-type button shows it, picking a row sets category, and
 * submit sends the text with that category's id.
 */
package com.cmcm.game.center.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import com.cmcm.game.center.db.TokenDao;
import com.cmcm.game.center.model.ClientInfo;
import com.cmcm.game.center.model.Token;
import com.cmcm.game.center.util.ConfigUtil;
import com.cmcm.game.center.util.DeviceInfo;
import com.cmcm.game.center.util.PopupUtil;
import com.cmcm.game.center.util.ResourceUtil;

public class CmcmQuestion extends Activity {
    private Activity activity;
    private View rootView;
    private Button backButton;
    private Button questionTypeButton;
    private Button questionButton;
    private Button addPicButton;
    private Button submitButton;
    private Button historyButton;
    private ListView categoryListView;
    EditText questionInput;
    View questionTypeAnchor;
    TextView questionTypeText;
    PopupWindow categoryPopup;

    /**
     * ClientInfo entries from the last successful fetch; null until then, which
     * CategoryClickListener answers with a toast.
     */
    List categories;
    /**
     * The entry picked in the popup, or the last one parsed by the category fetch until a pick;
     * its clientId is sent as cate_id.
     */
    ClientInfo category;
    /**
     * Taken from the launching intent's "region" extra; null when the intent carries none.
     */
    String region;
    String clientId;
    String clientIp;
    String geo;
    String token;
    /**
     * Filled from questionInput by SubmitClickListener on each submit.
     */
    String content;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The no-title feature has to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        region = getIntent().getStringExtra("region");
        rootView = LayoutInflater.from(activity)
                .inflate(ResourceUtil.getResourceId(activity,
                         "cmcm_game_center_feedback", "layout"),
                        null);
        backButton = (Button) rootView
                .findViewById(ResourceUtil.getResourceId(
                		activity, "cmcm_feedback_back", "id"));
        questionButton = (Button) rootView
                .findViewById(ResourceUtil.getResourceId(
                		activity, "cmcm_feedback_question", "id"));
        historyButton = (Button) rootView
                .findViewById(ResourceUtil.getResourceId(
                		activity, "cmcm_feedback_histroy", "id"));
        questionTypeButton = (Button) rootView
                .findViewById(ResourceUtil.getResourceId(activity, 
                		"cmcm_feedback_question_type", "id"));
        questionInput = (EditText) rootView
                .findViewById(ResourceUtil.getResourceId(activity, 
                		"cmcm_feedback_input_question", "id"));
        addPicButton = (Button) rootView
                .findViewById(ResourceUtil.getResourceId(activity,
                		"cmcm_feedback_addpic", "id"));
        submitButton = (Button) rootView
                .findViewById(ResourceUtil.getResourceId(activity, 
                		"cmcm_feedback_submit", "id"));
        questionTypeAnchor = rootView
                .findViewById(ResourceUtil.getResourceId(activity,
                		"cmcm_feedback_linear02", "id"));
        questionTypeText= (TextView) rootView
        		.findViewById(ResourceUtil.getResourceId(activity, 
        				"cmcm_feedback_question_tv", "id"));
        activity.setContentView(rootView);

        backButton.setOnClickListener(new BackClickListener(this, activity));
        questionTypeButton.setOnClickListener(new CategoryClickListener(
        		this, activity));
        questionTypeAnchor.setOnClickListener(new CategoryPopupClickListener(
        		this, activity));
        submitButton.setOnClickListener(new SubmitClickListener(this, activity));

        // ConfigUtil.loadConfig must have run earlier, or the shared properties are empty and both
        // values come back null.
        clientId = ConfigUtil.getProperties().getProperty("CILENT_ID");
        geo = ConfigUtil.getProperties().getProperty("GEO");
        // Read from the Wi-Fi connection info as a dotted IPv4 string.
        clientIp = DeviceInfo.getLocalIpAddress(activity);
        // With no stored token, token stays null.
        Token dbToken = TokenDao.queryToken();

        if (dbToken != null) {
            token = dbToken.getToken();
        }

    }

    /**
     * Builds a new popup over the current categories each time a fetch succeeds, replacing
     * categoryPopup without showing it. Its width starts as match-parent and is reset to
     * rootView's width after the next layout pass.
     */
    @SuppressLint("NewApi")
	public final void showCategoryPopup() {
        // 选取popupWindow的内容显示区
        View popupWindowView = LayoutInflater.from(activity).inflate(
                ResourceUtil.getResourceId(activity, "cmcm_game_center_popup",
                        "layout"), null);

        // 摘取问题类型列表。放在popupWindow中显示
        categoryListView = (ListView) popupWindowView.findViewById(ResourceUtil.getResourceId(
                activity, "cmcm_popup_listView", "id"));
        // The adapter holds the same list object, so it reads the entries the fetch just filled.
        CategoryAdapter categoryAdapter = new CategoryAdapter(activity,
                categories);
        categoryListView.setAdapter(categoryAdapter);
        // 初始化popupWindow，设置宽高，挂载内容view
        categoryPopup = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置背景
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        // 绑定根视图的观察者，让popupWindow与它同宽
        PopupUtil.attachWidthListener(categoryPopup,
                rootView);
        // 设置popupWindow与外界交互的属性。比如：可否被点击，能否被pop之外的区域pop掉
        categoryPopup.setFocusable(true);
        categoryPopup.setTouchable(true);
        categoryPopup.setOutsideTouchable(false);
        // 设置popupWindow内容显示区展开的动画效果
        categoryPopup.setAnimationStyle(ResourceUtil.getResourceId(
                activity, "cmcmWindowAnim", "style"));

        // 给内容显示区添加点击监听器，让点击之后出现响应
        categoryListView.setOnItemClickListener(new CategoryItemClickListener(
        		this));
    }
}
