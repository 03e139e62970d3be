/*
 * Keeps notice bookkeeping in SharedPreferences and turns notice data into actions. The
 * "pref_key_notices" file maps each notice id, as a decimal string, to either a Boolean confirm
 * flag or a Long close option (-1, or an expiry in epoch milliseconds), and the confirm,
 * close-option and cleanup methods all read and rewrite that one map. Other files hold the saved
 * update time, the serialized update notice and the notice-count check time. Exposure windows come
 * from parsing a notice's start and end strings, and update or link handling picks the app store,
 * the market, the in-app browser or a plain VIEW intent.
 */
package com.nhn.android.navernotice;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import com.nhn.android.searchserviceapi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * NaverNotice관련 Utility 클래스이다.
 */
public class NaverNoticeUtil {

	/**
	 * 현재 저장된 공지 리스트의 지정된 capacity 만큼의 여유를 확보하기 위해 안쓰는 값을 지운다.
	 * 
	 * @param context
	 */
	private static void generatorNoticeListsCapaicty(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> allKeys = sp.getAll();
		int deleteKey = 0;
		// Only one entry, the one with the smallest numeric key, is removed per call, and only
		// when the map already holds 20 or more entries; with fewer entries nothing changes.
		if (allKeys.size() >= 20) {
			Iterator<?> iterSP = allKeys.entrySet().iterator();
			while (iterSP.hasNext()) {
				Map.Entry mapValue = (Map.Entry) iterSP.next();
				
				String tempKey = (String) mapValue.getKey();
				// Every key in this file must be a decimal int string; a non-numeric key makes
				// Integer.valueOf throw, and nothing here catches it.
				Integer integerKey = Integer.valueOf(tempKey);
				int intKey = integerKey.intValue();
				// deleteKey 0 means no key seen yet, so the first key is always taken and later
				// ones replace it only when smaller. Example: keys 12, 3, 7 give 12, then 3, then
				// stay 3.
				if(deleteKey==0 || deleteKey > intKey){
					deleteKey = intKey;
				}
				
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(String.valueOf(deleteKey));
			editor.commit();
		}
	}

	/**
	 * 공지를 확인했는지 여부를 어플리케이션 레벨에서 읽어온다.
	 * 
	 * @param context
	 */
	public static boolean isConfirmedNotice(Context context, int notice_id) {
		boolean returnValue = false;
		SharedPreferences sp = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		try {
			// A key that holds a Long close option instead of a Boolean makes getBoolean throw
			// ClassCastException; it is caught and the notice counts as not confirmed, the same as
			// a missing key.
			returnValue = sp.getBoolean(String.valueOf(notice_id), false);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * 공지를 확인했다면 공지 정보를 어플리케이션 레벨에 저장한다.
	 * 
	 * @param context
	 */
	public static void addConfirmedNotice(Context context, int notice_id, boolean isRead) {
		if (context == null) {
			return;
		}
		
		// Trimming runs before the put, so at 20 stored keys the smallest id is dropped and then
		// this id is written, even when this id was already present.
		generatorNoticeListsCapaicty(context);
		SharedPreferences sp = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(String.valueOf(notice_id), isRead);
		editor.commit();
	}

	/**
	 * 저장된 업데이트 시간을 반환한다.
	 * 
	 * @param context
	 */
	public static long getSavedUpdateTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		// 0 when no time has been saved yet.
		return sp.getLong("saved_updatetime", 0);
	}

	/**
	 * 업데이트 시간을 저장한다.
	 * 
	 * @param context
	 * @param time
	 */
	public static void setSavedUpdateTime(Context context, long time) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("saved_updatetime", time);
		editor.commit();
	}

	public static void saveUpdateNoticeInfo(Context context, NaverNoticeData naverUpdateInfo) {
		try {
			NaverNoticeData savedUpdateInfo = getSavedUpdateNoticeInfo(context);
			// A saved notice is replaced only by one with a higher numeric update version.
			// Example: saved "105" keeps out "105" and "104", but "106" is written. With nothing
			// saved or a null argument the check is skipped.
			if( (savedUpdateInfo != null) && (naverUpdateInfo != null)) 
			{
				// A version that does not parse as an int throws NumberFormatException, which the
				// catch below logs, so nothing is stored.
				if(Integer.parseInt(naverUpdateInfo.getUpdateVersion()) <= Integer.parseInt(savedUpdateInfo.getUpdateVersion()))
				{
					return;
				}
			}
			String updateInfoString = ObjectSerializer.serialize(naverUpdateInfo);
			SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("saved_updateinfo", updateInfoString);
			editor.commit();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public static NaverNoticeData getSavedUpdateNoticeInfo(Context context) {
		if (context == null) {
			return null;
		}
		NaverNoticeData naverUpdateInfo;
		try {
			SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
			String updateInfoString = sp.getString("saved_updateinfo", "");
			// Any exception while reading or deserializing the stored string is logged and turns
			// into null.
			naverUpdateInfo = (NaverNoticeData) ObjectSerializer.deserialize(updateInfoString);
			return naverUpdateInfo;
		} catch (Exception e) {
			
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 0 stands for no usable start time: a null notice, an empty date or time, or a string that
	 * does not parse all give 0, and both exposure checks treat 0 as invalid.
	 */
	public static long getStartTimeInLong(NaverNoticeData data) {
		if (data == null)
			return 0;

		String timeStr = makeTimeString(data.getExpsStartDate(), data.getExpsStartTime());
		return getTimeInLong(timeStr);
	}

	/**
	 * Same as the start time but built from the end date and time fields; 0 again means no usable
	 * time.
	 */
	public static long getEndTimeInLong(NaverNoticeData data) {
		if (data == null)
			return 0;

		String timeStr = makeTimeString(data.getExpsEndDate(), data.getExpsEndTime());
		return getTimeInLong(timeStr);
	}

	private static String makeTimeString(String date, String time) {
		// Returns null unless both parts are non-empty; parsing null then fails and getTimeInLong
		// yields 0.
		if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(date).append(" ").append(time);

		return sb.toString();
	}

	private static long getTimeInLong(String timeStr) {
		try {
			// The joined string must be a yyyy-MM-dd date, one space, and a 24-hour HH:mm time; it
			// is read in the device's default time zone, with a new formatter made per call.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sdf.parse(timeStr).getTime();
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		return 0;
	}

	public static boolean isNewNotice(Context activity, NaverNoticeData noticeDetail, long lastSeenTime) {
		try {

			// A notice is new only when both times parse, its end has not passed, and lastSeenTime
			// is strictly before its start. Example: start 2000, lastSeen 1000 and an end later
			// than now give true; lastSeen 2000 gives false. The start itself may still lie in the
			// future.
			Date currentTime = Calendar.getInstance().getTime();
			long currentTimeInLong = currentTime.getTime();
			
			long startTime = getStartTimeInLong(noticeDetail);
			long endTime = getEndTimeInLong(noticeDetail);
			
			if (startTime == 0 || endTime == 0) {
				return false;
			}
			
			if (endTime < currentTimeInLong) {
				return false;
			}
			
			if (lastSeenTime < startTime) {
				return true;
			} else {
				return false;
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return false;
	}
    public static boolean isValidNotice(NaverNoticeData noticeDetail) 
    {
        try {

            // Valid means the current time lies within start and end, both ends included; an
            // unparsable start or end makes the notice invalid.
            Date currentTime = Calendar.getInstance().getTime();
            long currentTimeInLong = currentTime.getTime();
            
            long startTime = getStartTimeInLong(noticeDetail);
            long endTime = getEndTimeInLong(noticeDetail);
            
            if (startTime == 0 || endTime == 0) {
                return false;
            }
            
            if (isBetween(startTime, endTime, currentTimeInLong)) {
                return true;
            } else {
                return false;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
	private static boolean isBetween(long startTime, long endTime, long timeToTest) 
	{ 
	    // Inclusive on both ends: a timeToTest equal to startTime or endTime counts as between.
	    return (timeToTest >= startTime && timeToTest <= endTime); 
	} 

	public static void showAlertDialog(String message, Context context, DialogInterface.OnClickListener confirmListener) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder( context );
		
        alertBuilder.setMessage( message );
        alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        
        alertBuilder.setPositiveButton( context.getResources().getString(R.string.notice_popup_ok), confirmListener);
            
		AlertDialog alertDialog = alertBuilder.create();
		// Any exception from showing the dialog is logged here instead of reaching the caller.
		try {
		    alertDialog.show();
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }
	
	public static void setSaveCloseOption (Context context, int noticeSeq, int timeNum ) {
		// -1 is stored unchanged and is what the promotion button passes for its never choice; any
		// other timeNum is a day count added to now and stored as epoch milliseconds. Example:
		// timeNum 7 stores now plus 7 days. The Long replaces any Boolean kept under the same
		// notice id.
		if(timeNum == -1) {
			setSaveCloseOption(context, String.valueOf(noticeSeq), -1);
		} else {
			Calendar cal = Calendar.getInstance() ;
			cal.add(Calendar.DATE, timeNum) ;
			setSaveCloseOption(context, String.valueOf(noticeSeq), cal.getTimeInMillis());			
		}
	}
	
	public static void removeEventSaveData (Context context, int noticeSeq) {
		// Acts only when the id holds a Boolean: a confirmed notice is turned into a -1 close
		// option, an unconfirmed one is just removed, and an existing Long close option is left
		// alone.
		if(isNoticeKey(context, noticeSeq) == true) {
			if(isConfirmedNotice(context, noticeSeq) == true) {
				removeConfirmNotice(context, noticeSeq);
				setSaveCloseOption(context, noticeSeq,-1);
			} else {
				removeConfirmNotice(context, noticeSeq);
			}
		}
	} 
	
	/**
	 * Shares the notices file with the confirm flags, so the same id key switches from a Boolean
	 * to a Long value.
	 */
	private static void setSaveCloseOption( Context context, String key, long value ) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit() ;
		editor.putLong(key, value) ;
		editor.commit() ;
	}
	
	private static void removeConfirmNotice(Context context, int key) {
		SharedPreferences sp = context.getSharedPreferences( "pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit() ;
		editor.remove(String.valueOf(key)) ;
		editor.commit() ;	
	}
	public static long getSaveCloseOption (Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences( "pref_key_notices", Context.MODE_PRIVATE) ;
		long value = 0;
		try {
			// A missing key gives 0, and a key holding a Boolean confirm flag makes getLong throw
			// ClassCastException, which is logged and also gives 0.
			value = sp.getLong(key, 0) ;
		}
		catch(Exception e) {
			
			e.printStackTrace();
		}
		return value;
	}
	
	public static boolean isNoticeKey (Context context, int key) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> allKeys = sp.getAll();
		int intKey = 0 ;
		boolean value = false ;

		// Scans every entry because the answer depends on the value's type: true only for a
		// matching numeric key whose value is a Boolean, so ids holding a Long close option count
		// as absent.
		Iterator<?> iterSP = allKeys.entrySet().iterator();
		while (iterSP.hasNext()) {
			Map.Entry mapValue = (Map.Entry) iterSP.next();
			String tempKey = (String) mapValue.getKey();
			Integer integerKey = Integer.valueOf(tempKey);
			intKey = integerKey.intValue();
			Object o = mapValue.getValue() ;
			if(key == intKey && o instanceof Boolean) {
				value = true;
				break ;
			}
		}
		return value ;
	}

	public static long getNewNoticeCountUpdateTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		long value = sp.getLong("pref_key_notice_count_update", 0);
		// 0 means never set: the time is seeded to now minus 3 days (3*24*60*60*1000 = 259,200,000
		// ms) and saved, so later calls return that same value until it is set again.
		if(value == 0) {
			value = Calendar.getInstance().getTime().getTime() - 3*24*60*60*1000L;
			setNewNoticeCountUpdateTime(context, value);
		}
		return value;
	}

	public static void setNewNoticeCountUpdateTime(Context context, long value) {
		SharedPreferences sp = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("pref_key_notice_count_update", value);
		editor.commit();
	}
	
	public static void saveImportantBundleState(Bundle outState){
		// Copies the manager's static settings into the Bundle so restoreImportantBundleState can
		// put them back; the keys in both methods must match.
		if(outState != null){
			outState.putString("server_domain", NaverNoticeManager.sServerDomain);
			outState.putInt("intent_host_domain", NaverNoticeManager.sServerType);
			outState.putString("app_name", NaverNoticeManager.sAppCode);
			outState.putString("intent_user_agent", NaverNoticeManager.sNClicksUserAgent);
			outState.putString("intent_referer", NaverNoticeManager.sNClicksReferer);
			outState.putBoolean("is_test", NaverNoticeManager.sIsTest);
		}
	}
	
	public static void restoreImportantBundleState(Bundle savedInstanceState){
		if(savedInstanceState != null){
			// Absent keys come back as null, 0 or false and still overwrite the current static
			// values; a null Bundle leaves them untouched.
			NaverNoticeManager.sServerDomain = savedInstanceState.getString("server_domain");
			NaverNoticeManager.sServerType = savedInstanceState.getInt("intent_host_domain");
			NaverNoticeManager.sAppCode = savedInstanceState.getString("app_name");
			NaverNoticeManager.sNClicksUserAgent = savedInstanceState.getString("intent_user_agent");
			NaverNoticeManager.sNClicksReferer = savedInstanceState.getString("intent_referer");
			NaverNoticeManager.sIsTest = savedInstanceState.getBoolean("is_test");
		}
	}

    public static boolean isNaverAppStoreInstalled(Context context) 
    {
        boolean returnValue = false;
        try 
        {
            // A null context gives false, and a package that is not installed makes getPackageInfo
            // throw NameNotFoundException, which also gives false.
            if ( context != null) 
            {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo("com.nhn.android.appstore",
                        PackageManager.GET_META_DATA);

                if (packageInfo != null) 
                {
                    returnValue = true;
                } 
                else 
                {
                    returnValue = false;
                }
            }
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            returnValue = false;
        }

        return returnValue;
    }

    public static boolean isLatestVersion(Context context, NaverNoticeData data)
    {
        boolean ret = false;
        
        if ( context != null) 
        {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(  context.getPackageName(),
                                                                          0 );
                // The installed app counts as latest when its versionCode is at least the offered
                // update version. Example: 120 against "121" gives false, against "120" gives
                // true. A non-numeric update version throws NumberFormatException to the caller; a
                // null context gives false.
                int curCodeVersion = packageInfo.versionCode;
                
                int newCodeVersion = Integer.parseInt( data.getUpdateVersion() );
                
                if ( curCodeVersion < newCodeVersion )
                {
                    ret = false;
                }
                else
                {
                    ret = true;
                }
                
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        
        return ret;
    }
	/**
	 * 앱스토어 앱을 이용하여 업데이트하고, 불가능하면 업데이트 링크를 연다.
	 * 
	 * @param data
	 */
	public static void updateApp (Context context, NaverNoticeData data) {
		if ( context == null || data == null )
			return;
		
		// The app store route is tried first; when it declines or fails, the notice's link URL is
		// opened through showLink instead.
		if ( updateWithAppStoreApp(context, data) ) {
			return;
		}
		showLink(context, data.getLinkURL());		
	}
	
	private static boolean updateWithAppStoreApp(Context context, NaverNoticeData data) {
		if ( context == null || data == null ) return false;

		// This route needs the notice's AppStoreYN flag to be "Y" in any letter case and the app
		// store package to be installed.
		if ( "Y".equalsIgnoreCase(data.getAppStoreYN()) == false ) return false;

		if ( isNaverAppStoreInstalled(context) == false ) {
			return false;
		}

		try {
			// The URI is the fixed app store prefix followed by this app's own package name, and
			// the intent carries only that data URI.
			String marketUri = NaverNoticeUrls.APPSTORE_APP_URI_STR + context.getPackageName();
			Uri uri = Uri.parse(marketUri);
			Intent intent = new Intent();
			intent.setData(uri);

			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			
			e.printStackTrace();
			// Every failure returns false so that updateApp falls back to the link.
			return false;
		} catch (Exception e) {
			
			e.printStackTrace();
			return false;
		}
	}
	
    /**
     * 현재 Activity에서 습득한 Context를 이용하여 해당 link를 처리한다.
     * 
     * @param context
     *            처리를 위한 기반 Context
     * @param link
     *            링크 아이템 Url
     */
    public static void showLink(Context context, String link) 
    {
        if (link.startsWith("market://") || isMarketWeb(link)) 
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            
            try 
            {
                context.startActivity(intent);
            } 
            catch (Throwable e) 
            {
                e.printStackTrace();

                try 
                {
                    intent.setData(Uri.parse(link));
                    context.startActivity(intent);
                } 
                catch (Exception e1) 
                {
                    
                }
            }
        } 
        else 
        {      
            Intent intent;
            // Other http and https links open in the in-app NaverNoticeBrowser activity; every
            // remaining scheme gets a plain VIEW intent, and here a failed start is not caught.
            if ( URLUtil.isHttpUrl(link) || URLUtil.isHttpsUrl(link)  )
            {
                intent = new Intent(context, NaverNoticeBrowser.class);
                intent.setData(Uri.parse(link));
            }
            else
            {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
            }
            context.startActivity(intent);

        }
    }

    /**
     * <p>
     * market web인지 검사한다.
     * 
     * @param url
     * @return
     */
    private static boolean isMarketWeb(String url) {
        // Plain prefix match against the two https market constants; an http market link does not
        // match and is handled as an ordinary web link.
        return url.startsWith(NaverNoticeUrls.MARKET_HTTP_DEATILS_STARTS_WITH) || url.startsWith(NaverNoticeUrls.MARKET_HTTP_SEARCH_STARTS_WITH);
    }

	/** dp를 px로변환 */
	public static int dp2px(Context context, float dpIn) {
		try {
			// The dp value is scaled by the screen density and truncated toward zero. Example:
			// density 1.5 and 3 dp give 4.5, returned as 4; any failure returns 0.
			final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpIn,
					context.getApplicationContext().getResources().getDisplayMetrics());
			return (int) px;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return 0;
	}	
}
