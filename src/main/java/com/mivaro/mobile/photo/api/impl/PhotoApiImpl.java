/*
 * Implements PhotoApi by building a list of name/value form parameters for each call and passing
 * it to HttpApiClient. Most calls go through requestApi with an endpoint path. The
 * password-recovery calls use requestUrl with the ApiUrls.webapp base and a command name. Logout
 * reads the session from the shared CloudPhotosApp instance. Login encrypts its password payload
 * before sending.
 */
package com.mivaro.mobile.photo.api.impl;

import android.content.Context;
import android.os.Build;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.api.ApiUrls;
import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.net.HttpApiClient;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.DesCrypto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class PhotoApiImpl implements PhotoApi {
    /**
     * The application singleton, read for the current session id and version name.
     */
    private CloudPhotosApp app;
    /**
     * Every call made through this instance shares one client.
     */
    private HttpApiClient httpClient = new HttpApiClient();

    public PhotoApiImpl() {
        // The application singleton must already exist when this object is built, because logout
        // and checkUpgrade read it later.
        app = CloudPhotosApp.getInstance();
    }
    
    @Override
    public final ApiResponse logout() {
        List list = new ArrayList();
        // The session comes from the stored user info, not from a parameter, so logout only makes
        // sense after a successful login has filled it.
        list.add(new BasicNameValuePair("sessionId", app.getUserInfo().getSessionId()));
        // The boolean flag is true only here and in login, and false for every other endpoint.
        return httpClient.requestApi(list, "login/clientLogout", true);
    }
    
    @Override
    public final ApiResponse listAlbums(String userId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("column", "TIME"));
        list.add(new BasicNameValuePair("point", "DESC"));
        return this.httpClient.requestApi(list, "album/albumList", false);
    }

    @Override
    public final ApiResponse forgetPassword(String mobileFlag, String logonId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("storeId", "10052"));
        list.add(new BasicNameValuePair("mobileFlag", mobileFlag));
        list.add(new BasicNameValuePair("logonId", logonId));
        // This goes to the webapp base through requestUrl rather than to the album API, so the
        // last argument is a command name, not a path.
        return httpClient.requestUrl(list, ApiUrls.webapp, "SNmobileForgetPassword");
    }

    @Override
    public final ApiResponse listPhotos(String folderId, String userId, int pageSize, int currentPage) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("folderId", folderId));
        list.add(new BasicNameValuePair("column", "TIME"));
        list.add(new BasicNameValuePair("point", "DESC"));
        // Both paging values are sent as decimal text; for example, pageSize 20 and currentPage 3
        // become "20" and "3".
        list.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        list.add(new BasicNameValuePair("pageIndex", String.valueOf(currentPage)));
        return httpClient.requestApi(list, "album/photoList", false);
    }

    @Override
    public final ApiResponse login(String uid, String pwd, Context ctx) {
        // The password and client details are joined into one query-string-like text that is
        // encrypted as a whole. For example, password abc with version 2.1 gives
        // "logonPassword=abc&client=android&version=2.1" followed by the fixed appType and channel
        // fields.
        StringBuffer data = new StringBuffer();
        data.append("logonPassword=")
        	.append(pwd)
        	.append("&client=android&version=")
        	.append(CommonUtils.getAppVersionName(ctx))
        	.append("&appType=pan&channel=photovault");
        String encryptData = data.toString();
        try {
        	// DesCrypto encrypts the text with the given key, and the result is sent as the data
        	// parameter; only uid and the device fields travel outside it.
        	encryptData = DesCrypto.encryptWithKey("SNMTLogon", encryptData);
		} catch (Exception e) {
		}
        List list = new ArrayList();
        list.add(new BasicNameValuePair("uid", uid));
        list.add(new BasicNameValuePair("data", encryptData));
    	list.add(new BasicNameValuePair("logonType", "2"));
        // Spaces are removed from the device model, so "Nexus 5" is sent as "Nexus5".
        list.add(new BasicNameValuePair("mobilePattern", Build.MODEL.replaceAll(" ", "")));
        list.add(new BasicNameValuePair("mobileClientVersion", CommonUtils.getAppVersionName(ctx)));
        list.add(new BasicNameValuePair("mobileSystemVersion", CommonUtils.getSystemVersion()));
        return this.httpClient.requestApi(list, "login/albumLogon", true);
    }
    
    @Override
    public final ApiResponse createAlbum(String userId,String albumName, String pId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("pId", pId));
        list.add(new BasicNameValuePair("albumName", albumName));
        return httpClient.requestApi(list, "album/createAlbum", false);
    }
    
    @Override
    public final ApiResponse resetPassword(String logonId, String captcha, String newPwd, String confirmNewPwd) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("storeId", "10052"));
        list.add(new BasicNameValuePair("logonId", logonId));
        list.add(new BasicNameValuePair("activeCode", captcha));
        list.add(new BasicNameValuePair("password", newPwd));
        list.add(new BasicNameValuePair("passwordVerify", confirmNewPwd));
        // This uses the same webapp base and storeId as forgetPassword, and the captcha is sent as
        // activeCode.
        return httpClient.requestUrl(list, ApiUrls.webapp, "SNmobileResetPassword");
    }
    
    @Override
    public final ApiResponse sendFeedback(String feedbackComment, String platform, String phoModelSysVersion,
                                    String terminalVersion, String channel, String contact) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("feedbackComment", feedbackComment));
        list.add(new BasicNameValuePair("platform", platform));
        list.add(new BasicNameValuePair("phoModelsysVersion", phoModelSysVersion));
        list.add(new BasicNameValuePair("terminalVersion", terminalVersion));
        list.add(new BasicNameValuePair("channel", channel));
        list.add(new BasicNameValuePair("contact", contact));
        return httpClient.requestApi(list, "album/sendFeedback", false);
    }

    @Override
    public final ApiResponse checkUpgrade() {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("platform", "Androidalbum"));
        list.add(new BasicNameValuePair("sysVersion", CommonUtils.getOsVersion()));
        // String.valueOf turns whatever getVersionName returns into text for the panVersion field.
        list.add(new BasicNameValuePair("panVersion", String.valueOf(app.getVersionName())));
        return httpClient.requestApi(list, "version/upgrade", false);
    }

    @Override
    public final ApiResponse shareFile(String fileLogicId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("fileLogicId", fileLogicId));
        return httpClient.requestApi(list, "files/fileShare", false);
    }

    @Override
    public final ApiResponse deleteAlbum(String userId, String albumId) {
    	List list = new ArrayList();
    	list.add(new BasicNameValuePair("userId", userId));
    	list.add(new BasicNameValuePair("albumId", albumId));
    	return httpClient.requestApi(list, "album/destoryAlbum", false);
    }
    
    @Override
    public final ApiResponse movePhoto(String userId, String photoId, String newPId) {
    	List list = new ArrayList();
    	list.add(new BasicNameValuePair("userId", userId));
    	list.add(new BasicNameValuePair("photoId", photoId));
    	list.add(new BasicNameValuePair("newPId", newPId));
    	return httpClient.requestApi(list, "album/movePhoto", false);
    }
    
    @Override
    public final ApiResponse updateFolder(String userId, String folderId, String folderName, String newPassword) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("folderId", folderId));
        list.add(new BasicNameValuePair("folderName", folderName));
        // privacy is always sent as "0", whatever the folder's current setting.
        list.add(new BasicNameValuePair("privacy", String.valueOf(0)));
        list.add(new BasicNameValuePair("newPassword", newPassword));
        return this.httpClient.requestApi(list, "folder/update", false);
    }

    @Override
    public final ApiResponse getRecommendSoftware() {
        // This endpoint takes no parameters, so an empty list is sent.
        return this.httpClient.requestApi(new ArrayList(), "album/getSoftwareRecommend", false);
    }

    @Override
    public final ApiResponse getUserSpace(String userId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        return httpClient.requestApi(list, "login/space", false);
    }

    @Override
    public final ApiResponse deletePhoto(String userId, String photoId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("photoId", photoId));
        return httpClient.requestApi(list, "album/destroyPhoto", false);
    }

    @Override
    public final ApiResponse setAlbumCover(String userId, String albumId, String photoId) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("albumId", albumId));
        // The server names the photo picId here, while the other photo calls send it as photoId.
        list.add(new BasicNameValuePair("picId", photoId));
        return httpClient.requestApi(list, "album/setCover", false);
    }

    @Override
    public final ApiResponse modifyPhotoDesc(String photoId, String albumDesc) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("photoId", photoId));
        // The description is sent as newDesc even though the parameter is named albumDesc.
        list.add(new BasicNameValuePair("newDesc", albumDesc));
        return httpClient.requestApi(list, "album/modifyPicDesc", false);
    }
}
