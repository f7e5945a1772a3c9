/*
 * Holds int constants: 0 and 1 pick a login mode, and result codes fall in ranges, 1001 to 1009
 * for general, login, logout and pay, 2000 to 2001 for network and order repair, 3000 to 3001 for
 * order removal.
 */
package com.cmcm.game.center.utils;

public class CallBackCode {
	
	public static final int NORMAL_LOGIN = 0;
	public static final int FAST_LOGIN = 1;
	
	public static final int SUCCESS = 1001;
	public static final int FAILED = 1002;
	
	public static final int LOGIN_ERROR = 1003;
	public static final int LOGOUT_SUCCESS = 1004;
	public static final int LOGOUT_FAILED = 1005;
	public static final int PAY_SUCCESS = 1008;
	public static final int PAY_FAILED = 1009;
	
	public static final int NETWORK_ERROR = 2000;
	public static final int REPAIR_ORDER_SUCCESS = 2001;
	
	
	public static final int REMOVE_ORDER_SUCCESS = 3000;
	public static final int REMOVE_ORDER_FAILE = 3001;
	
	
}
