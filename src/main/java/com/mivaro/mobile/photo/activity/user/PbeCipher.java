/*
 * Password-based encryption helpers that RegisterActivity uses to build its request parameter.
 * encrypt derives a key from a passphrase with PBEWithMD5AndDES, using the given salt and 50
 * iterations, and toHexString turns the cipher bytes into uppercase hex.
 */
package com.mivaro.mobile.photo.activity.user;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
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

public final class PbeCipher {
	// Salt
	public static byte[] salt = "XXXXXXXX".getBytes();
	
	/**
	 * Each byte is masked with 0xFF so negative values become 0..255, then padded to two digits.
	 * For example, {0x0A, -1} gives "0a" + "ff", which becomes "0AFF".
	 */
	public static String toHexString(byte b[]) {
		String tmp = "";
		for (int n = 0; n < b.length; n++) {
			String stmp = Integer.toHexString(b[n] & 0xFF);
			tmp = stmp.length() == 1 ? tmp + "0" + stmp: tmp + stmp;
		}
		return tmp.toUpperCase();
	}

	public static byte[] encrypt(byte[] input, String pass, byte[] salt)
		throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
				BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		PBEKeySpec pbeKeySpec = new PBEKeySpec(pass.toCharArray());
		SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
		SecretKey key = keyFac.generateSecret(pbeKeySpec);
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 50);
		Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
		pbeCipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
		return pbeCipher.doFinal(input);
	}
}
