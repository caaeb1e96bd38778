/*
 * Receives UDP datagrams on port 8091 and passes each payload to DeviceDataDispatcher from a
 * dedicated receiver thread. The constructor binds the socket and builds the thread, and
 * startServer runs it. stopServer sets the stop flag before closing the socket, so the blocked
 * receive fails and the loop ends instead of spinning. Once stopped, both fields are null, so a
 * new instance is needed to receive again.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class DeviceBroadcastServer {
	private final int port = 8091;
	private DatagramSocket socket;
	private ReceiverThread receiverThread;
	private final String tag = DeviceBroadcastServer.class.getSimpleName();

	public DeviceBroadcastServer() {
		try {
			socket = new DatagramSocket(null);
			// Address reuse is set before bind, which is why the socket is created unbound.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
			receiverThread = new ReceiverThread();
			Logger.log(tag, "Init Success, reuseaddr is : " + socket.getReuseAddress());
		} catch (Exception e) {
			Logger.log(tag, "Init Error, " + e.toString());
		}
	}

	public void startServer() {
		if (receiverThread != null) {
			try {
				receiverThread.start();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public void stopServer() {
		if (receiverThread != null) {
			receiverThread.stopReceiving();
		}
		if (socket != null) {
			socket.close();
		}
		receiverThread = null;
		socket = null;
	}

	class ReceiverThread extends Thread {
		private volatile boolean stopped = false;

		public ReceiverThread() {
			this.setName(tag);
		}

		public void stopReceiving() {
			stopped = true;
		}

		@Override
		public void run() {
			while (!stopped) {
				try {
					// Datagrams longer than 1024 bytes are truncated to the buffer size.
					DatagramPacket inPacket = new DatagramPacket(new byte[1024], 1024);
					socket.receive(inPacket);
					if (!stopped) {
						LogTracker logTracker = new LogTracker(tag);
						// Trims to the bytes actually received; for example, a 60-byte datagram
						// yields a 60-byte array, not 1024.
						byte[] data = Arrays.copyOf(inPacket.getData(), inPacket.getLength());
						DeviceDataDispatcher.getInstance().dispatchUdpData(data, logTracker);
						logTracker.print();
					}
				} catch (Throwable e) {
					Logger.log(tag, "Packet Reciver Error : " + e.toString());
				}
			}
		}
	}
}
