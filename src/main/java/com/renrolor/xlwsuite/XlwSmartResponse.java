/*
 * Waits for devices to announce that they joined the network after configuration. run() resets the
 * reported-mac count and starts DoReceive on a shared single-thread scheduler. DoReceive binds a
 * UDP socket on port 25010, reopens it after any receive error, and passes each datagram to
 * DoSmartResponse. A valid notification from a mac not yet reported is posted to XlwSuite's
 * handler as message 10000. cancel() clears the run flag and closes the socket, which also ends a
 * blocked receive.
 */
package com.renrolor.xlwsuite;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class XlwSmartResponse
{
	private static XlwSmartResponse instance = null;
	private static ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
	
	public boolean m_runRspFlag = false;
	private XlwSmartResponseListener m_listener = null;
	private DatagramSocket m_socket = null;
	/**
	 * Macs already reported in this run; m_macCount is the number of valid entries, and the array
	 * doubles when full.
	 */
	private String[] m_macList = new String[128];
	private int m_macCount = 0;
	
	private ScheduledFuture<?> future = null;
	
	public interface XlwSmartResponseListener
	{
		public void onSmartFound(String ip, String mac,  String ver, String cap, String ext);
	} 
	
	private XlwSmartResponse()
	{
		
	}
	
	
	private void DoReceive()
	{
		byte[] recv_buff = new byte[1024];
		DatagramPacket packet = new DatagramPacket(recv_buff, recv_buff.length);
		int recv_len = 0;
		while (m_runRspFlag)
		{
			// If binding fails, for example because the port is in use, it is retried every 100 ms
			// while the flag stays set.
			if(m_socket == null)
			{
				SocketUdpInit();
				SystemClock.sleep(100);
				continue;
			}
			recv_len = 0;
			try
			{
				// No timeout is set, so this blocks until a datagram arrives or the socket is
				// closed; closing it from cancel throws here and lets the loop see the cleared
				// flag.
				m_socket.receive(packet);
				recv_len = packet.getLength();
			}
			catch (IOException e)
			{
				// Drops the socket so the next pass of the loop binds a new one.
				SocketUdpClose();
			}
			if ( recv_len > 0 )
			{
				DoSmartResponse(packet.getAddress().getHostAddress(), new String(recv_buff, 0, recv_len));
			}
		}
		m_runRspFlag = false;
		SocketUdpClose();
	}
	
	public void SetListener(XlwSmartResponseListener value)
	{
		m_listener = value;
	}
	
	/**
	 * Returns the received length and appends the sender's address to ip, or returns 0 when the
	 * socket is null or the receive fails.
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
	
	//判断是否收到smart回包
	void DoSmartResponse(String ip, String rsp)
	{
		String mac = "";
		String ver = "";
		String cap = "";

		
		Log.v("xlw", "rsp = " + rsp);
		
		XlwString.StrRet res = XlwString.StrGetHeadAndCut(rsp, ":");
		// Accepts only "xcmd_notify:<field>:event=smartok,mac=..,ver=..,cap=.." with the keys in
		// exactly this order; any mismatch drops the packet, and any text after cap is passed on
		// as ext.
		if ( res.key.equals("xcmd_notify") )
		{
			res = XlwString.StrGetHeadAndCut(res.left, ":");
			res = XlwString.StrGetKeyValueAndCut(res.left, "=", ",");
			if ( !res.key.equals("event") || !res.value.equals("smartok") )
			{
				return;
			}
			res = XlwString.StrGetKeyValueAndCut(res.left, "=", ",");
			if ( !res.key.equals("mac") )
			{
				return;
			}
			mac = res.value;
			res = XlwString.StrGetKeyValueAndCut(res.left, "=", ",");
			if ( !res.key.equals("ver") )
			{
				return;
			}
			ver = res.value;
			res = XlwString.StrGetKeyValueAndCut(res.left, "=", ",");
			if ( !res.key.equals("cap") )
			{
				return;
			}
			cap = res.value;
			// ---- 找到已经使能配置的响应
			for ( int i =0 ; i <  m_macCount ; i++)
			{
				if ( m_macList[i].equals(mac) )
				{
					return;
				}
			}
			// E.g. the 129th distinct mac grows the array from 128 to 256 slots before it is
			// stored.
			if ( m_macCount >= m_macList.length )
			{
				m_macList = Arrays.copyOf(m_macList, m_macList.length * 2);
			}
			m_macList[m_macCount] = mac;
			m_macCount++;
			Message msg = new Message();
			msg.what = 10000;
			Bundle data = new Bundle();
			data.putString("ip", ip);
			data.putString("mac", mac);
			data.putString("ver", ver);
			data.putString("cap", cap);
			data.putString("ext", res.left);
			msg.setData(data);
			XlwSuite.getInstance().MsgHandle.sendMessage(msg);			
			return;
		}
	}
	
	private void SocketUdpClose()
	{
		try
		{
			if ( m_socket != null )
			{
				m_socket.close();
			}
			m_socket = null;
		}
		catch (Exception e)
		{
		}
	}

	private boolean SocketUdpInit()
	{
		boolean res = false;
		try
		{
			m_socket = new DatagramSocket(25010);
			res = true;
		}
		catch (Exception e)
		{
			res = false;
			SocketUdpClose();
		}
		return res;
	}

	public static XlwSmartResponse getInstance()
	{
		if ( null == instance )
		{
			instance = new XlwSmartResponse();
		}
		return instance;
	}
	
	public void cancel()
	{
		m_runRspFlag = false;
		if ( future != null )
		{
			future.cancel(true);
		}
		SocketUdpClose();
	}
	
	public boolean run()
	{
		SocketUdpClose();
		m_runRspFlag = true;
		// Only the count is reset; older entries beyond it are ignored and later overwritten.
		m_macCount = 0;
		future = service.schedule(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					DoReceive();
				}
				catch (Exception e)
				{
				}
			}
		}, 1, TimeUnit.MILLISECONDS);
		return m_runRspFlag;
	}

}
