package com.renrolor.xlwsuite;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class XlwDeviceSearch  {
	private class XlwMacIp
	{
		public String mac = "";
		public String ip = "";
    }
	
	/**
	 * Devices found during the current search, compared by mac; cleared when each search starts.
	 */
	public ArrayList<XlwMacIp> m_devices = new ArrayList<XlwMacIp>();
	/**
	 * Number of requests sent before the search ends; with the default interval the search lasts
	 * about 20 × 101 ms, roughly two seconds.
	 */
	public int m_iSearchMaxCount = 20;
	public int m_iSearchInterval = 100;
	public boolean m_runFlag = false;
	
	private static XlwDeviceSearch m_instance = null;	
	
	private static ScheduledExecutorService service = Executors .newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> future = null;
	
	private XlwDeviceSearch()
	{
	}
	
	private void DeviceAdd(String mac , String ip)
	{
		XlwMacIp dev = new XlwMacIp();
		dev.mac = mac;
		dev.ip = ip;
		m_devices.add(dev);
	}
	
	/**
	 * Linear search on an exact mac match; returns -1 when absent, which DoSearchResponse uses to
	 * decide whether a device is new.
	 */
	private int DeviceIndexGet(String mac)
	{
		int res = -1;
		for (int i = 0 ; i < m_devices.size() ; i++)
		{
			if ( m_devices.get(i).mac.equals(mac) )
			{
				res = i;
				break;
			}
		}
		return res;
	}

	private void DoSearchResponse(String ip, String rsp)
	{
		String mac = "";
		String ver = "";
		String cap = "";
		String ext = "";
		XlwString.StrRet res = XlwString.StrGetHeadAndCut(rsp, ":");
		if ( res.key.equals("xcmd_rsp") )
		{
			res = XlwString.StrGetHeadAndCut(res.left, ":");
			// Reads key=value pairs in order: ret is skipped, mac and ver are remembered, and cap
			// ends the parse, keeping whatever follows it as ext; any other key stops the parse
			// without recording anything.
			while ( true )
			{
				res = XlwString.StrGetKeyValueAndCut(res.left, "=", ",");
				if ( res.key.equals("ret") )
				{
					continue;
				}
				if ( res.key.equals("mac") )
				{
					mac = res.value;
				}
				else if ( res.key.equals("ver") )
				{
					ver = res.value;
				}
				else if ( res.key.equals("cap") )
				{
					cap = res.value;
					ext = res.left;
					int idx = DeviceIndexGet(mac);
					// Only a mac not yet seen in this search is added and reported, so repeat
					// replies to later requests give one message per device.
					if ( idx < 0 )
					{
						DeviceAdd(mac , ip);
						Message msg = new Message();
						msg.what = 10001;
						Bundle data = new Bundle();
						data.putString("ip", ip);
						data.putString("mac", mac);
						data.putString("ver", ver);
						data.putString("cap", cap);
						data.putString("ext", ext);
						msg.setData(data);
						XlwSuite.getInstance().MsgHandle.sendMessage(msg);
					}
					break;
				}
				else
				{
					break;
				}
			}
			return;
		}
	}

	
	private void SocketUdpClose(DatagramSocket socket)
	{
		try
		{
			if ( socket != null )
			{
				socket.close();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private DatagramSocket SocketUdpInit()
	{
		DatagramSocket mSocket = null;
		try
		{
			mSocket = new DatagramSocket();
			// The 1 ms timeout makes each receive return quickly so the loop keeps sending on
			// schedule; a timeout surfaces as an IOException and counts as no data.
			mSocket.setSoTimeout(1);
		}
		catch (IOException e)
		{
			mSocket = null;
		}
		return mSocket;
	}
	
	private boolean SocketUdpSend(DatagramSocket socket, String buffer, String ip, int port)
	{
		// Passes the string length as the byte count, which matches for the ASCII command built by
		// ThreadFunctionSearch.
		return SocketUdpSend(socket, buffer.getBytes(), buffer.length(), ip, port);
	}
	
	/**
	 * Returns the received length and appends the sender's address to ip; returns 0 and leaves ip
	 * unchanged when the socket is null or the receive fails or times out.
	 */
	public int SocketUdpRecv(DatagramSocket socket, byte[] buffer, StringBuffer ip)
	{
		int len = 0;
		if ( socket == null )
		{
			return len;
		}
		try
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			ip.append(packet.getAddress().getHostAddress());
			len = packet.getLength();
		}
		catch (IOException e)
		{
			len = 0;
		}
		return len;
	}
	
	
	private boolean SocketUdpSend(DatagramSocket socket, byte[] buffer, int count, String ip, int port)
	{
		boolean res = false;
		try
		{
			if ( socket == null )
			{
				return res;
			}
			InetAddress peerAddr = InetAddress.getByName(ip);
			DatagramPacket aPacket = new DatagramPacket(buffer, count, peerAddr, port);
			socket.send(aPacket);
			res = true;
		}
		catch (IOException e)
		{
			res = false;
		}
		return res;
	}
	
	private void ThreadFunctionSearch()
	{
		long iTickNow = 0;
		long iTickSend = 0;
		int iSerail = 0;
		String cmd = "";
		byte[] buff_recv = new byte[512];
		DatagramSocket udp = SocketUdpInit();
		DatagramPacket packet = new DatagramPacket(buff_recv, buff_recv.length);
		int iRecvLen = 0;
		m_devices.clear();
		while (m_runFlag)
		{
			iTickNow = System.currentTimeMillis();
			// Checked before sending, so after the last request only one more receive poll happens
			// before the loop ends.
			if ( iSerail >= m_iSearchMaxCount )
			{
				break;
			}
			//每隔0.1s发送一次指令
			if ( iTickNow - iTickSend > m_iSearchInterval )
			{
				iTickSend = iTickNow;
				// The serial counts sends from 0, e.g. the third request is "xcmd_req:2:cmd=info,"
				// followed by CRLF.
				cmd = String.format("xcmd_req:%d:cmd=info,\r\n", iSerail);
				SocketUdpSend(udp, cmd, "255.255.255.255", 25000);
				iSerail++;
			}
			//检测接收
			iRecvLen = 0;
			try
			{
				udp.receive(packet);
				iRecvLen = packet.getLength();
			}
			catch (IOException e)
			{
				iRecvLen = 0;
			}
			if ( iRecvLen > 0 )
			{
				String pkt = new String(buff_recv, 0, iRecvLen);
				String ip = packet.getAddress().getHostAddress();
				DoSearchResponse(ip, pkt);
			}
		}
		SocketUdpClose(udp);
		// Cleared here as well, so a search that ends by reaching the count also reads as stopped.
		m_runFlag = false;
	}
	
	public static XlwDeviceSearch getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new XlwDeviceSearch();
		}
		return m_instance;
	}
	
	public void cancel()
	{
		m_runFlag = false;
		if ( future != null )
		{
			// Passing true interrupts the search thread if it is running; the loop itself stops on
			// its next check of m_runFlag.
			future.cancel(true);
		}
		future = null;
	}
	
	public void run()
	{
		m_runFlag = true;
		// The static executor has one thread, so a new run waits behind any search still running.
		future = service.schedule(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ThreadFunctionSearch();
				}
				catch (Exception e)
				{
				}
			}
		}, 1, TimeUnit.MILLISECONDS);
	}
	
	

}
