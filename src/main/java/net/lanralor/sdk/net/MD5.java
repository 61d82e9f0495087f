/*
 * Hashes a string with MD5 and returns it as hex text.
 */
package net.lanralor.sdk.net;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * Lower-case hex of the MD5 of s's bytes, padded to 32 characters; "" if MD5 is unavailable.
	 */
	public static String toMD5(String s) {
		try {
			// getBytes uses the platform's default charset.
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要

			mdInst.update(btInput, 0, btInput.length);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			String st = new BigInteger(1, md).toString(16);
			// toString(16) drops leading zeros, so a digest starting with byte 0x0a yields 31
			// characters and one "0" is prepended.
			while (st.length() < 32) {
				st = "0" + st;
			}
			return st;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
