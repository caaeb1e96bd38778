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
		try
		{
			DatagramSocket socket = new DatagramSocket();
			socket.send(new DatagramPacket(buf, len, InetAddress.getByName(AppConfig.lanAddress(ip)), port));
			socket.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
