/*
 * Collects independent static helpers: email and password checks, network tests, toast and log
 * output, SHA-512 hashing, a signature base string built from app resources, and a shared progress
 * dialog. It also round-trips ObjectViewCamOnline lists through JSON, converts dp and px, strips
 * accents, and formats epoch-millisecond and money strings. Only progressShow and progressDismiss
 * share state, through the static dialog field.
 */
package com.velmedex.cloudcamera.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.viewonline.object.ObjectViewCamOnline;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * check email is correct format.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * check password is correct format.
	 */
	public final static boolean checkPass(CharSequence password) {
		if (TextUtils.isEmpty(password)) {
			return false;
		}
		// Only the length is checked: six or more characters pass, so "abc12" fails and "abcdef"
		// passes.
		if(password.length() >= 6){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Check Internet connection, It include check WIFI, MOBILE
	 * 
	 * @return boolean
	 */

	public static boolean hasConnection(final Context context) {
		if (context == null) {
			return false;
		}

		// Wi-Fi is tested first, then mobile, then whatever network is active, so any one
		// connected network returns true.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * show a Toast message.
	 * @param message the string need show
	 */
	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void printLog(String tag, String msg) {
		Log.d(tag,msg);
	}

	 public static String get_SHA_512_Secure(String message, String salt) {
	        String result = null ;
	        try {
	            MessageDigest digest = MessageDigest.getInstance("SHA-512");
	            // The salt is fed to the digest before the message, so the hash covers the salt
	            // followed by the message, both as UTF-8 bytes.
	            digest.update(salt.getBytes("UTF-8"));
	            byte[] bytes = digest.digest(message.getBytes("UTF-8"));
	            StringBuilder sb = new StringBuilder();
	            for(int i=0; i< bytes.length ;i++){
	                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1
	                // to keep a zero pad. For example, byte 0x0a gives 266, then "10a", then "0a",
	                // so the 64 digest bytes become 128 hex characters.
	                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
	            }
	            result = sb.toString();
	            
	        } catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	        // The result stays null if SHA-512 or UTF-8 is unavailable.
	        return result ;
	    }

	 
	/**
	 * Joins the appCode resource, time, username, phone and the secretKey resource with & in that
	 * fixed order. For example, time "100", user "u" and phone "9" give appCode&100&u&9&secretKey.
	 */
	public static String createBeforeSignature(String time, String username,  String phone) {
			return CloudCamAplication.getAppContext().getResources().getString(R.string.appCode) + "&"
					+ time + "&" + username + "&" + phone + "&"
					+ CloudCamAplication.getAppContext().getResources().getString(R.string.secretKey);
	}
	public static String getDeviceID(Context context) {

		return Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * One dialog is shared by all activities. progressShow creates a new one only when none is
	 * showing, and progressDismiss closes and releases it.
	 */
	static ProgressDialog dialog;

	public static void progressShow(Activity mActivity){
		// A dialog that is still showing is reused, so repeated calls do not stack dialogs.
		if (dialog == null || !dialog.isShowing()) {
			dialog = ProgressDialog.show(mActivity, "", "Loading...",true);
		}
	}
	public static void progressDismiss(){
		if(dialog !=null && dialog.isShowing()){
			dialog.dismiss();
		}
		// The field is cleared even when nothing was showing, so the next progressShow builds a
		// fresh dialog.
		dialog = null;
	}

	public static String saveJsonStringFromListCam(List<ObjectViewCamOnline> list) {
		Gson gson = new Gson();
		// The TypeToken gives Gson the element type of the list. The resulting JSON array text is
		// what getListCamFromString reads back.
		JsonElement element = gson.toJsonTree(list,
				new TypeToken<List<ObjectViewCamOnline>>() {
				}.getType());

		return  element.toString();
	}

	/**
	 * Reverses saveJsonStringFromListCam. Parsing throws for text that is not a JSON array, and an
	 * empty array yields an empty list.
	 */
	public static List<ObjectViewCamOnline> getListCamFromString(String jsonArray) {

		// Converting the JSON string to JSON Array
		JsonArray arry = new JsonParser().parse(jsonArray).getAsJsonArray();

		List<ObjectViewCamOnline> listCames = new ArrayList<>();

		// Looping through each object inside the Array
		for (int i=0;i<arry.size();i++) {

			JsonElement data = arry.get(i);

			// Pretty printing affects only output, so it has no effect on this per-element parse.
			ObjectViewCamOnline object = new GsonBuilder().setPrettyPrinting().create().fromJson(data,ObjectViewCamOnline.class);

			listCames.add(object);

		}
		return listCames;
	}

	public static int dpToPx(Context context, int dp) {
		// Scales by physical horizontal xdpi over the 160 baseline, not by logical density, so on
		// a 320 xdpi screen 10 dp becomes 20 px. pxToDp divides by the same ratio.
		return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	public static int pxToDp(Context context, int px) {
		return Math.round(px	/ (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	public static Boolean isNetworkAvailable(Context context) {
		// A null context reports the network as available here, while hasConnection reports false
		// for the same case.
		if (context == null) {
			return true;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	public static String unAccent(String s) {
		// NFD splits a letter such as é into e plus a combining mark, which the pattern strips. Đ
		// and đ do not decompose, so they are replaced explicitly.
		String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
		Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		return pattern.matcher(temp).replaceAll("").replaceAll("Đ", "D")
				.replace("đ", "d");
	}
	public static String convertTime(String time){
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		// The string must hold epoch milliseconds, or NumberFormatException is thrown. The date
		// shown is in the device's default time zone, and convertTimeHour follows the same rules.
		cal.setTimeInMillis(Long.parseLong(time));
		String date = DateFormat.format("dd/MM/yyyy", cal).toString();
		return date;
	}
	public static String convertTimeHour(String time){
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(Long.parseLong(time));
		String date = DateFormat.format("HH:mm dd/MM/yyyy", cal).toString();
		return date;
	}

	public static String getStringMoney(String tien) {

		// Everything from the last dot on is dropped, then %,.0f groups thousands with the default
		// locale's separator. For example, "1234567.89" becomes "1234567" and then "1,234,567" in
		// an English locale.
		if (tien.contains(".")) {
			tien = tien.substring(0, tien.lastIndexOf("."));
		}

		Double num = Double.parseDouble(tien);
		String result = String.format("%,.0f", num);


		return result;
	}
}
