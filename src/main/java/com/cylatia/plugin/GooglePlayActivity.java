/*
 * Hosts the native game activity and bridges its calls to Google Play in-app billing, a CmcmGame
 * login SDK, ad and analytics SDKs, and device queries. onCreate binds the billing service
 * asynchronously, and mServiceConn fills mService once it connects. A purchase runs from
 * CallPurchaseProduct through the buy intent (request code 1001) to onActivityResult, which
 * consumes the item and forwards it to the Unity object MithrilRewards. Failures are recorded in
 * PurchaseStatus. Toasts, dialogs, the web view and login are posted as Messages to Handlers
 * created with the activity, so their work runs on that Handler's thread rather than the caller's.
 */
package com.cylatia.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.cmcm.game.center.CmcmCallBack;
import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.utils.CallBackCode;
import com.vallenor.spartacus.OurDownloadActivity;
import com.vallenor.spartacus.R;
import com.facebook.AppEventsLogger;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayActivity extends NativeActivity implements
		AndroidPlugin.FreyrIapMethod, AndroidPlugin.JSMethod {

	@Override
	public String getPackageCodePath() {
		// Reports the path computed by OurDownloadActivity.getDataXAPKFilePath for this activity
		// in place of the framework's package code path.
		return OurDownloadActivity.getDataXAPKFilePath(this);
	}

	private static final String TAG = "Freyr_SP";
	public String currentUser = "";
	AndroidPlugin androidPlugin;
	Context context;
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected; every billing call
	 * below dereferences it.
	 */
	IInAppBillingService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the purchase status before any caller can query it.
		PurchaseStatus.InitPurchaseStatus();

		this.context = this;
		this.androidPlugin = new AndroidPlugin(this.context);

		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package restricts the bind to the Play Store's billing service;
		// BIND_AUTO_CREATE starts that service if it is not already running.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

		CmcmGame.init(this);

		chartboost = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		chartboost.onCreate(this, appId, appSignature, null);

		String tapjoyAppID = "YOUR_TAPJOY_APP_ID";
		String tapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
		TapjoyConnect.requestTapjoyConnect(this.context, tapjoyAppID,
				tapjoySecretKey);

		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.setCurrencyCode("USD");
		AppsFlyerLib.sendTracking(getApplicationContext());

		// Posts an empty Message so the owned-purchase check in checkHandler runs after onCreate
		// returns, not inline.
		checkHandler.sendMessage(new Message());
	}

	private Chartboost chartboost;

	@Override
	protected void onStart() {
		super.onStart();
		chartboost.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		chartboost.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		chartboost.onDestroy(this);
		if (mServiceConn != null)
			unbindService(mServiceConn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String appId = "YOUR_FACEBOOK_APP_ID";
		// Activates Facebook app event logging on every resume.
		AppEventsLogger.activateApp(this.context, appId);
	}

	public void InitAds() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void CallPurchaseProduct(String productId) {
		// Resets the status first, so GetPurchaseStatus reflects only this attempt.
		this.InitPurchase();
		try {
			// Billing API version 3, item type "inapp", no developer payload.
			Bundle buyIntentBundle = this.mService.getBuyIntent(3,
					getPackageName(), productId, "inapp", null);
			// A missing RESPONSE_CODE counts as OK (0). Only code 3 takes the alert path; every
			// other code proceeds to the buy intent.
			int response = buyIntentBundle
					.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			if (response == 3) {
				this.ShowAlertDialog("The Market billing service is not available at this time. You can continue to use this app but you won't be able to make purchases.");
				PurchaseStatus.FailurePurchaseStatus();
			} else {
				PendingIntent pendingIntent = buyIntentBundle
						.getParcelable("BUY_INTENT");

				IntentSender intentSender = pendingIntent.getIntentSender();
				Intent fillIn = new Intent();
				// Request code 1001 is the value onActivityResult checks. If an exception is
				// thrown, only the stack trace is printed and the status stays as InitPurchase
				// left it.
				startIntentSenderForResult(intentSender, 1001, fillIn,
						0, 0, 0);
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public int GetPurchaseStatus() {
		return PurchaseStatus.getPurchaseStatus();
	}

	@Override
	public void InitPurchase() {
		PurchaseStatus.InitPurchaseStatus();
	}

	@Override
	public void DoPurchase() {
		PurchaseStatus.SuccessPurchaseStatus();
	}

	@Override
	public void FailPurchase() {
		PurchaseStatus.FailurePurchaseStatus();
	}

	@Override
	public void CheckIap() {
	}

	@Override
	public void GetRestorePurchse() {
	}

	@Override
	public int GetLanguage() {
		return this.androidPlugin.GetLanguage();
	}


	/**
	 * Keeps mService in step with the binding, converting the raw binder through the AIDL stub.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	Handler checkHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Queries owned in-app items and consumes each one, so purchases left unconsumed
				// from an earlier session are delivered to Unity at startup.
				Bundle ownedItems = mService.getPurchases(3,
						context.getPackageName(), "inapp", null);

				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == BILLING_RESPONSE_RESULT_OK) {
					ArrayList<String> ownedSkus = ownedItems
							.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList = ownedItems
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems
							.getStringArrayList("INAPP_DATA_SIGNATURE");

					if ((ownedSkus != null) && (purchaseDataList != null)
							&& (signatureList != null)) {
						// The three lists are read at the same index i and bounded only by
						// purchaseDataList's size. An exception on any item ends the loop through
						// the outer catch.
						for (int i = 0; i < purchaseDataList.size(); i++) {
							String purchaseData = purchaseDataList.get(i).toString();
							String signature = signatureList.get(i).toString();
							String sku = ownedSkus.get(i).toString();

							if ((purchaseData != null) && (signature != null)
									&& (sku != null)) {
								JSONObject obj = new JSONObject(purchaseData);
								String purchaseToken = obj.getString("purchaseToken");

								// Consumes the item before Unity is told, so the same purchase is
								// not returned by getPurchases again.
								mService.consumePurchase(3,
										context.getPackageName(), purchaseToken);
								// Builds the same {"purchaseData", "dataSignature"} payload that
								// onActivityResult sends, so Unity's StartIAPValidationAndroid
								// receives one format from both paths.
								JSONObject jo = new JSONObject();
								jo.put("purchaseData", purchaseData);
								jo.put("dataSignature", signature);
								String objdata = jo.toString();

								UnityPlayer
										.UnitySendMessage("MithrilRewards",
												"StartIAPValidationAndroid",
												objdata);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		};
	};

	private final String NET_MANAGER_OBJECT = "WWWNetManager";

	/**
	 * Billing success code, compared against each RESPONSE_CODE.
	 */
	private final int BILLING_RESPONSE_RESULT_OK = 0;

	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The keyword "device" is replaced with a fixed compatibility message; any other text
			// is shown trimmed.
			String mess = msg.obj.toString().trim();
			if ("device".equals(mess)) {
				mess = "Your device is not compatible to active this function.";
			}
			Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
		};
	};
	Handler showDialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String mess = msg.obj.toString();
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("Message");
			dialog.setMessage(mess);
			// The Ok listener is empty; the click itself dismisses the dialog.
			dialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.show();
		};
	};

	@Override
	public void ShowToast(String mess) {
		Message mes = new Message();
		mes.obj = mess;
		toastHandler.sendMessage(mes);
	}

	@Override
	public String GetCountry() {
		return this.androidPlugin.GetCountry();
	}

	public void ShowAlertDialog(String message) {
		Message mess = new Message();
		mess.obj = message;
		showDialogHandler.sendMessage(mess);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Handles the result of the buy intent. Status becomes failure when the user cancels, when
		// RESULT_OK comes with a nonzero response code, when either extra is missing, or when
		// parsing or consuming throws. Success is never set here; DoPurchase sets it.
		if (requestCode == 1001) {
			int responseCode = data.getIntExtra("RESPONSE_CODE",
					BILLING_RESPONSE_RESULT_OK);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			
			if (resultCode == RESULT_OK) {
				if (responseCode == BILLING_RESPONSE_RESULT_OK) {
					if ((purchaseData != null) && (dataSignature != null)) {
						try {
							// Reads productId and purchaseToken from the purchase JSON; consuming
							// the token, then forwarding, mirrors checkHandler.
							JSONObject jo = new JSONObject(purchaseData);
							String sku = jo.getString("productId");
							String purchaseToken = jo.getString("purchaseToken");
							mService.consumePurchase(3,
									getPackageName(), purchaseToken);
							JSONObject jo2 = new JSONObject();
							jo2.put("purchaseData", purchaseData);
							jo2.put("dataSignature", dataSignature);
							String objdata = jo2.toString();

							UnityPlayer
									.UnitySendMessage("MithrilRewards",
											"StartIAPValidationAndroid",
											objdata);
							

						} catch (Exception ex) {
							ex.printStackTrace();
							PurchaseStatus.FailurePurchaseStatus();
						}
					}else{
						PurchaseStatus.FailurePurchaseStatus();
					}
				} else{
					PurchaseStatus.FailurePurchaseStatus();
				}
			}
			
			if(resultCode == RESULT_CANCELED){
				PurchaseStatus.FailurePurchaseStatus();
			}
		}
		
		// For request code 1008, result 108 closes the activity; other results are ignored.
		if(requestCode ==1008){
			switch (resultCode) {
			case 108:
				this.finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void ReportRegist() {  
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(),

		"registration", "");
	}

	@Override
	public void ReportPurchase(double amount, String userID) {
		// The amount becomes a string by concatenation, for example 4.99 becomes "4.99".
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase",
				amount + "");
	}

	@Override
	public void ReportLv(int lv, String userID) {
		// A level of 5 is sent as "level-5".
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "level",
				"level-" + lv);
	}

	@Override
	public void SetUserID(String userID) {
		AppsFlyerLib.setAppUserId(userID);
	}

	@Override
	public void CallLogin() {
		// Login commands are encoded as ints for loginHandler: 0 login, 1 fast login, 2 logout
		// that returns to the login view, 3 logout that ignores the result.
		SendMessage(0);
	}

	@Override
	public void CallQuickLogin() {
		SendMessage(1);
	}

	@Override
	public void CallLogOut(int type) {
		// A type other than 0 or 1 sends nothing.
		if (type == 0) {
			SendMessage(2);
		} else if (type == 1) {
			SendMessage(3);
		}
	}

	public void SendMessage(int type) {

		Message msg = new Message();
		// The int is boxed to Integer; loginHandler parses its toString back into an int.
		msg.obj = type;
		loginHandler.sendMessage(msg);
	}

	Handler loginHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int type = Integer.parseInt(msg.obj.toString());
			switch (type) {
			case 0:
				// Each login passes a fresh random UUID. The "token" field is read from the JSON
				// token; if parsing fails, gameToken stays "" but success still sends setToken,
				// loginCallBack and ShowWaitingView, in that order, to WWWNetManager.
				CmcmGame.login(GooglePlayActivity.this, UUID.randomUUID()
						.toString(), new CmcmCallBack() {

					@Override
					public void callback(int code, String token,
							final String message) {
						String gameToken = "";
						try {
							JSONObject obj = new JSONObject(token);
							gameToken = obj.getString("token");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (CallBackCode.SUCCESS == code) {
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"setToken", gameToken);
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"loginCallBack", "true");
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"ShowWaitingView", "");
						}
					}
				});
				break;
			case 1:
				// Same handling as case 0, but through fastLogin.
				CmcmGame.fastLogin(GooglePlayActivity.this, UUID.randomUUID()
						.toString(), new CmcmCallBack() {

					@Override
					public void callback(int code, String token,
							final String message) {
						String gameToken = "";
						try {
							JSONObject obj = new JSONObject(token);
							gameToken = obj.getString("token");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (CallBackCode.SUCCESS == code) {
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"setToken", gameToken);
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"loginCallBack", "true");
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"ShowWaitingView", "");
						}
					}
				});
				break;
			case 2:
				CmcmGame.logout(GooglePlayActivity.this, new CmcmCallBack() {

					@Override
					public void callback(int code, String token, String message) {

						// Only LOGOUT_SUCCESS sends Unity back to the login view.
						if (CallBackCode.LOGOUT_SUCCESS == code) {
							UnityPlayer.UnitySendMessage(NET_MANAGER_OBJECT,
									"ShowLoginView", "");
						}
					}
				});
				break;
			case 3:
				CmcmGame.logout(GooglePlayActivity.this, new CmcmCallBack() {

					@Override
					public void callback(int code, String token, String message) {
					}
				});
				break;
			}
		}

	};

	@Override
	public String GetUDID(String udidKey) {
		// Joins the MAC address and Android id with "@"; udidKey is not read.
		return this.androidPlugin.GetMacAddress()
				+ "@"
				+ this.androidPlugin.getAndroidId();
	}

	@Override
	public String GetDeviceId() {

		// Falls back in order. The Android id is used unless it is empty or equals the one fixed
		// value checked. Otherwise the value from getImieStatus is used, and if that is null or
		// empty, getUUID supplies a new UUID. That UUID differs on each call, because it is built
		// from the time and a random number.
		String deviceID = androidPlugin.getAndroidId();
		if ("".equals(deviceID) || "9774d56d682e549c".equals(deviceID)) {
			String imie = androidPlugin.getImieStatus();
			if (imie == null || "".equals(imie)) {
				deviceID = getUUID(this.context);
			} else {
				deviceID = imie;
			}

		}

		return deviceID;
	}
	
	//Determine whether the device is a new or old device
	private final static String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	/**
	 * Uses cpu0's maximum frequency, which sysfs gives in kHz: below 1550000 gives 0, 1550000 to
	 * 1799999 gives 1, and anything higher gives 2. For example, 1700000 gives 1. A failed read
	 * yields 0 and so tier 0.
	 */
	public int isNewDevice() {
		int cpuMaxFreq = getMaxCpuFreq();
		if(cpuMaxFreq < 1550000) return 0;
		else if(cpuMaxFreq >= 1550000 && cpuMaxFreq < 1800000) return 1;
		return 2;
	}
	
	/**
	 * Two tiers on the same threshold: 0 below 1550000, otherwise 1.
	 */
	public int GetFightStatus() {
		int cpuMaxFreq = getMaxCpuFreq();
		if(cpuMaxFreq < 1550000) return 0;
		return 1;
	}
	
	@Override
	public int ShadowStatus() {
		return isNewDevice();
	}

	/**
	 * Parses the first line of the sysfs file as an int. If the file is missing or an I/O error
	 * occurs, the result stays 0.
	 */
	public int getMaxCpuFreq() {
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(kCpuInfoMaxFreqFilePath);
            if (fr != null) {
                br = new BufferedReader(fr);
                if (br != null) {
                    String text = br.readLine();
                    result = Integer.parseInt(text.trim());
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

	private static String getUUID(Context context) {
		// Seeds from the millisecond time plus a number from 0 to 999; for example, 12345 and 7
		// give "123457". nameUUIDFromBytes turns that string into a name-based UUID.
		String str = "" + System.currentTimeMillis() + getRandom();
		String shortId = "";
		try {
			UUID u = UUID.nameUUIDFromBytes(str.getBytes("UTF-8"));
			shortId = u.toString();
		} catch (UnsupportedEncodingException e) {
			shortId = "";
		}
		return shortId;
	}

	private static int getRandom() {
		Random rn = new Random();
		int range = 1000;
		return rn.nextInt(range);
	};

	@Override
	public String GetSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	@Override
	public String GetDeviceNum() {
		// Manufacturer and model joined by a single space.
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	@Override
	public String GetNetType() {

		// Returns "无网络" when no network is active and connected, and "wifi" for WiFi. Mobile
		// returns "wap" if a default proxy host is set, otherwise "3G" or "2G" as
		// isFastMobileNetwork decides. Any other connected type, such as ethernet, returns "".
		String netType = "";
		ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			netType = "无网络";
		} else {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				netType = "wifi";
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				if (TextUtils.isEmpty(proxyHost)) {
					if (isFastMobileNetwork(this.context)) {
						netType = "3G";
					} else {
						netType = "2G";
					}
				} else {
					netType = "wap";
				}
			}
		}
		Log.v(TAG, "netType:" + netType);
		return netType;
	}

	/**
	 * 1xRTT, CDMA, EDGE, GPRS, iDEN, unknown and unlisted types count as slow. The EVDO variants,
	 * the HSPA family, UMTS, eHRPD and LTE count as fast, so LTE reports as "3G".
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}
	}

	@Override
	public void showFacebookFansView(String str) {
		Message msg = new Message();
		msg.obj = str;
		// Posts the URL so the dialog and WebView are built on webViewHandler's thread.
		webViewHandler.sendMessage(msg);
	}

	Handler webViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String url = msg.obj.toString();
			// Builds a dialog from R.layout.webview_dialog and adds a new WebView into its
			// LinearLayout R.id.webview.
			Dialog dialog = new Dialog(context);

			View view = LayoutInflater.from(context).inflate(
					R.layout.webview_dialog, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.webview);
			WebView wb = new WebView(context);
			wb.getSettings().setJavaScriptEnabled(true);
			wb.loadUrl(url);
			// Returning true after loadUrl keeps followed links inside this WebView rather than
			// handing them to another app.
			wb.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			layout.addView(wb);

			// Must precede setContentView; Android throws if a window feature is requested after
			// the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			dialog.show();

		};
	};
}
