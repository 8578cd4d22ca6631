/*
 * Replacement for the brewchain library's BytesHelperUtil, which no package registry serves.
 * It holds only the members the broker requests call, written from those callers.
 */
package org.brewchain.core.crypto.cwv.util;

import java.math.BigInteger;
import java.util.Arrays;

public final class BytesHelperUtil {

	private BytesHelperUtil() {
	}

	public static byte[] appendByte(byte[] bytes, byte b) {
		byte[] result = Arrays.copyOf(bytes, bytes.length + 1);
		result[bytes.length] = b;
		return result;
	}

	public static byte[] appendBytes(byte[] bytes, byte[] more) {
		byte[] result = Arrays.copyOf(bytes, bytes.length + more.length);
		System.arraycopy(more, 0, result, bytes.length, more.length);
		return result;
	}

	/** 4 bytes, big endian. */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** Reads up to 4 bytes as a big-endian int. */
	public static int byteArrayToInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	/** The unsigned magnitude of value, left-padded with zeros to length bytes. */
	public static byte[] bigIntegerToBytes(BigInteger value, int length) {
		byte[] raw = value.toByteArray();
		int start = raw.length > 1 && raw[0] == 0 ? 1 : 0;
		int size = raw.length - start;
		byte[] result = new byte[length];
		System.arraycopy(raw, start, result, length - size, size);
		return result;
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
