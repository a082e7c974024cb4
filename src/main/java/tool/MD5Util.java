package tool;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 文本的md5, UTF-8
	 * @param text
	 * @return 32位小写十六进制
	 * @throws Exception
	 */
	public static String encode(String text) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] d = digest.digest(text.getBytes("UTF-8"));
		// Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
		// always 32 characters.
		return String.format("%032x", new BigInteger(1, d));
	}
}
