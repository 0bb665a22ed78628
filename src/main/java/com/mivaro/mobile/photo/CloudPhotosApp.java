/*
 * Application object that holds state for the whole app: the static instance, the API client,
 * login preferences, screen metrics, image caches and loaders, and the current session. onCreate
 * fills all of these, so getters called before it return null or zero, and the preference methods
 * need userPrefs, which onCreate creates. Session data lives only in memory, while the saved name,
 * password and auto-login flag go through LoginPreferences.
 */
package com.mivaro.mobile.photo;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.api.impl.PhotoApiImpl;
import com.mivaro.mobile.photo.cache.ImageCache;
import com.mivaro.mobile.photo.cache.ImageLoader;
import com.mivaro.mobile.photo.cache.LocalImageLoader;
import com.mivaro.mobile.photo.cache.MemoryImageLoader;
import com.mivaro.mobile.photo.model.LoginPreferences;
import com.mivaro.mobile.photo.model.UserInfo;

public class CloudPhotosApp extends Application {

    private static CloudPhotosApp instance;

    /**
     * Counts logins while the process runs and is not persisted.
     */
    private int loginCount;
    private float density;
    private DisplayMetrics displayMetrics;
    private PhotoApi photoApi;
    private boolean forceUpdate;
    private ImageCache imageCache;
    private ImageLoader imageLoader;
    /**
     * The longer side of the screen, passed to MemoryImageLoader; on a 720x1280 screen it is 1280.
     */
    private int maxImageSize;
    private boolean uploadPending;
    private boolean downloading;
    private boolean ready; 
    private LoginPreferences userPrefs;
    private String sessionToken;
    private String userAccount;
    public LocalImageLoader thumbnailLoader;
    private String imei;
    private int screenHeight;
    private int screenWidth;
    private double scale;
    private PackageInfo packageInfo;
    private UserInfo userInfo;

    public CloudPhotosApp() {
        loginCount = 0;
    }

    public static CloudPhotosApp getInstance() {
        return instance;
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }

    public final boolean isUploadPending() {
        return uploadPending;
    }

    public final LocalImageLoader getThumbnailLoader() {
        return thumbnailLoader;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    public final void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public final void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public final ImageLoader getImageLoader() {
        return imageLoader;
    }

    public final void saveUsername(String username) {
        userPrefs.setLoginName(username);
    }

    public final void setRememberAccount(boolean remember) {
        userPrefs.setAutoLogin(remember);
    }

    public final void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void savePassword(String password) {
        userPrefs.setLoginPwd(password);
    }

    public final void setUploadPending(boolean uploadPending) {
        this.uploadPending = uploadPending;
    }

    public final boolean isForceUpdate() {
        return forceUpdate;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final String getImei() {
        return imei;
    }

    /**
     * Every BaseActivity and BaseTabActivity registers for this action, so each one that is alive
     * finishes.
     */
    public final void sendLoggedOutBroadcast() {
        sendBroadcast(new Intent("com.mivaro.mobile.photo.intent.action.LOGGED_OUT"));
    }

    public final PhotoApi getPhotoApi() {
        return photoApi;
    }

    public final int getLoginCount() {
        return loginCount;
    }

    public final void incrementLoginCount() {
        loginCount += 1;
    }

    public final String getUserAccount() {
        return userAccount;
    }

    /**
     * Both version getters need packageInfo, which onCreate sets only if the package lookup
     * succeeds.
     */
    public final int getVersionCode() {
        return packageInfo.versionCode;
    }

    public final String getVersionName() {
        return packageInfo.versionName;
    }

    public void onCreate()
    {
        super.onCreate();
        // The instance must be set before anything below that calls getInstance, including the
        // loaders built from it.
        instance = this;
        photoApi = new PhotoApiImpl();
        userPrefs = new LoginPreferences(this);
        displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        if(screenHeight > screenWidth)
            maxImageSize = screenHeight;
        else
            maxImageSize = screenWidth;
        // The string "phone" is the telephony service name, the same value as
        // Context.TELEPHONY_SERVICE.
        imei = ((TelephonyManager)getSystemService("phone")).getDeviceId();
        imageCache = ImageCache.create(this, "images");
        imageLoader = new MemoryImageLoader(instance, maxImageSize);
        imageLoader.setImageCache(imageCache);
        try
        {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Thumbnails are square, a quarter of the screen width on each side; a width of 720 gives
        // 180x180.
        thumbnailLoader = new LocalImageLoader(displayMetrics.widthPixels / 4, displayMetrics.widthPixels / 4);
    }

    public void onLowMemory()
    {
        // Only the network image cache is cleared here, and release also clears the thumbnail
        // cache.
        if(imageCache != null)
            imageCache.clear();
        super.onLowMemory();
    }

    /**
     * Empties the network image cache and the thumbnail loader's cache.
     */
    public final void release() {
        // There is no null check here, so release relies on onCreate having run.
        imageCache.clear();
        thumbnailLoader.clearCache();
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final String getSessionToken() {
        return sessionToken;
    }

    /**
     * Ends the session in memory only, so the saved username, password and auto-login flag are
     * kept.
     */
    public final void clearSession() {
        sessionToken = null;
        userAccount = null;
        userInfo = null;
    }

    public final void clearSessionAndForget() {
        sessionToken = null;
        userAccount = null;
        userInfo = null;
        // Also turns off auto-login in the preferences, though the saved name and password stay.
        setRememberAccount(false);
    }

    public final boolean isLoggedIn() {
        boolean loggedIn;
        // A null or empty token counts as logged out, so after clearSession this returns false.
        if (!TextUtils.isEmpty(sessionToken))
            loggedIn = true;
        else
            loggedIn = false;
        return loggedIn;
    }

    public final String getSavedUsername() {
        return userPrefs.getLoginName();
    }

    public final String getSavedPassword() {
        return userPrefs.getLoginPwd();
    }

    public final boolean isRememberAccount() {
        return userPrefs.isAutoLogin();
    }

    public final boolean isFirstLaunch() {
        return userPrefs.isFirstToApp();
    }

    public final void markFirstLaunchDone() {
        userPrefs.markFirstLaunchDone();
    }

    public final boolean isDownloading() {
        return downloading;
    }
}
