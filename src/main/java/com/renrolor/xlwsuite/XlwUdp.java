/*
 * Sends one UDP datagram holding the first len bytes of buf to the given port, resolving ip
 * through AppConfig.lanAddress. Errors are printed, not thrown, and the socket is closed either
 * way.
 */
package com.renrolor.xlwsuite;

import com.bradavan.dtcloud.config.AppConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 发送一个UDP包
 */
public class XlwUdp
{
	public void SocketSend(String ip, int port, byte[] buf, int len)
	{
		DatagramSocket socket = null;
		try
		{
			socket = new DatagramSocket();
			socket.send(new DatagramPacket(buf, len, InetAddress.getByName(AppConfig.lanAddress(ip)), port));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (socket != null)
			{
				socket.close();
			}
		}
	}
}
