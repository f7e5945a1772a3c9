/*
 * Static helpers that read device facts: a persistent device id, model and OS strings, the app
 * version name, the Wi-Fi IPv4 address and a coarse network type label. Only getDeviceId keeps
 * state, caching its id in shared preferences through PrefsUtil.
 */
package com.cmcm.game.center.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

@SuppressLint({"NewApi", "DefaultLocale" })
public class DeviceInfo
{
	/**
	 * 获取设备id
	 */
	public static String getDeviceId(Context context)
	{
		// PrefsUtil.getString returns the text "null" for a missing key, so that value counts as
		// absent along with null and empty.
		String id = PrefsUtil.getString(context, "com.cmcm.game.center.sp_file", "deviceid");
		if(id==null||"".equals(id)||"null".equals(id))
		{
	        // The lookup and store run under a class-wide lock, and the stored id is read again
	        // inside it, so a caller that waited returns the id the first one stored.
	        synchronized (DeviceInfo.class)
	        {
	        	id = PrefsUtil.getString(context, "com.cmcm.game.center.sp_file", "deviceid");
	        	if(id!=null&&!"".equals(id)&&!"null".equals(id))
	        	{
	        		return id;
	        	}

	        	id = Settings.Secure.getString(context.getContentResolver(),
	                    Settings.Secure.ANDROID_ID);
	            // ANDROID_ID 缺失或无效时改用设备号，再退回随机 UUID
	            if (id == null || "9774d56d682e549c".equals(id))
	            {
	                id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
	                        .getDeviceId();
	                if(id==null)
	                {
	                	id = generateUuid();
	                }
	            }
	            // putString always writes to com.cmcm.game.center.sp_file, the same file read
	            // above, so later calls find this id.
	            PrefsUtil.putString(context, "deviceid", id);
	        }
		}
        return id;
	}
    
    /**
     * 获取设备类型
     */
    public static String getDeviceModel()
    {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
    
    /**
     * 获取系统版本
     */
    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }
	
    /**
     * 获取版本号
     */
    public static String getAppVersionName(Context context) {
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // Builds a name-based UUID from the current millis followed by a random 0 to 999; for example
    // millis 1000 and random 7 give the name "10007".
    private static String generateUuid()
    {
        String resultStr = "" + System.currentTimeMillis() + new Random().nextInt(1000);
        String uuid = "";
        try
        {
            // UTF-8 is always supported by Java, so the empty fallback is not reached in practice.
            uuid = UUID.nameUUIDFromBytes(resultStr.getBytes("UTF-8")).toString();
        } 
        catch (UnsupportedEncodingException e){}
        return uuid;
    }
    
    /**
     * 获取本地ip
     */
    public static String getLocalIpAddress(Context context)   
    {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);     
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();     
        int ipAddress = wifiInfo.getIpAddress();     
        String ip = (ipAddress & 0xFF) + "." +     
        ((ipAddress >> 8 ) & 0xFF) + "." +     
        ((ipAddress >> 16 ) & 0xFF) + "." +     
        ( ipAddress >> 24 & 0xFF) ;   
        return ip;   
    } 
    
    
    /**
     * 网络
     */
    public static String getNetworkType(Context context)
    {
       // Returns one of wifi, wap, 3G, 2G, an empty string, or the fixed no-connection string.
       String strNetworkType = "";
       // Only a connected active network counts; otherwise the fixed string in the last else is
       // returned.
       ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
       if ((networkInfo != null) && (networkInfo.isConnected()))
       {
         // Type names are compared case-insensitively; any name other than WIFI or MOBILE yields
         // an empty string.
         String typeName = networkInfo.getTypeName();
         if (typeName.equalsIgnoreCase("WIFI"))
           strNetworkType = "wifi";
         else if (typeName.equalsIgnoreCase("MOBILE"))
         {
           // A mobile link with a default proxy host set is labelled wap without checking its
           // subtype.
           if (!TextUtils.isEmpty(Proxy.getDefaultHost()))
           {
             strNetworkType = "wap";
           }
           else 
           {
                 TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                 boolean is3G = false;
                 // EVDO_0, EVDO_A, EVDO_B, HSDPA, HSPA, HSUPA, HSPAP, UMTS, EHRPD and LTE count as
                 // 3G; GPRS, EDGE, CDMA, 1xRTT, IDEN, unknown and unlisted subtypes fall to 2G.
                 switch (telephonyManager.getNetworkType())
                 {
                     case TelephonyManager.NETWORK_TYPE_1xRTT: 
                        is3G = false; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_CDMA: 
                        is3G = false; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_EDGE: 
                        is3G = false; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_EVDO_0: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_EVDO_A: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_GPRS: 
                        is3G = false; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_HSDPA: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_HSPA: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_HSUPA: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_UMTS: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_EHRPD: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_EVDO_B: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_HSPAP: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_IDEN: 
                        is3G = false; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_LTE: 
                        is3G = true; 
                        break;
                     case TelephonyManager.NETWORK_TYPE_UNKNOWN: 
                        is3G = false; 
                        break;
                     default:
                        is3G = false;
                        break;
                 }

                 if (is3G)
                   strNetworkType = "3G";
                 else
                   strNetworkType = "2G";
        	   }
           }
         else
           strNetworkType = "";
         }
       else
         strNetworkType = "\u65E0\u7F51\u7EDC";
       return strNetworkType;
    }
	
}
