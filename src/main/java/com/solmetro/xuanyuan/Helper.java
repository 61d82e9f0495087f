/*
 * Static bridge between the Unity game and Android. It reports device, network and memory details,
 * shows update dialogs, starts an APK install and drives a voice-chat SDK, passing results back
 * through UnitySendMessage to the object "Main" and its "Message" method. Methods that use system
 * services or show UI go through the static mActivity, so setActivity must run first. The audio
 * methods use mVoiceChatSDK, which only initChatSdk assigns. Dialogs are built inside
 * runOnUiThread, so callers on other threads can request them.
 */
package com.solmetro.xuanyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

import net.lanralor.voicechatsdk.DownloadCallback;
import net.lanralor.voicechatsdk.VoiceChatSDK;
import net.lanralor.voicechatsdk.VoiceDataCallback;

public class Helper {
	/**
	 * Shared by every method that needs system services or UI, and null until setActivity is
	 * called.
	 */
	static Activity mActivity;
	private static VoiceChatSDK mVoiceChatSDK;

	public static void setActivity(Activity activity) {
		Log.d("Helper", "------------------------ setActivity --------------------");
		mActivity = activity;
	}
	public static void alertUpdate(final String title, final String msg) {
		Log.d("Helper", "------------------------ alterUpdate --------------------");
		// Both buttons dismiss the dialog and send "update" to Unity, so the game gets the same
		// message whichever one is pressed.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UnityPlayer.UnitySendMessage("Main", "Message", "update");
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UnityPlayer.UnitySendMessage("Main", "Message", "update");
					}
				});
				builder.show();
			}
		});
	}
	
	public static void installApk(String filename) {
		Log.d("Helper", "------------------------ installApk --------------------");
		File apkfile = new File(filename);
		// A missing file ends the call with no feedback to the caller.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mActivity.startActivity(i);
	}
	
	public static boolean wifi() {
		return true; 
	}
	
	public static String model() {
		Log.d("Helper", android.os.Build.MODEL);
		return android.os.Build.MODEL;
	}
	
	public static int channel() {
		// channel, subchannel and platformId are all delegated to PlatformHelper.
		return PlatformHelper.channel();
	}
	
	public static int subchannel() {
		return PlatformHelper.subchannel();
	}
	
	public static String terminal() {
		// Unlike model(), this replaces a null or blank model name with "unknow".
		return getMobileModel();
	}
	public static int netsp() {
		// Returns getNetworkType's code, where 10 covers Wi-Fi, no active network and any unlisted
		// case.
		return getNetworkType();
	}
	public static int platformId() {
		return PlatformHelper.platformId();
	}
	public static int opersys() {
		return 2;
	}

	public static boolean sdCardExist() {
		Log.d("Helper", "------------------------ sdCardExist --------------------");
	    // Only the MEDIA_MOUNTED state counts, so read-only or unmounted storage returns false.
	    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static String sdCardPath() {
		Log.d("Helper", "------------------------ sdCardPath --------------------");
	    return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	
	public static long getAvailMemory()
    {
		// Reports the free system memory in bytes as ActivityManager sees it, not this app's heap.
		android.app.ActivityManager am=(android.app.ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
	    android.app.ActivityManager.MemoryInfo mi=new android.app.ActivityManager.MemoryInfo(); 
	    am.getMemoryInfo(mi);
	    return mi.availMem;
    }
	
	public static long getCurrentAppUsageMemory() {
    	// Heap the VM has reserved minus its free part, which is the number of bytes in use. For
    	// example, 64 MB total and 16 MB free gives 48 MB.
    	return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }
	
	//显示更新提示框
	  public void showUpdateDialog(final String msg,
			  final String confirmStr,
			  final String cancelStr,final String url,final boolean exitGame) {
	    	mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(msg);
					builder.setPositiveButton(confirmStr, 
				    		new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog,
				    				int which) {
				    					// The confirm button opens url with a view intent and then
				    					// ends the process with System.exit(-1) right after
				    					// startActivity returns.
				    					Intent intent=new Intent();
				    					intent.setAction(Intent.ACTION_VIEW);
				    					Uri contentUrl = Uri.parse(url);
				    					intent.setData(contentUrl);
				    					mActivity.startActivity(intent);
										System.exit(-1);
								}
							});
					
				    builder.setNegativeButton(cancelStr,
				    new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {	
											// When exitGame is false Unity receives "cancel_update"
											// and the game keeps running.
											if(exitGame)
											{
												System.exit(-1);
											}
											else
											{
												UnityPlayer.UnitySendMessage("Main", "Message", "cancel_update");
											}
						}
					});
			    	    AlertDialog dialog=builder.create();
			    	    // Not cancelable, so the back key and taps outside cannot close it; the
			    	    // user must choose one of the two buttons.
			    	    dialog.setCancelable(false);
			    	    dialog.show();
		       }
		    });
	    }
	  
	
	
	private static String getMobileModel() {
		String mobileModel = android.os.Build.MODEL;
		// The model string is trimmed only for the emptiness test, and the returned value is
		// untrimmed.
		if (mobileModel == null || mobileModel.trim().equals("")) {
			mobileModel = "unknow";
		}
		return mobileModel;
	}
	
	//获取手机号码 
	  public static String getPhoneNum(){ 
		  TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE); 
		  String strPhoneNum = tm.getLine1Number(); 
		  // A null number becomes "", so callers never receive null.
		  if(null == strPhoneNum){ 
		   strPhoneNum = ""; 
		  } 
		  return strPhoneNum; 
	 }
	  // 根据SIM卡获取 当前运营商 
	// 移动营运商  1 
	// 联通  2 
	// 电信  3 
	// 没有SIM卡  -1 
	  public static int getProvidersType(){ 
		  TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE); 
		  // getSubscriberId gives the IMSI. A null value is treated as no SIM and yields -1.
		  String imsi = tm.getSubscriberId();
		  int result = 0; 
		  // The prefixes are checked with separate ifs, but at most one can match because all are
		  // five characters and differ. An IMSI matching none keeps 0, and "46001..." gives 2.
		  if( imsi != null ){ 
			  result = 0; 
			  // 判断是中国移动 
			  if(imsi.startsWith("46000")){ 
				  result = 1; 
			  } 
			  // 中国移动 
			  if(imsi.startsWith("46002")){ 
				  result = 1; 
			  } 
			  // 中国联通 
			  if(imsi.startsWith("46001")){ 
				  result = 2; 
			  } 
			  // 中国电信 
			  if(imsi.startsWith("46003")) 
			  {
				  result = 3; 
			  } 
		  } 
		  else //no sim card 
		  { 
			  result =-1; 
		  } 
	 
	    return result;
	  }  
	  // 根据网络制式和运营商返回网络类型，默认 10 
	  public static int getNetworkType(){ 
	  	int result = 10; 
	     ConnectivityManager connectMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 
	     NetworkInfo info = connectMgr.getActiveNetworkInfo(); 
	     if(info != null){ 
	   	   // Only Wi-Fi and mobile types are examined, so any other active type keeps 10.
	   	   int iNetType = info.getType(); //网络类型  0:2G/3G  1:wifi 
	   	   int iProvider = getProvidersType();              //运营商 
	   	   if( iNetType == ConnectivityManager.TYPE_WIFI){ 
	   	    //wifi类型暂用 wlan 
	   	    result = 10; 
	   	   } 
	   	   else if( iNetType == ConnectivityManager.TYPE_MOBILE ){ 
	   	     // Trace: an EDGE connection gives 1 when getProvidersType returns 1, gives 3 when it
	   	     // returns 2, and stays 10 for any other value. HSPA gives 6 regardless of carrier,
	   	     // and an unlisted subtype stays 10.
	   	     switch (info.getSubtype()) { 
	   	         case TelephonyManager.NETWORK_TYPE_GPRS: 
	   	         case TelephonyManager.NETWORK_TYPE_EDGE: 
	   	             //中国移动 
	   	        	 if ( iProvider == 1 ){ 
	   	              result = 1;  
	   	             } 
	   	             //中国联通 
		   	       	 else if( iProvider == 2 ){ 
		   	       		result = 3; 
		   	       	 } 
	   	             break; 
	   	         case TelephonyManager.NETWORK_TYPE_UMTS: 
	   	         case TelephonyManager.NETWORK_TYPE_HSDPA: 
	   	         case TelephonyManager.NETWORK_TYPE_HSPA: 
	   	        	 result = 6; 
	   	             break; 
	   	         case TelephonyManager.NETWORK_TYPE_CDMA: 
	   	        	 result = 2; 
	   	             break; 
	   	         case TelephonyManager.NETWORK_TYPE_EVDO_0: 
	   	         case TelephonyManager.NETWORK_TYPE_EVDO_A: 
	   	         case TelephonyManager.NETWORK_TYPE_EVDO_B: 
	   	        	 result = 5; 
	   	             break; 
	   	         default:
	   	        	 break; 
	   	       } 
	   	     } 
	     } 
	      return result;
	  }
	  public static String getIMEI()
	  {
		  TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE); 
		  // A null device id becomes "".
		  String strDevId = tm.getDeviceId();
		  if( strDevId == null)
		  {
			  strDevId = "";
		  }
		  return strDevId;
	  }
	 /**
				* 判断手机SIM卡运营商
			 * 
			 * @return 0–其他 1–移动 2-电信  3-联通
			 */
			private static int getMobileType() {
				int mType = 0;
				TelephonyManager mPhoneManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
				String simOperator = mPhoneManager.getSimOperator();
				// Compares the whole SIM operator string, not a prefix. It numbers carriers
				// differently from getProvidersType: "46001" maps to 3 here and to 2 there, and
				// "46003" maps to 2 here and to 3 there.
				if (simOperator != null && simOperator.length() > 0) {
					if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
						mType = 1;
					} else if ("46001".equals(simOperator)) {
						mType = 3;
					} else if ("46003".equals(simOperator)) {
						mType = 2;
					}
				}
				return mType;
	 	}

	private long getAvailStorage() {//单位为字节
		String storageState = Environment.getExternalStorageState();
		long size=0;
		// Returns 0 when external storage is not mounted.
		if(Environment.MEDIA_MOUNTED.equals(storageState)){
		File storageBaseDirectory = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(storageBaseDirectory.getPath());
		 long blockSize = stat.getBlockSize();
		 long totalBlocks = stat.getBlockCount();
		 long availableBlocks = stat.getAvailableBlocks();
		 // Free bytes are block size times available blocks, e.g. 4096 × 250000 = 1,024,000,000.
		 size=blockSize* availableBlocks;
		}
		return size;
	}

	public static void initChatSdk(String serverUrl){
		// Gets the SDK instance and registers the recording callback, so this must precede every
		// other audio method.
		mVoiceChatSDK = VoiceChatSDK.getInstance(mActivity);
		mVoiceChatSDK.setVoiceDataCallBack(new VoiceDataCallback() {

			@Override
			public void onRecordFinish(byte[] data, int seconds, String filepath) {
				Log.i("Helper","onRecordFinish, data.length="+data.length+", seconds="+seconds+",filepath="+filepath);

				// Sent as "audio::<filepath>::<seconds>", e.g. "audio::/sdcard/a.amr::5" for 5
				// seconds.
				String param = "audio::"+filepath+"::"+seconds;

				Log.i("Helper","param="+param);
				UnityPlayer.UnitySendMessage("Main", "Message", param);
			}


		});
	}

	public static void startRecordAudio(int maxTime){
		Log.i("Helper","startRecordAudio");
		// maxTime is multiplied by 1000 before reaching the SDK, so 60 is passed as 60000.
		mVoiceChatSDK.startRecording(maxTime*1000);
	}

	public static void stopRecordAudio(){
		Log.i("Helper","stopRecordAudio");
		mVoiceChatSDK.stopRecording();
	}

	public static void startDownloadAudio(String url){
		Log.i("Helper","startDownloadAudio");
		// Each outcome is sent to Unity as "AudioDownloadFail::<message>" or
		// "AudioDownloadSuccess::<filepath>".
		mVoiceChatSDK.download(url, new DownloadCallback() {
             
             @Override
             public void onError(String message) {
                 String param = "AudioDownloadFail::"+message;
                 UnityPlayer.UnitySendMessage("Main", "Message", param);
             }
             
             @Override
             public void onSuccess(String filepath) {
            	 String param = "AudioDownloadSuccess::"+filepath;
                 UnityPlayer.UnitySendMessage("Main", "Message", param); 
             }

             
         });
	}
	
	public static void startPlayAudio(String filepath){
		try {
			// Passes null as the second argument. An IOException is only printed, so Unity gets no
			// failure message.
			mVoiceChatSDK.playMediaFile(filepath, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void stopPlayAudio(){
		mVoiceChatSDK.stopPlaying();
	}

	public static void clearCache(){
		Log.i("Helper","clearCache");
		mVoiceChatSDK.clearCache();
	}
	
	/**
	 * Enabling and disabling playback are passed straight through to the SDK.
	 */
	public static void setAudioPlayEnable(){
		mVoiceChatSDK.setAudioPlayEnable();
	}
	
	public static void setAudioPlayDisable(){
		mVoiceChatSDK.setAudioPlayDisable();
	}


}
