/*
 * Sends Wi-Fi credentials to devices by encoding them in the destination addresses and lengths of
 * multicast UDP packets. run() schedules DoConfig one second later. DoConfig packs ssid and pass
 * behind a checksum with BuildConfig, then repeats rounds of a three-packet preamble followed by
 * one packet per two config bytes. It stops when timeStart + timeOut passes or runFlag is cleared,
 * then cancels XlwSmartResponse's listener. All progress state lives in static fields that other
 * threads read.
 */
package com.renrolor.xlwsuite;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class XlwSmart
{
	private static final int BASE_LEN = 30;
	private static final int LOOP_INTERVAL = 200;
	private static final int CHAR_INTERVAL = 10;

	public static long timeStart = 0;
	public static long timeOut = 0;
	public static long timeProgress = 0;
	public static int status = 0;
	public static String ssid;
	public static String pass;

	public static boolean runFlag = false;

	private static XlwSmart instance = null;
	private static ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> future;

	private XlwSmart()
	{

	}

	/**
	 * Layout is crc, ssid length, pass length, ssid bytes, pass bytes, and the total length is
	 * returned. For ssid "ab" and pass "123", str is 2,3,97,98,49,50,51, the CRC covers those 7
	 * bytes, and 8 is returned.
	 */
	private int BuildConfig(String ssid, String pass, byte[] buff)
	{
		byte[] str = new byte[256];
		byte[] ssidBytes = ssid.getBytes();
		byte[] passBytes = pass.getBytes();
		int lenSsid = ssidBytes.length;
		int lenPass = passBytes.length;

		str[0] = (byte) lenSsid;
		str[1] = (byte) lenPass;
		System.arraycopy(ssidBytes, 0, str, 2, lenSsid);
		System.arraycopy(passBytes, 0, str, 2 + lenSsid, lenPass);

		int uCrc = XlwString.GetCrc8(str, lenSsid + lenPass + 2);

		buff[0] = (byte) uCrc;
		System.arraycopy(str, 0, buff, 1, lenSsid + lenPass + 2);

		return 1 + lenSsid + lenPass + 2;
	}

	// 设置标头0/1
	// 设置长度进行发包

	private void DoConfig()
	{
		XlwUdp mUdp = new XlwUdp();
		byte[] buff = new byte[128];
		int len = BuildConfig(ssid, pass, buff);

		byte[] buffer = new byte[1024];
		// Filler payload; between sends only the destination address and the packet length change.
		for (int i = 0; i < 1024; i++)
		{
			buffer[i] = (byte) (i / 4);
		}

		while (runFlag)
		{
			timeProgress = System.currentTimeMillis();

			if (timeProgress > timeStart + timeOut)
			{
				break;
			}

			if (runFlag == false)
			{
				break;
			}

			String ip = "239.88.0.0";
			// Preamble of three packets of BASE_LEN bytes each, sent to 239.88.0.0.
			for (int i = 0; i < 3; i++)
			{
				mUdp.SocketSend(ip, 25000, buffer, BASE_LEN);
				timeProgress = System.currentTimeMillis();

				SystemClock.sleep(CHAR_INTERVAL);
				if (runFlag == false)
				{
					break;
				}
			}

			int j = 0;
			int index = 0;
			while (index < len)
			{
				if (j % 2 == 0)
				{
					ip = String.format("239.76.%d.%d", (buff[index] & 0xFF), (buff[index + 1] & 0xFF));
				}
				else
				{
					ip = String.format("239.87.%d.%d", (buff[index] & 0xFF), (buff[index + 1] & 0xFF));
				}
				
				mUdp.SocketSend(ip, 25000, buffer, BASE_LEN + j + 1);
				timeProgress = System.currentTimeMillis();

				SystemClock.sleep(CHAR_INTERVAL);
				if (runFlag == false)
				{
					break;
				}

				index++;
				index++;
				j++;
			}

			SystemClock.sleep(LOOP_INTERVAL);

		}

		runFlag = false;
		
		// When the broadcast ends, XlwSmartResponse also stops listening for device notifications.
		XlwSmartResponse.getInstance().cancel();

	}

	public static XlwSmart getInstance()
	{
		if (instance == null)
		{
			// 保证多线程修改共享变量
			synchronized (XlwSmart.class)
			{
				if (null == instance)
				{
					instance = new XlwSmart();
				}
			}
		}
		return instance;
	}

	public void cancel()
	{
		runFlag = false;
		if (future != null)
		{
			future.cancel(true);
		}
		future = null;
	}

	public void run()
	{
		runFlag = true;
		status = 0;
		timeProgress = System.currentTimeMillis();

		future = service.schedule(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					DoConfig();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, 1, TimeUnit.SECONDS);
	}

	/**
	 * Shuts down the executor shared by every use of the class, after which run can no longer
	 * schedule work.
	 */
	public void shutdown()
	{
		if (future != null)
		{
			future.cancel(true);
		}
		if (!service.isShutdown())
		{
			service.shutdown();
		}

	}

}
