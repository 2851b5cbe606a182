/*
 * Turns a password into the lowercase hex MD5 of its UTF-8 bytes: 32 characters, two per digest
 * byte.
 */
package com.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：登录服务比较的是密码的MD5（小写十六进制）。
 */
public class Md5PwdEncoder {

	public static String encodePassword(String rawPass) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(rawPass.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte print as two digits: -1 becomes 255 and
				// prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
