/*
 * Splits reply text into head and remainder, and computes an 8-bit CRC over bytes.
 * StrGetKeyValueAndCut builds on StrGetHeadAndCut: it cuts at end, then splits the head at eq.
 */
package com.renrolor.xlwsuite;

/**
 * xcmd 应答文本的切分与CRC8
 */
public class XlwString
{
	public static class StrRet
	{
		public String key = "";
		public String value = "";
		public String left = "";
	}

	// 取分隔符前的部分为key，其后为left
	public static StrRet StrGetHeadAndCut(String src, String sep)
	{
		StrRet ret = new StrRet();
		int idx = src.indexOf(sep);
		ret.key = idx < 0 ? src : src.substring(0, idx);
		// With no separator, the whole string becomes the key and left is empty; "a;b;c" cut at
		// ";" gives key a and left "b;c".
		ret.left = idx < 0 ? "" : src.substring(idx + sep.length());
		return ret;
	}

	// 取到end前的一段 key=value，其后为left
	public static StrRet StrGetKeyValueAndCut(String src, String eq, String end)
	{
		StrRet ret = StrGetHeadAndCut(src, end);
		String pair = ret.key;
		int idx = pair.indexOf(eq);
		ret.key = idx < 0 ? pair : pair.substring(0, idx);
		// "k=v;rest" gives key k, value v and left rest; without "=", value stays empty.
		ret.value = idx < 0 ? "" : pair.substring(idx + eq.length());
		return ret;
	}

	// CRC-8，多项式 x^8+x^2+x+1
	public static int GetCrc8(byte[] buf, int len)
	{
		int crc = 0;
		for (int i = 0; i < len; i++)
		{
			crc ^= buf[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++)
			{
				// The CRC shifts MSB-first, and masking with 0xFF keeps it to one byte.
				crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
			}
		}
		return crc;
	}
}
