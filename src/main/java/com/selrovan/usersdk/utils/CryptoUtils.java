/*
 * AES in CBC mode with PKCS5 padding under one fixed key; each ciphertext is 16 random IV bytes
 * followed by the encrypted body, and the string forms add UTF-8 encoding and single-line Base64.
 */
package com.selrovan.usersdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，SDK固定密钥；密文前16字节为随机IV，字符串密文为Base64文本。
 * 无法解密的输入返回null（字符串）或空数组（字节），不抛异常。
 */
public class CryptoUtils {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/**
	 * 16 UTF-8 bytes, so AES-128.
	 */
	private static final byte[] KEY = "yyh-sdk-cache-k1".getBytes(Charset.forName("UTF-8"));
	private static final int IV_LENGTH = 16;

	public static byte[] encrypt(byte[] plain) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh IV on each call, so equal plain texts give different output.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(plain);
			// copyOf zero-fills to the full length before the body is copied in after the IV; 5
			// plain bytes pad to a 16-byte body, giving 32 bytes in all.
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, result, IV_LENGTH, body.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decrypt(byte[] encrypted) {
		// 16 bytes or fewer hold no body after the IV.
		if (encrypted == null || encrypted.length <= IV_LENGTH) {
			return new byte[0];
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(encrypted, 0, IV_LENGTH));
			return cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			return new byte[0];
		}
	}

	public static String encrypt(String plain) {
		return Base64.encodeToString(encrypt(plain.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
	}

	public static String decrypt(String encrypted) {
		try {
			byte[] plain = decrypt(Base64.decode(encrypted, Base64.NO_WRAP));
			// Encrypting an empty string gives 32 bytes whose body decrypts to no bytes, so it
			// comes back as null, not as an empty string.
			return plain.length == 0 ? null : new String(plain, Charset.forName("UTF-8"));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
