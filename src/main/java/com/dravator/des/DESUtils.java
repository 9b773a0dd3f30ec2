/*
 * Decrypts a Base64 text with single DES and returns the UTF-8 plaintext.
 */
package com.dravator.des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 解密: 密文为 Base64 文本, DES/ECB/PKCS5Padding, 密钥取字符串的前8个字节(UTF-8)
 */
public class DESUtils {

	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec needs at least 8 key bytes and throws for a shorter key; bytes after the
		// eighth are ignored.
		cipher.init(Cipher.DECRYPT_MODE,
				keyFactory.generateSecret(new DESKeySpec(decryptKey.getBytes("UTF-8"))));
		// A wrong key or damaged text usually fails the padding check in doFinal and throws.
		byte[] plain = cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
