package com.cmcm.game.center;

/**
 * 公共返回值
 * 
 * 
 */
public interface CmcmCallBack {
	/**
	 * 
	 * @param errorCode
	 *            状态码
	 * @param token
	 *            json串
	 * @param msg
	 *            提示信息
	 */
	void callback(int errorCode, String token, String msg);
}
