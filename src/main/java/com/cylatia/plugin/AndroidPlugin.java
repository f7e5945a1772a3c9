/*
 * Wraps an Android Context to answer device, locale and screen queries, open a store page and
 * write log lines, and declares nested callback interfaces. Most methods reach system services or
 * resources through the Context passed to the constructor, so that Context must be non-null before
 * any of them run. GetDisplayMetrics must be called before GetFactor, because it fills the
 * screenWidth and screenHeight fields that GetFactor scales. The nested interfaces hold only
 * method signatures and no code.
 */
package com.cylatia.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class AndroidPlugin {
	
	private static String TAG = "FreyrGames";
	AndroidPlugin androidPlugin = null;
	int screenWidth;
	int screenHeight;
	float factor=0.7f;
	final int SHOW_START_DIALOG_START=0;
	final int SHOW_CLOSE_DIALOG_START=1;
	Dialog dialog=null;
	//设置是否开启游戏
	boolean OpenGame=false;
	Context context;
	//语言
	String China="zh";
	String Japan="ja";
	String France="fr";
	String English="en";
	String German="de";
	
	
	public AndroidPlugin(Context context)
	{
		this.context=context;
		
	}
	
	/**
	 * Returns the instance kept in this object's androidPlugin field, creating it from the given
	 * context on the first call; later calls ignore their context argument and return that same
	 * object.
	 */
	public AndroidPlugin GetAndroidPlugin(Context context)
	{
		if(androidPlugin == null)
			androidPlugin = new AndroidPlugin(context);
		return androidPlugin;
	}

  //获取WIFI环境的Mac地址  仅限WIFI下
	public String GetMacAddress()
	{
		// Reads the MAC of the current Wi-Fi connection through the WifiManager system service, so
		// the result reflects only the Wi-Fi interface.
		WifiManager wifi=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info=wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	//手机实体标识 支持手机 wifi
	public String getImieStatus()
	{
		// Returns the telephony device identifier; the platform requires the phone-state
		// permission for getDeviceId.
		TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	//获取安卓ID
	public String getAndroidId()
	{
		// Reads the ANDROID_ID value from secure settings through the context's content resolver.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	//获取语言
	public int GetLanguage()
	{
		Locale locale=context.getResources().getConfiguration().locale;
		String language=locale.getLanguage();
		int l;
		// Matches the language code by prefix: zh gives 6, ja 22, fr 14, de 15, and en or any
		// other code falls through to 10; for example a zh_CN locale has language zh and returns
		// 6.
		if(language.startsWith(China))
		{
			l=6;
		}else if(language.startsWith(Japan))
		{
			l=22;
			
		}else if(language.startsWith(France))
		{
			l=14;
		}else if(language.startsWith(German))
		{
			l=15;
		}else
		{
			l=10;
		}
		
		return l;
	}
	
	//获取国家
	public String GetCountry()
	{
		// Reads the JVM default locale, not the Context configuration that GetLanguage uses, so
		// the two can disagree if the default locale is changed at runtime.
		return Locale.getDefault().getCountry();
	}
	//拿到屏幕尺寸

	public void GetDisplayMetrics()
	{
		// Until this runs, screenWidth and screenHeight stay 0.
		DisplayMetrics metric=context.getResources().getDisplayMetrics();
		screenWidth=metric.widthPixels;
		screenHeight=metric.heightPixels;
	}
	
	//显示内接Kindle
	public void ShowGames(String str)
	{
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("amzn://apps/android?p="+str));
		context.startActivity(intent);
	}
	
	//统计log
	public void ShowLog(String str)
	{
	     // Writes at verbose level under the fixed TAG, so filtering logcat by that tag shows
	     // these lines.
	     Log.v(TAG, str);
	}
	/**
	 * Fits 70% of the screen into a 1024x500 box and returns the smaller ratio. For example,
	 * 1280x800 gives heightRatio=560/500=1.12 and widthRatio=896/1024=0.875, so it returns
	 * 0.875. It returns 0 before GetDisplayMetrics has run.
	 */
	public float GetFactor()
	{
		float usableHeight=screenHeight*0.7f;
		float usableWidth=screenWidth*0.7f;
		float heightRatio=usableHeight/500;
		float widthRatio=usableWidth/1024;
		if(heightRatio<=widthRatio)
		{
			return heightRatio;
		}else
		{
			return widthRatio;
		}
	}


	
//for android
	public interface FreyrMethod {
		public int GetLanguage();

		public int GetRandomCount();

		public String GetUDID(String url);

		public String GetAndroidId();

		public String GetMacAddress();

		public void DoStartMethod();

		public void ShowFreyrGames(String freyrgamesUrl, int h);

		public void isStart();

		public void ShowToast(String str);

	}
	
	/**
	 * Like the other nested interfaces, this declares only signatures; nothing in this class
	 * implements or calls them.
	 */
	public interface FreyrSPMethod	{
		
		public String GetCountry();
		public void ChangeLoginView();
		public void ShowLoginView();
		public void ReportRegist();
		public void ReportLv(int lv,String level);
		public void ReportPurchase(double pirce,String receiptid);
		public void SetUserID(String userid);
		public void ShowToast(String str);
		public int ShadowStatus();
		
	}
	
	public interface FreyrIapMethod	{
		
		public void InitPurchase();
		public void CheckIap();
		public void CallPurchaseProduct(String productKey);
		public int GetPurchaseStatus();
		public void DoPurchase();
		public void FailPurchase();
		public void GetRestorePurchse();
		
	}	
	
	public interface FreyrSWMethod	{
		
		public String GetVersionUrl();
		public void SetRoleName(int roleid);
		
		
	}
	
	public interface FreyrMethodAWS	{
		
		public String GetCurrentPlayerName();
		public boolean IsLoginKindle();
		public void setCurrentUser(String name);
		public String getCurrentUser();
		public void OpenAwsUrl(String url );
		
		
	}	
	
	public interface FreyrAdsMethod	{
		
		public void InitAds(String type);
		public void CallChartboostAds();
		public void CallFlurryAds();
		public void CallSponsorPayOfferWall();
		public void CallTapjoyOfferWall();
		public void CallAdcolonyVideo();
		public void GetTapJoyPoints();
		public boolean OpenAds();
		
		
	}
	
	public interface KunlunMethod	{
		
		public void InitSever(String platform);
		public void LoginFacebook();
		public void FacebookRequest(String title);
		public void ShowLoginView();
		public void ExitGame();
		public void Track();

		public void FacebookFeed(String title,String message,String url,String name,String caption);

		public void FacebookGetAppFriends(int jid,int jl,boolean b);
		
	}
	
	public interface JSMethod	{
	    public String GetUDID(String start);
	    public void ShowToast(String str);
	    public int GetLanguage();
	    public void SetUserID(String userid);
	    public void ReportRegist();
		public void ReportLv(int lv,String level);
		public void ReportPurchase(double pirce,String receiptid);
		public String GetDeviceNum();
		public String GetDeviceId();
		public String GetSystemVersion();
		public String GetCountry();
		public String GetNetType();
		public int ShadowStatus();
		public void CallLogin();
		public void CallQuickLogin();
		public void showFacebookFansView(String str);
		public void CallLogOut(int type);
		
	}
	
}
