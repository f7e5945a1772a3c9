/*
 * Sample host screen that calls CmcmGame.init on creation and maps four buttons to login, fast
 * login, logout and feedback. Each SDK call passes this activity as both the launching context and
 * the CmcmCallBack, so every result ends in callback, which shows it as a toast.
 */
package com.cmcm.game.center;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.vallenor.spartacus.R;

public class MainActivity extends Activity implements View.OnClickListener, CmcmCallBack {
	private Button loginButton, logoutButton, feedbackButton, fastLoginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.billing_not_supported);

		// 使用服务前 先设置一些全局信息
		CmcmGame.init(this);
		// 按钮
		loginButton = (Button) findViewById(R.integer.google_play_services_version);
		fastLoginButton = (Button) findViewById(R.id.sh_subs_on_button);
		logoutButton = (Button) findViewById(R.id.sh_subs_off_button);
		feedbackButton = (Button) findViewById(R.id.sh_details_button);
		// Listeners are set after init, so no SDK call can run before the configuration is loaded.
		feedbackButton.setOnClickListener(this);
		fastLoginButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.integer.google_play_services_version:
			// "imdemo" and "fastlogin" become the state that the token redirect must echo back to
			// match CmcmGame.stateTemp.
			CmcmGame.login(this, "imdemo", this);			 
			break;
		case R.id.sh_subs_on_button:
			CmcmGame.fastLogin(this, "fastlogin", this);
			break;
		case R.id.sh_subs_off_button:
			CmcmGame.logout(this, MainActivity.this);
			break;
		case R.id.sh_details_button:
			// Opens the feedback screen for region "32".
			CmcmGame.feedBack(this, "32");
			break;
		default:
			throw new IllegalArgumentException("我很奇怪丫是咋走到这个分支的哦也");
		}
	}

	public static void main(String[] args) {
	}

	@Override
	public void callback(int errorCode, String token, String msg) {
		// Shows the code, the token JSON and the message in one toast for every outcome, login or
		// logout, success or failure.
		Toast.makeText(this, "code:"+ errorCode+"main token =" + token + "msg =" + msg, Toast.LENGTH_SHORT).show();
	}
}
