/*
 * Declares every remote photo-album call the app makes, and each call returns an ApiResponse.
 * Callers pass user, album and photo identifiers as strings. PhotoApiImpl turns these strings into
 * form parameters for the HTTP client.
 */
package com.mivaro.mobile.photo.api;

import android.content.Context;

import com.mivaro.mobile.photo.model.ApiResponse;

public interface PhotoApi {
    ApiResponse checkUpgrade();
    ApiResponse logout();
    ApiResponse movePhoto(String userId, String photoId, String newPId);
    ApiResponse sendFeedback(String feedbackComment, String platform, String phoModelSysVersion,
            String terminalVersion, String channel, String contact);
    ApiResponse shareFile(String fileLogicId);
    ApiResponse listAlbums(String userId);
    ApiResponse forgetPassword(String mobileFlag, String logonId);
    /**
     * The Context is used by the implementation to read the app's version name for the login
     * payload.
     */
    ApiResponse login(String uid, String logonPassword, Context context);

    ApiResponse createAlbum(String userId, String albumName, String pId);  //新增相册
    ApiResponse deleteAlbum(String userId, String albumId);
    ApiResponse resetPassword(String logonId, String captcha, String newPwd, String confirmNewPwd);
    /**
     * currentPage is sent to the server as the pageIndex parameter.
     */
    ApiResponse listPhotos(String folderId, String userId, int pageSize, int currentPage);
    ApiResponse updateFolder(String userId, String folderId, String folderName, String newPassword);
    ApiResponse getRecommendSoftware();
    ApiResponse getUserSpace(String userId);
    ApiResponse deletePhoto(String userId, String photoId);
    ApiResponse setAlbumCover(String userId, String albumId, String photoId);
    ApiResponse modifyPhotoDesc(String photoId, String albumDesc);
}
