/*
 * Stands in for the app's servers (pan-api, web store sign-in, upload transport, file and update
 * downloads) for the tests and the start command. Nothing of it ships with the app.
 */
package com.mivaro.stub;

import com.mivaro.mobile.photo.activity.user.PbeCipher;
import com.mivaro.mobile.photo.api.ApiUrls;
import com.mivaro.mobile.photo.utils.DesCrypto;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * One HTTP server on 127.0.0.1 holding accounts, sessions, albums, photos, uploads, feedback,
 * recommended software and the latest app version. {@link PanApi} answers the pan-api paths and
 * {@link UploadReceiver} the bpupload transport; this class holds the state, the sign-in paths of
 * the web store and the file downloads.
 */
public final class LocalServer {
	static final String PAN = "/v1/pan-api/";
	static final String STORE = "/webapp/wcs/stores/servlet/";
	static final long SPACE = 5L * 1024 * 1024 * 1024;

	/** An album of one user; its photos newest first. */
	public static final class Album {
		final String id, userId;
		String name, coverId;
		int privacy;
		final List<Photo> photos = new ArrayList<>();

		Album(String id, String userId, String name, int privacy) {
			this.id = id;
			this.userId = userId;
			this.name = name;
			this.privacy = privacy;
		}

		public String id() { return id; }
		public String name() { return name; }
		public String coverId() { return coverId; }
		public List<Photo> photos() { return Collections.unmodifiableList(new ArrayList<>(photos)); }
	}

	/** A stored photo file with its description. */
	public static final class Photo {
		final String id, name, sha1;
		final byte[] bytes;
		final long time = System.currentTimeMillis();
		String albumId, description = "";

		Photo(String id, String albumId, String name, byte[] bytes) {
			this.id = id;
			this.albumId = albumId;
			this.name = name;
			this.bytes = bytes;
			this.sha1 = sha1(bytes);
		}

		public String id() { return id; }
		public String name() { return name; }
		public String description() { return description; }
		public byte[] bytes() { return bytes.clone(); }
	}

	/** A feedback message as the app sent it, with the phone of the account that sent it. */
	public record Feedback(String phone, String comment, String contact) {}

	record Account(String id, String phone, String defaultAlbumId) {}

	record Software(String name, String description, double sizeMb, String downloadUrl, long time) {}

	record Pending(String userId, String folderId, String name, long size) {}

	private final HttpServer http;
	private final HttpContext context;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	final UploadReceiver uploads;
	final String base;
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, String> passwords = new HashMap<>();
	final Map<String, Account> sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Album> albums = new LinkedHashMap<>();
	final Map<String, Photo> photos = new HashMap<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<String, Pending> pending = new HashMap<>();
	final List<Feedback> feedback = new ArrayList<>();
	final List<Software> software = new ArrayList<>();
	final List<String> shared = new ArrayList<>();
	final List<String> ranges = new ArrayList<>();
	int latestCode;
	String latestName;
	boolean latestForced;
	boolean apkChunked;
	int uploadsToDrop;
	private final PanApi pan = new PanApi(this);

	private LocalServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		context = http.createContext("/", this::handle);
		http.setExecutor(executor);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		uploads = new UploadReceiver(this);
	}

	/** Starts a server with no accounts on a free port. */
	public static LocalServer start() throws IOException {
		return new LocalServer();
	}

	public void stop() {
		http.stop(0);
		uploads.close();
		executor.shutdownNow();
	}

	/** From now on the replies leave out the SNRetCode and SNRetMsg headers, as a plain web server's do. */
	public void leaveOutRetHeaders() {
		context.getAttributes().put("plain", true);
	}

	public String baseUrl() {
		return base;
	}

	/** Points the app's API bases at this server. */
	public void pointApiUrls() {
		ApiUrls.panApi = base + PAN.substring(1);
		ApiUrls.panApiSecure = ApiUrls.panApi;
		ApiUrls.webapp = base + STORE.substring(1);
		ApiUrls.registerWebapp = ApiUrls.webapp;
		ApiUrls.panTransport = base + "cloudalbum-transport/transport/";
	}

	/** Registers an account with its default album; returns its user id. */
	public synchronized String addUser(String phone, String password) {
		String id = newId();
		Album defaultAlbum = new Album(newId(), id, "\u9ed8\u8ba4\u76f8\u518c", 3);
		albums.put(defaultAlbum.id, defaultAlbum);
		accounts.put(phone, new Account(id, phone, defaultAlbum.id));
		passwords.put(phone, password);
		return id;
	}

	/** The last code sent to this phone, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** Creates an album for the account of this phone; returns its id. */
	public synchronized String addAlbum(String phone, String name) {
		Album album = new Album(newId(), accounts.get(phone).id(), name, 0);
		albums.put(album.id, album);
		return album.id;
	}

	/** Stores a photo file in an album, as an upload does; returns its id. */
	public synchronized String addPhoto(String albumId, String name, byte[] bytes) {
		Photo photo = new Photo(newId(), albumId, name, bytes);
		photos.put(photo.id, photo);
		put(albums.get(albumId), photo);
		files.put(photo.sha1, bytes);
		return photo.id;
	}

	/** Puts a photo in an album, keeping the newest (highest id) first. */
	void put(Album album, Photo photo) {
		photo.albumId = album.id;
		album.photos.add(photo);
		album.photos.sort(Comparator.comparingInt((Photo each) -> Integer.parseInt(each.id)).reversed());
	}

	/** The albums of this phone's account (the default album too), newest first. */
	public synchronized List<Album> albums(String phone) {
		String userId = accounts.get(phone).id();
		List<Album> result = new ArrayList<>();
		for (Album album : albums.values()) {
			if (album.userId.equals(userId)) {
				result.add(0, album);
			}
		}
		return result;
	}

	public synchronized List<Feedback> feedback() {
		return new ArrayList<>(feedback);
	}

	/** The range field of each bpupload body received, in order. */
	public synchronized List<String> uploadRanges() {
		return new ArrayList<>(ranges);
	}

	/** Holds the first bytes of a file, as an upload cut short leaves them. */
	public synchronized void keepPart(byte[] file, int length) {
		files.put(sha1(file), Arrays.copyOf(file, length));
	}

	/** The version the update check offers; its apk is served by this server. */
	public synchronized void setLatestVersion(int code, String name, boolean forced) {
		latestCode = code;
		latestName = name;
		latestForced = forced;
	}

	/** Sends the apk chunked, with no content length. */
	public synchronized void setApkChunked(boolean chunked) {
		apkChunked = chunked;
	}

	/** Closes the next uploads' connections unanswered, as a network that fails does. */
	public synchronized void dropUploads(int count) {
		uploadsToDrop = count;
	}

	public synchronized int uploadsToDrop() {
		return uploadsToDrop;
	}

	public synchronized void addSoftware(String name, String description, double sizeMb, String downloadUrl) {
		software.add(new Software(name, description, sizeMb, downloadUrl, System.currentTimeMillis()));
	}

	/** Sets a photo's description, as a user's edit does. */
	public synchronized void describe(String photoId, String description) {
		photos.get(photoId).description = description;
	}

	/** The ids of the photos the app asked to share (files/fileShare), in order. */
	public synchronized List<String> shared() {
		return new ArrayList<>(shared);
	}

	/** Ends every session, as an expiry on the server does. */
	public synchronized void endSessions() {
		sessions.clear();
	}

	String newId() {
		return String.valueOf(++nextId);
	}

	String newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	static String sha1(byte[] bytes) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts hex PBEWithMD5AndDES text as the app's ciphers make it and reads its pairs. */
	static Map<String, String> decrypt(String hex, String key, byte[] salt) {
		try {
			Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("PBEWITHMD5andDES")
				.generateSecret(new PBEKeySpec(key.toCharArray())), new PBEParameterSpec(salt, 50));
			return pairs(new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8), false);
		} catch (Exception e) {
			return null;
		}
	}

	static Map<String, String> pairs(String text, boolean encoded) {
		Map<String, String> result = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return result;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			result.put(encoded ? URLDecoder.decode(name, StandardCharsets.UTF_8) : name,
				encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
		}
		return result;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> params = pairs(ex.getRequestURI().getRawQuery(), true);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				params.putAll(pairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true));
			}
			if (path.startsWith(PAN)) {
				pan.handle(ex, path.substring(PAN.length()), params);
			} else if (path.startsWith(STORE)) {
				store(ex, path.substring(STORE.length()), params);
			} else if (path.startsWith("/file/") || path.startsWith("/img/")) {
				photoFile(ex, path.split("/")[2]);
			} else if (path.startsWith("/png/")) {
				send(ex, 200, "0", "image/png", png(path.substring(5)));
			} else if (path.startsWith("/apk/")) {
				apk(ex);
			} else {
				send(ex, 404, "0", null, new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "0", null, new byte[0]);
		}
	}

	/** Sends a reply with the SNRetCode and SNRetMsg headers the app reads, unless they are left out. */
	static void send(HttpExchange ex, int status, String retCode, String type, byte[] body) throws IOException {
		if (!ex.getHttpContext().getAttributes().containsKey("plain")) {
			ex.getResponseHeaders().set("SNRetCode", retCode);
			ex.getResponseHeaders().set("SNRetMsg", retCode.endsWith("e") ? "error" : "ok");
		}
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static void json(HttpExchange ex, JSONObject reply) throws IOException {
		send(ex, 200, "0", "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The web-store paths: the password reset pair and the register path. */
	private void store(HttpExchange ex, String path, Map<String, String> params) throws Exception {
		String error = null;
		if (path.equals("SNMTUserRegister")) {
			Map<String, String> all = decrypt(params.getOrDefault("encryptMT", ""), "SNMTUserRegister", PbeCipher.salt);
			all = all == null ? params : all;
			all.putAll(params);
			json(ex, new JSONObject().put("errorCode", register(all)).put("errorMessage", ""));
			return;
		}
		synchronized (this) {
			Account account = accounts.get(params.get("logonId"));
			if (path.equals("SNmobileForgetPassword")) {
				if (account == null) {
					error = "pan_loginopt_2004_e";
				} else {
					newCode(account.phone());
				}
			} else if (path.equals("SNmobileResetPassword")) {
				String password = params.get("password");
				if (account == null) {
					error = "pan_loginopt_2004_e";
				} else if (!params.getOrDefault("activeCode", "").equals(codes.get(account.phone()))) {
					error = "pan_loginopt_5310_e";
				} else if (password == null || password.isEmpty() || !password.equals(params.get("passwordVerify"))) {
					error = "pan_loginopt_0000_e";
				} else {
					passwords.put(account.phone(), password);
					codes.remove(account.phone());
				}
			} else {
				send(ex, 404, "0", null, new byte[0]);
				return;
			}
		}
		JSONObject reply = new JSONObject().put("isSuccess", error == null ? "1" : "0");
		if (error != null) {
			reply.put("errorCode", error).put("errorDesc", error);
		}
		json(ex, reply);
	}

	/** Sends a code (actionType sendVerifyCode) or registers; returns the errorCode, "" on success. */
	private synchronized String register(Map<String, String> params) {
		String phone = params.getOrDefault("registerId", "");
		String password = params.get("registerPassword");
		if (!phone.matches("1\\d{10}")) {
			return "1005";
		} else if (accounts.containsKey(phone)) {
			return "2031";
		} else if ("sendVerifyCode".equals(params.get("actionType"))) {
			newCode(phone);
			return "";
		} else if (password == null || password.isEmpty()) {
			return "2200";
		} else if (!password.equals(params.get("registerPasswordVerify"))) {
			return "2080";
		} else if (codes.get(phone) == null || !codes.get(phone).equals(params.get("cellPhoneOfValidateCode"))) {
			return "9010";
		}
		codes.remove(phone);
		addUser(phone, password);
		return "";
	}

	/** A photo's file (the download URL) or image (thumbnail and large URLs), honouring Range. */
	private void photoFile(HttpExchange ex, String id) throws IOException {
		Photo photo;
		synchronized (this) {
			photo = photos.get(id);
		}
		if (photo == null) {
			send(ex, 404, "0", null, new byte[0]);
			return;
		}
		String type = photo.bytes.length > 1 && photo.bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, "0", type, photo.bytes);
			return;
		}
		String[] ends = range.substring(6).split("-", -1);
		int length = photo.bytes.length;
		int start = Integer.parseInt(ends[0].trim());
		int end = ends[1].trim().isEmpty() ? length - 1 : Math.min(Integer.parseInt(ends[1].trim()), length - 1);
		if (start > end) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
			send(ex, 416, "0", null, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		byte[] part = new byte[end - start + 1];
		System.arraycopy(photo.bytes, start, part, 0, part.length);
		send(ex, 206, "0", type, part);
	}

	/** A small square in a colour of its own for each name (avatars and software icons). */
	static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The apk of the latest version: a zip naming its version. */
	private void apk(HttpExchange ex) throws IOException {
		String manifest;
		boolean chunked;
		synchronized (this) {
			manifest = latestName == null ? null : "versionCode=" + latestCode + "\nversionName=" + latestName + "\n";
			chunked = apkChunked;
		}
		if (manifest == null) {
			send(ex, 404, "0", null, new byte[0]);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The served file is a zip whose only entry is version.properties, unlike a real Android
		// package, which needs at least an AndroidManifest.xml.
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.properties"));
			zip.write(manifest.getBytes(StandardCharsets.UTF_8));
		}
		if (chunked) {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(out.toByteArray());
			ex.close();
			return;
		}
		send(ex, 200, "0", "application/vnd.android.package-archive", out.toByteArray());
	}

	/**
	 * Keeps the bytes of an upload from its range's first byte on; once the whole file has
	 * arrived, with its SHA-1, it becomes a photo of the album the upload check named.
	 */
	synchronized boolean receive(Map<String, String> fields, byte[] data) {
		String sha1 = fields.getOrDefault("fileSha1", "");
		Pending upload = pending.get(sha1);
		String range = fields.getOrDefault("range", "0-");
		ranges.add(range);
		int offset = Integer.parseInt(range.substring(0, range.indexOf('-')));
		byte[] held = files.getOrDefault(sha1, new byte[0]);
		if (upload == null || !upload.userId().equals(fields.get("userId")) || offset > held.length) {
			return false;
		}
		byte[] all = Arrays.copyOf(held, (int) Math.min(offset + data.length, upload.size()));
		System.arraycopy(data, 0, all, offset, all.length - offset);
		files.put(sha1, all);
		if (all.length < upload.size()) {
			return true;
		}
		pending.remove(sha1);
		if (!sha1(all).equals(sha1) || !albums.containsKey(upload.folderId())) {
			files.remove(sha1);
			return false;
		}
		addPhoto(upload.folderId(), upload.name().isEmpty() ? fields.get("filename") : upload.name(), all);
		return true;
	}

	String newSession(Account account) {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, account);
		return session;
	}

	/** The session of the cookie the request carries, or null. */
	String session(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String cookie : header.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(PanApi.COOKIE) && sessions.containsKey(pair[1])) {
					return pair[1];
				}
			}
		}
		return null;
	}
}
