/*
 * Reports the reply to the revoke request started by CmcmGame.logout through the shared
 * CmcmGame.callBack, wrapping the revoked token as JSON.
 */
package com.cmcm.game.center;

import com.cmcm.game.center.http.ResultCallback;
import com.cmcm.game.center.util.JsonUtil;
import com.cmcm.game.center.utils.CallBackCode;

import org.json.JSONObject;

final class LogoutCallback implements ResultCallback {

	private final String token;

	LogoutCallback(String token) {
		this.token = token;
	}

	@Override
	public final void onResult(String result) {
		try {
			JSONObject dataJson = JsonUtil.parseJsonObject(result);
			String status = dataJson.getString("ret");
			// Only a ret of "1" counts as success; any other value, a missing key or a parse error
			// gives LOGOUT_FAILED.
			if ("1".equals(status)) {
				CmcmGame.callBack.callback(CallBackCode.LOGOUT_SUCCESS, CmcmActivity.buildTokenJson(this.token), "该tonken信息登出成功");
			} else {
				CmcmGame.callBack.callback(CallBackCode.LOGOUT_FAILED, CmcmActivity.buildTokenJson(this.token), "该tonken信息登出失败");
			}
		} catch (Exception e) {
			CmcmGame.callBack.callback(CallBackCode.LOGOUT_FAILED, CmcmActivity.buildTokenJson(this.token), "该tonken信息登出失败");
		}
	}
}
