/*
 * A lazily created singleton holding one Handler on the main looper, so messages through MsgHandle
 * run on the UI thread; getInstance is synchronized so only one instance is made.
 */
package com.renrolor.xlwsuite;

import android.os.Handler;
import android.os.Looper;

/**
 * 配网(what 10000)与搜索(what 10001)结果经 MsgHandle 送出
 */
public class XlwSuite
{
	private static XlwSuite instance = null;
	public Handler MsgHandle = new Handler(Looper.getMainLooper());

	public static synchronized XlwSuite getInstance()
	{
		if (instance == null)
		{
			instance = new XlwSuite();
		}
		return instance;
	}
}
