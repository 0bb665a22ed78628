/*
 * Collects unrelated static helpers: unit and size conversions, device and app version queries,
 * network type detection, a form POST over Apache HttpClient, a shake animation and a share
 * chooser. The helpers share no state with each other. Only postForm uses outside state, the
 * cookie store held by CookieStoreHolder, so its requests send and update the same cookies as
 * other code using that holder.
 */
package com.mivaro.mobile.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.upload.CookieStoreHolder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * @功能描述 <u>通用工具类</u>
 */
public final class CommonUtils {

	/**
	 * 渠道号数组
	 */
	public static final String[] CHANNELS = {" ", "91zhushou", "google play",
		"anzhi", "anzhuo", "huawei zhihuiyun", "liantongwoshangdian", "storage", "outlet",
		"xiaomi", "yigouwangzhan", "yingyonghui", "tcl", "huawei", "zte"};

	/**
	 * 默认的渠道号
	 */
	public static final String DEFAULT_CHANNEL = CHANNELS[0];

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative values; at
		// density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 获取手机系统版本
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 替换图片地址里面指定的参数，如${imgSize}
	 */
	public static String replaceImageSize(int imgType, String imgURL) {
		// An imgType outside 1 to 4 leaves this empty, so the placeholder is removed rather than
		// filled.
		String result = "";
		switch (imgType) {
			case 1:
				result = "78x78";
				break;
			case 2:
				result = "120x90";
				break;
			case 3:
				result = "120x120";
				break;
			case 4:
				result = "800x600";
				break;
		}
		// Every occurrence is replaced; with imgType 2, "a/${imgSize}.jpg" becomes "a/120x90.jpg".
		return imgURL.replace("${imgSize}", result);
	}

	/**
	 * format memory to human readable string
	 */
	public static String formatMegabytes(long mem) {
		DecimalFormat df = new DecimalFormat("#0");
		// The integer division runs before formatting, so fractions are dropped: 1,572,864 bytes
		// (1.5 MiB) gives "1", and anything under 1 MiB gives "0".
		return df.format(mem / (1024 * 1024));
	}

	/**
	 * 获取当前网络链接类型，具体数值为wifi、wap、其他移动接入点名称或null
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when the connectivity service or an active network is missing.
		if (connMgr == null) {
			return null;
		}
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return null;
		}
		// Wi-Fi gives "wifi". Mobile gives the lowercased extra info, with the four listed wap
		// names collapsed to "wap", or null when there is no extra info. Any other network type
		// gives null.
		String type = activeNetInfo.getTypeName().toLowerCase();
		if (type.equals("wifi")) {
			//wifi
		} else if (type.equals("mobile")) {
			//wap接入点统一为wap，其他接入点名称原样返回
			String extraInfo = activeNetInfo.getExtraInfo();
			type = extraInfo == null ? null : extraInfo.toLowerCase();
			if (type != null && type.equals("cmwap")) {
				type = "wap";
			} else if (type != null && type.equals("3gwap")) {
				type = "wap";
			} else if (type != null && type.equals("uniwap")) {
				type = "wap";
			} else if (type != null && type.equals("ctwap")) {
				type = "wap";
			}
		} else {
			type = null;
		}
		return type;
	}

	/**
	 * FORM方式POST请求
	 *
	 * @param charset  编码
	 * @return 如果返回空，为请求异常
	 * @throws org.apache.http.client.ClientProtocolException
	 * @throws java.io.IOException
	 */
	public static String postForm(String url, Map paramMap, String charset)
		throws ClientProtocolException, IOException {
		// Keys and values must be Strings; any other type throws ClassCastException at the casts
		// below.
		List<NameValuePair> listNameValuePair = new ArrayList<NameValuePair>();
		if (paramMap != null && !paramMap.isEmpty()) {
			Set set = paramMap.entrySet();
			Iterator iterator = set.iterator();
			Map.Entry mapEntry;
			while (iterator.hasNext()) {
				mapEntry = (Map.Entry) iterator.next();
				listNameValuePair.add(new BasicNameValuePair(
					(String) mapEntry.getKey(), (String) mapEntry.getValue()));
			}
		}
		// A null or empty map sends an empty form body.
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(listNameValuePair,
			charset);
		HttpPost method = new HttpPost(url);
		method.setEntity(formEntity);
		DefaultHttpClient client = new DefaultHttpClient();

		final CookieStore cookieStore = CookieStoreHolder.getCookieStore();
		// Using the holder's store keeps cookies set by the server for later requests made through
		// it.
		client.setCookieStore(cookieStore);
		try {
			HttpResponse response = client.execute(method);
			// Any status other than 200 gives null without reading the body.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 返回码以e结尾时直接返回返回码
				Header retCode = response.getFirstHeader("SNRetCode");
				if (retCode != null) {
					String code = retCode.getValue().toLowerCase();
					// A SNRetCode header whose lowercased value ends in "e" is returned in place
					// of the body, so callers must tell such a code apart from normal content.
					if (code.endsWith("e")) {
						return code;
					}
				}
				return EntityUtils.toString(response.getEntity(), charset);
			}
			return null;
		} finally {
			// Each call builds a fresh client, and shutting its connection manager in finally
			// releases the connection on every path, including the early returns and thrown IO
			// errors.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 晃动控件：左右晃动
	 *
	 * @param context 上下文对象
	 * @param view    控件
	 */
	public static void shakeView(Context context, View view) {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_left_right);
		view.startAnimation(shake);
	}

	/**
	 * 调用分享框 分享内容
	 */
	public static void shareImage(final Context context, final String shareContent, Bitmap bitmap) {
		// The context must be an Activity: the cast fails otherwise, and the chooser is started
		// for a result with request code 2.
		Activity activity = (Activity) context;
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		if (bitmap == null) {
			shareIntent.setType("text/plain");
		} else {
			//分享图片
			shareIntent.setType("image/*");
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
			if (path != null) {
				Uri imageUri = Uri.parse(path);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			}
		}
		//主题
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
		//文本内容
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
		//短信内容
		shareIntent.putExtra("sms_body", shareContent);
		activity.startActivityForResult(Intent.createChooser(shareIntent, context.getString(R.string.share_choose_application)), 2);
	}

	/**
	 * 获取手机型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersionName(Context context) {
		String appVersionName = "";
		try {

			String packageName = context.getPackageName();
			appVersionName = context.getPackageManager()
				.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// 不需要处理异常
		}
		// Falls back to the empty string when the package lookup fails.
		return appVersionName;
	}

	/**
	 * 获取当前系统的版本号
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
