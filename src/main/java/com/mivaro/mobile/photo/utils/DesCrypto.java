/*
 * Encrypts strings with password-based PBEWithMD5AndDES, encodes the ciphertext as uppercase hex,
 * and decrypts such hex back to text. Every path builds its key through buildKey and uses the
 * fixed SALT with an iteration count of 50. encrypt and decrypt both use the built-in password.
 * encryptWithKey takes the caller's key instead, so its output can only be decrypted with that
 * same key, not through decrypt.
 */
package com.mivaro.mobile.photo.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * PBEWithMD5AndDES算法实现。提供加密与解密功能。
 */
public final class DesCrypto {

	/**
	 * Public and used by every encryption and decryption; changing it leaves earlier ciphertext
	 * undecryptable.
	 */
	public static final byte[] SALT = "CHANGEME".getBytes();

	private static final String DES_PASSWORD = "CHANGEME";

	/**
	 * @param strIn 待加密的字符串
	 * @return 十六进制（大写）表示的密文
	 */
	public static String encrypt(String strIn) throws InvalidAlgorithmParameterException,
		InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes uses the platform default charset, and decrypt rebuilds the string with that
		// same default.
		byte[] data = strIn.getBytes();
		byte[] result = pbeEncrypt(data, DES_PASSWORD, SALT);
		return toHex(result);
	}

	/**
	 * @param strIn 待加密的字符串
	 * @param key   密钥
	 * @return 十六进制（大写）表示的密文
	 */
	public static String encryptWithKey(String key, String strIn)
		throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
		InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
		NoSuchPaddingException {
		// Both the text and the key are trimmed, so leading or trailing spaces do not change the
		// result.
		byte[] data = strIn.trim().getBytes();
		byte[] result = pbeEncrypt(data, key.trim(), SALT);
		return toHex(result);
	}

	// 将字节转换成16进制
	private static String toHex(byte[] buf) {
		String result = "";
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF maps the signed byte to 0 to 255. A single-digit result gets a
			// leading zero, so 0x0A becomes "0a" and every byte gives exactly two characters.
			String byteStr = Integer.toHexString(buf[i] & 0xFF);
			if (byteStr.length() == 1) {
				result = result + "0" + byteStr;
			} else {
				result = result + byteStr;
			}
		}
		return result.toUpperCase();
	}

	private static byte[] pbeEncrypt(byte[] data, String key, byte[] salt)
		throws InvalidKeySpecException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
		InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
		Key pbeKey = buildKey(key);
		// Decryption must use the same salt and the count 50, or it derives a different key and
		// cannot recover the data.
		PBEParameterSpec pps = new PBEParameterSpec(salt, 50);
		Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pps);
		byte[] resultBytes = cipher.doFinal(data);
		return resultBytes;

	}

	/**
	 * @param strIn 等待解密的十六进制字符串
	 */
	public static String decrypt(String strIn) throws InvalidAlgorithmParameterException,
		InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] data = null;
		if (strIn != null) {
			strIn = strIn.trim();
			int length = strIn.length();
			// 长度为0或为奇数时不转换，data保持为null
			if (length != 0 && length % 2 != 1) {
				data = new byte[length / 2];
				for (int i = 0; i < strIn.length(); i += 2) {
					// 每两个十六进制字符还原为一个字节
					data[i / 2] = (byte) (Integer.decode("0x" + strIn.substring(i, i + 2))
						.intValue());
				}
			}
		}

		Key key = buildKey(DES_PASSWORD);
		PBEParameterSpec pps = new PBEParameterSpec(SALT, 50);
		Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
		cipher.init(Cipher.DECRYPT_MODE, key, pps);
		String result = new String(cipher.doFinal(data));
		return result;
	}

	private static Key buildKey(String password) throws NoSuchAlgorithmException,
		InvalidKeySpecException {
		PBEKeySpec pks = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory skf = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
		SecretKey k = skf.generateSecret(pks);
		return k;
	}

}
