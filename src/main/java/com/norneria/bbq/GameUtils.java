/*
 * Singleton of helpers the game calls for device and build facts: MAC address, phone model, the
 * env and channel strings from resources, a bit-coded network state and the app's own signature.
 * It also opens URLs, requests the intro video through GameThread's flag and can hand an APK to
 * the system installer. Most helpers reach Android services through Game.getInstance(), so the
 * Game activity must already be created. Failures are logged and turned into empty strings, "0" or
 * null instead of being thrown.
 */
package com.norneria.bbq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class GameUtils {
	private static final String TAG = "cocos2dx java GameUtils";
	
	/**
	 * Volatile with double-checked locking in getInstance, so only one instance is created even
	 * under concurrent first calls.
	 */
	private static volatile GameUtils uniqueInstance = null;

	public static GameUtils getInstance() {
		Log.d(TAG, "getInstance");
		if (uniqueInstance == null) {
			synchronized (GameUtils.class) {
				if (uniqueInstance == null){
					uniqueInstance = new GameUtils();
				}
			}
		}
		return uniqueInstance;
	}
	
	
    public void openWebView(final String url) {  
		// Posted to the UI thread because it starts an activity; ACTION_VIEW lets the system pick
		// an app for the URL.
		Game.getInstance().runOnUiThread(new Runnable() {  
			public void run() {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
				Game.getInstance().startActivity(it);  
		}});
    } 

	public void playVideo() {
		// Only raises the flag; GameThread launches the video on its next cycle.
		GameThread.videoActivation = true;
	}

    public String getPhoneMac()
    {
    	String mac = "";
    	try
    	{		
	    	WifiManager wifi = (WifiManager)Game.getInstance().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
    	}catch(Exception e){
    		// On any failure the caller gets the empty string set above.
    		Log.d(TAG, "getPhoneMac Exception: " + e);
    	}
		
		return mac;

    }
    
    public String getEnv()
    {
    	String env = "";
    	try
    	{		
	    	env = Game.getInstance().getResources().getString(R.string.app_env);
    	}catch(Exception e){
    		Log.d(TAG, "getEnv Exception: " + e);
    	}
		
		return env;
    }
    
    public String getPhoneModel()
    {
		// Brand and model are joined with no separator.
		return Build.BRAND+Build.MODEL;
    }
    
    public String getChannel()
    {
    	String channel = "";
    	try
    	{		
	    	 channel = Game.getInstance().getResources().getString(R.string.app_channel);
    	}catch(Exception e){
    		Log.d(TAG, "getChannel Exception: " + e);
    	}
		return channel;

    }
    
    /**
     * Returns the bit sum as a decimal string, or "0" if any lookup throws.
     */
    public String getNetworkState()
    {
    	String strRet="0";
		try{
	       ConnectivityManager connectivityManager = (ConnectivityManager) Game.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);  
	       boolean netState = false;  
	       
	       // No active network leaves bit 1 clear.
	       if (connectivityManager.getActiveNetworkInfo() != null)
		       netState = connectivityManager.getActiveNetworkInfo().isAvailable(); 
	       boolean mobileState = false;  
	       boolean wifiState = false;  
	       
	       if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
	       {	
		       NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();  
		       if(mobile==NetworkInfo.State.CONNECTED||mobile==NetworkInfo.State.CONNECTING)  
		    	   mobileState = true;
		       
	       }
	       // Not null-checked like the mobile lookup; a null result throws and the method returns
	       // "0".
	       NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
	       if(wifi==NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING)  
	    	   wifiState = true;
	       
	       // bit flags: 1 = network available, 2 = mobile, 4 = wifi
	       int state = 0;

	       if(netState)
	    	   state += 1;
	       if(mobileState)
	    	   state += 2;
	       if(wifiState)
	    	   state += 4;
	       
	       // Example: network available and wifi connected but no mobile gives 1 + 4, returned as
	       // "5".
	       strRet = String.valueOf(state);
		}catch(Exception e){
			e.printStackTrace();
		}
		return strRet;
    }
    
    //安装一个APK文件
    private int installApk(String apkFile) {
    	// Result codes: 0 installer launched, 1 file missing, 3 chmod failed or any exception.
    	int nRet = 3;
    	File apk = new File(apkFile);
    	
    	if (!apk.exists()) {
    		nRet = 1;
    	} else {
	    	try {
	    		// Waits for chmod to finish and only proceeds if it exits with 0.
	    		Process p = Runtime.getRuntime().exec("chmod 777 " + apkFile);
				int state = p.waitFor();
				if (state == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Added so the installer runs in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					Game.getInstance().startActivity(intent);
					nRet = 0;
				} else {
					nRet = 3;
				}
	    	} catch (Exception e) {
	    	}
    	}
    	
        return nRet;
    }
    
    /**
     * Scans every installed package for this app's name and returns its first signature as a char
     * string, or null if none matches.
     */
    public String getSign () {
    	String sign = null;
    	Context context = Game.getInstance();
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        while (iter.hasNext()) {
            PackageInfo packageInfo = iter.next();
            String packageName = packageInfo.packageName;
            
            if (packageName.equals(context.getPackageName())) {
            	sign = packageInfo.signatures[0].toCharsString();
            	break;
            }
        }
    	return sign;
    }

}
