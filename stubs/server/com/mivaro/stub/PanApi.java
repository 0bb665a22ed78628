/*
 * Stands in for the pan-api paths of the app's servers, for the tests and the start command.
 */
package com.mivaro.stub;

import com.mivaro.mobile.photo.utils.DesCrypto;
import com.mivaro.stub.LocalServer.Account;
import com.mivaro.stub.LocalServer.Album;
import com.mivaro.stub.LocalServer.Photo;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the pan-api paths from the state of {@link LocalServer}: success and the "unlogin" and
 * no-update answers as {"result", "errorCode", "msg", "data"}, other errors as an SNRetCode key
 * ending in "e" that the app looks up in its ErrorMessages. The session is the cookie that
 * login/albumLogon sets.
 */
final class PanApi {
	static final String COOKIE = "panSessionId";
	private static final String UNLOGIN = "unlogin", NO_UPDATE = "none", NOT_FOUND = "404";
	private final LocalServer server;

	PanApi(LocalServer server) {
		this.server = server;
	}

	void handle(HttpExchange ex, String path, Map<String, String> params) throws Exception {
		JSONObject data = new JSONObject();
		String error;
		synchronized (server) {
			error = answer(ex, path, params, data);
		}
		if (error == null) {
			LocalServer.json(ex, new JSONObject().put("result", 0).put("data", data));
		} else if (error.equals(UNLOGIN)) {
			LocalServer.json(ex, new JSONObject().put("result", 1).put("errorCode", UNLOGIN).put("msg", "not logged in"));
		} else if (error.equals(NO_UPDATE)) {
			LocalServer.json(ex, new JSONObject().put("result", 1).put("msg", "no update"));
		} else {
			LocalServer.send(ex, error.equals(NOT_FOUND) ? 404 : 200, error, null, new byte[0]);
		}
	}

	/** Fills data for a success and returns null, or returns the error. */
	private String answer(HttpExchange ex, String path, Map<String, String> p, JSONObject data) throws Exception {
		if (path.equals("login/albumLogon")) {
			return login(ex, p, data);
		} else if (path.equals("version/upgrade")) {
			return upgrade(ex, p, data);
		} else if (path.equals("album/getSoftwareRecommend")) {
			JSONArray list = new JSONArray();
			for (LocalServer.Software software : server.software) {
				list.put(new JSONObject().put("softwareName", software.name()).put("softwareDesc", software.description())
					.put("softwareSize", software.sizeMb()).put("softwareDownloadUrl", software.downloadUrl())
					.put("softwarePhoto", server.base + "png/" + URLEncoder.encode(software.name(), StandardCharsets.UTF_8))
					.put("softwareTime", date(software.time())));
			}
			data.put("softwares", list);
			return null;
		}
		String session = server.session(ex);
		Account account = server.sessions.get(session);
		if (account == null) {
			return path.equals("login/clientLogout") || path.equals("album/sendFeedback") ? UNLOGIN : "pan_interceptor_0000_e";
		}
		switch (path) {
			case "login/clientLogout":
				server.sessions.remove(session);
				if (server.sessions.get(p.get("sessionId")) == account) {
					server.sessions.remove(p.get("sessionId"));
				}
				return null;
			case "login/space":
				long used = used(account);
				data.put("initialSize", String.valueOf(LocalServer.SPACE)).put("usedSize", String.valueOf(used))
					.put("currentSize", String.valueOf(used)).put("freeDisk", String.valueOf(LocalServer.SPACE - used));
				return null;
			case "album/albumList": {
				List<JSONObject> newestFirst = new ArrayList<>();
				for (Album album : server.albums.values()) {
					// The default album is listed once it holds photos.
					if (album.userId.equals(account.id()) && !(album.id.equals(account.defaultAlbumId()) && album.photos.isEmpty())) {
						newestFirst.add(0, albumJson(album));
					}
				}
				data.put("files", new JSONArray(newestFirst));
				return null;
			}
			case "album/photoList": {
				Album album = album(account, p.get("folderId"));
				if (album == null) {
					return "pan_folderOpt_0001_e";
				}
				int size = Integer.parseInt(p.getOrDefault("pageSize", "9"));
				int from = (Integer.parseInt(p.getOrDefault("pageIndex", "1")) - 1) * size;
				JSONArray files = new JSONArray();
				for (int i = Math.max(from, 0); i < Math.min(from + size, album.photos.size()); i++) {
					files.put(photoJson(album.photos.get(i), account));
				}
				data.put("count", album.photos.size()).put("files", files);
				return null;
			}
			case "album/createAlbum": {
				String name = p.getOrDefault("albumName", "").trim();
				if (name.isEmpty()) {
					return "pan_folderOpt_0014_e";
				}
				for (Album album : server.albums.values()) {
					if (album.userId.equals(account.id()) && album.name.equals(name)) {
						return "pan_folderOpt_0013_e";
					}
				}
				data.put("id", server.addAlbum(account.phone(), name));
				return null;
			}
			case "album/destoryAlbum": {
				Album album = album(account, p.get("albumId"));
				if (album == null || album.id.equals(account.defaultAlbumId())) {
					return "pan_folderOpt_0007_e";
				}
				server.albums.remove(album.id);
				album.photos.forEach(photo -> server.photos.remove(photo.id));
				return null;
			}
			case "folder/update": {
				Album album = album(account, p.get("folderId"));
				String name = p.getOrDefault("folderName", "").trim();
				if (album == null) {
					return "pan_folderOpt_0001_e";
				} else if (name.isEmpty()) {
					return "pan_folderOpt_0003_e";
				}
				album.name = name;
				album.privacy = Integer.parseInt(p.getOrDefault("privacy", String.valueOf(album.privacy)));
				return null;
			}
			case "album/movePhoto": {
				Album target = album(account, p.get("newPId"));
				List<Photo> photos = photos(account, p.get("photoId"));
				if (target == null) {
					return "pan_fileOpt_0002_e";
				} else if (photos == null) {
					return "pan_fileOpt_0005_e";
				}
				for (Photo photo : photos) {
					remove(photo);
					server.put(target, photo);
				}
				return null;
			}
			case "album/destroyPhoto": {
				List<Photo> photos = photos(account, p.get("photoId"));
				if (photos == null) {
					return "pan_fileOpt_0005_e";
				}
				for (Photo photo : photos) {
					remove(photo);
					server.photos.remove(photo.id);
				}
				return null;
			}
			case "album/setCover": {
				Album album = album(account, p.get("albumId"));
				Photo photo = photo(account, p.get("picId"));
				if (album == null) {
					return "pan_folderOpt_0001_e";
				} else if (photo == null || !photo.albumId.equals(album.id)) {
					return "pan_fileOpt_0005_e";
				}
				album.coverId = photo.id;
				return null;
			}
			case "album/modifyPicDesc": {
				Photo photo = photo(account, p.get("photoId"));
				if (photo == null) {
					return "pan_fileOpt_0005_e";
				}
				photo.description = p.getOrDefault("newDesc", "");
				return null;
			}
			case "files/fileShare":
				if (photo(account, p.get("fileLogicId")) == null) {
					return "pan_fileOpt_0005_e";
				}
				server.shared.add(p.get("fileLogicId"));
				return null;
			case "album/sendFeedback":
				server.feedback.add(new LocalServer.Feedback(account.phone(), p.get("feedbackComment"), p.get("contact")));
				return null;
			case "files/upload":
				return uploadCheck(account, p, data);
			case "files/download": {
				Photo photo = photo(account, p.get("fileId"));
				if (photo == null) {
					return "pan_fileOpt_0019_e";
				}
				data.put("url", URLEncoder.encode(server.base + "file/" + photo.id, StandardCharsets.UTF_8));
				return null;
			}
			default:
				return NOT_FOUND;
		}
	}

	private String login(HttpExchange ex, Map<String, String> p, JSONObject data) throws Exception {
		Account account = server.accounts.get(p.get("uid"));
		Map<String, String> secret = LocalServer.decrypt(p.getOrDefault("data", ""), "SNMTLogon", DesCrypto.SALT);
		if (account == null) {
			return "pan_loginOpt_2004_e";
		} else if (secret == null || !server.passwords.get(account.phone()).equals(secret.get("logonPassword"))) {
			return "pan_loginOpt_2000_e";
		}
		String session = server.newSession(account);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
		data.put("userId", account.id()).put("sessionId", session).put("account", account.phone()).put("name", account.phone())
			.put("nickName", account.phone()).put("phoneNo", account.phone()).put("phoneNum", account.phone())
			.put("usedSpace", String.valueOf(used(account))).put("portraitUrl", server.base + "png/" + account.id())
			.put("albumId", account.defaultAlbumId()).put("defaultAlbumId", account.defaultAlbumId());
		return null;
	}

	/** Offers the latest version when it is newer than the app's versionCode header (or its name differs). */
	private String upgrade(HttpExchange ex, Map<String, String> p, JSONObject data) throws Exception {
		if (server.latestName == null) {
			return NO_UPDATE;
		}
		boolean newer;
		try {
			newer = server.latestCode > Integer.parseInt(ex.getRequestHeaders().getFirst("versionCode"));
		} catch (NumberFormatException e) {
			newer = !server.latestName.equals(p.get("panVersion"));
		}
		if (!newer) {
			return NO_UPDATE;
		}
		data.put("upgrade", "Y").put("version", new JSONObject().put("isForce", server.latestForced ? "Y" : "N")
			.put("versionCode", server.latestCode).put("versionName", server.latestName)
			.put("downloadUrl", server.base + "apk/" + URLEncoder.encode(server.latestName, StandardCharsets.UTF_8) + ".apk"));
		return null;
	}

	/**
	 * Answers where to send a file and from which byte, or, when the server holds the whole file
	 * already, puts it in the album and answers an empty uploadIp.
	 */
	private String uploadCheck(Account account, Map<String, String> p, JSONObject data) throws Exception {
		Album album = album(account, p.get("folderId"));
		if (album == null) {
			return "pan_fileOpt_0018_e";
		}
		String sha1 = p.getOrDefault("sha1", "");
		long size = Long.parseLong(p.getOrDefault("fileSize", "0"));
		byte[] held = server.files.get(sha1);
		if (held != null && held.length == size && LocalServer.sha1(held).equals(sha1)) {
			if (album.photos.stream().noneMatch(photo -> photo.sha1.equals(sha1))) {
				server.addPhoto(album.id, p.get("fileName"), held);
			}
			data.put("uploadIp", "").put("fileRange", "");
		} else {
			server.pending.put(sha1, new LocalServer.Pending(account.id(), album.id, p.get("fileName"), size));
			data.put("uploadIp", "127.0.0.1:" + server.uploads.port())
				.put("fileRange", held == null || held.length == 0 ? "" : String.valueOf(held.length));
		}
		return null;
	}

	private Album album(Account account, String id) {
		Album album = id == null ? null : server.albums.get(id);
		return album != null && album.userId.equals(account.id()) ? album : null;
	}

	private Photo photo(Account account, String id) {
		Photo photo = id == null ? null : server.photos.get(id);
		return photo != null && album(account, photo.albumId) != null ? photo : null;
	}

	/** The account's photos named in a list of ids, or null if one is not the account's. */
	private List<Photo> photos(Account account, String ids) {
		List<Photo> result = new ArrayList<>();
		for (String id : (ids == null ? "" : ids).split("\\W+")) {
			Photo photo = photo(account, id);
			if (photo == null && !id.isEmpty()) {
				return null;
			} else if (photo != null) {
				result.add(photo);
			}
		}
		return result.isEmpty() ? null : result;
	}

	private void remove(Photo photo) {
		Album album = server.albums.get(photo.albumId);
		album.photos.remove(photo);
		if (photo.id.equals(album.coverId)) {
			album.coverId = null;
		}
	}

	private long used(Account account) {
		long used = 0;
		for (Album album : server.albums.values()) {
			if (album.userId.equals(account.id())) {
				used += album.photos.stream().mapToLong(photo -> photo.bytes.length).sum();
			}
		}
		return used;
	}

	private JSONObject albumJson(Album album) throws Exception {
		JSONObject json = new JSONObject().put("id", album.id).put("name", album.name).put("picCount", album.photos.size())
			.put("privacy", album.privacy).put("password", "").put("userId", album.userId);
		Photo cover = album.coverId != null ? server.photos.get(album.coverId) : album.photos.isEmpty() ? null : album.photos.get(0);
		return cover == null ? json : json.put("cover", server.base + "img/" + cover.id + "/${imgSize}");
	}

	private JSONObject photoJson(Photo photo, Account account) throws Exception {
		return new JSONObject().put("id", photo.id).put("name", photo.name).put("photoDesc", photo.description)
			.put("size", String.valueOf(photo.bytes.length)).put("largeUrl", server.base + "img/" + photo.id + "/large")
			.put("thumbnailUrl", server.base + "img/" + photo.id + "/${imgSize}").put("uploadTime", date(photo.time))
			.put("userId", account.id()).put("userName", account.phone()).put("userAvatar", server.base + "png/" + account.id())
			.put("likeCount", 0).put("commentCount", 0).put("isLike", false).put("isCollect", false);
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
