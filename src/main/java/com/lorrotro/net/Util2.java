/*
 * Static helpers for byte order, rethrowing exceptions, and comparing and bounds-checking byte
 * arrays.
 */
package com.lorrotro.net;

import java.nio.charset.Charset;

final class Util2
{
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Swaps byte order, so 0x11223344 becomes 0x44332211; the short overload turns 0x1234 into
	 * 0x3412.
	 */
	public static int reverseBytes(int a)
	{
		return ((a & 0xff000000) >>> 24) | ((a & 0x00ff0000) >>> 8)
				| ((a & 0x0000ff00) << 8) | ((a & 0x000000ff) << 24);
	}

	public static short reverseBytes(short a)
	{
		int b = a & 0xffff;
		return (short) (((b & 0xff00) >>> 8) | ((b & 0x00ff) << 8));
	}

	/**
	 * Throws th unchanged even when it is a checked exception. T is inferred as RuntimeException
	 * and the cast is erased, so no cast check happens.
	 */
	public static void sneakyRethrow(Throwable th)
	{
		Util2.<RuntimeException>sneakyThrow2(th);
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow2(Throwable th) throws T
	{
		throw (T) th;
	}
	
	/**
	 * Compares byteCount bytes from each offset and returns true for zero. The caller must keep
	 * both ranges inside their arrays.
	 */
	public static boolean rangeEquals(byte[] a, int aOffset,byte[] b, int bOffset, int byteCount)
	{
		for (int i = 0; i < byteCount; i++)
		{
			if (a[i + aOffset] != b[i + bOffset])
				return false;
		}
		return true;
	}
	
	public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
	    // (offset | count) < 0 catches either value being negative, and subtracting avoids the
	    // overflow of adding. For example, length 10, offset 8 and count 3 fails because 2 < 3.
	    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
	      throw new ArrayIndexOutOfBoundsException(
	          String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
	    }
	  }
}
