/*
 * Performs one TCP exchange with a device. run connects, writes the whole payload, does a single
 * read of up to 2048 bytes and closes the socket, recording either the response or an error code.
 * handleResult, called afterwards on another thread, reports that outcome to DeviceDataDispatcher
 * and to the listener. The two methods share state through instance fields, so run must finish
 * before handleResult, which TcpDispatcher ensures.
 */
package com.bradavan.dtcloud.device.firmware;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.device.protocol.DeviceDataDispatcher;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class TcpRequest implements Runnable{

    private static final String TAG = TcpRequest.class.getSimpleName();
    /**
     * Read once when the class loads, this value serves as both the connect and the read timeout
     * in milliseconds; the upgraders also base their timeouts on it.
     */
    public static int tcpTimeout = DtCloudManager.getTcpTimeOut();

    private String mac;
    private String ip;
    private int port;
    private byte[] data;
    public TcpDispatcher.TcpCallback listener;

    private InetSocketAddress address;
    private Socket socket;
    private InputStream input;
    private DataOutputStream output;

    private boolean failed = false;
    private String errorMessage;
    private int errorCode;
    private byte[] response = null;

    private LogTracker logger = new LogTracker(TAG);

    public TcpRequest(String mac, String ip, int port, byte[] data, TcpDispatcher.TcpCallback listener) {
        this.mac = mac;
        this.ip = ip;
        this.port = port;
        this.data = data;
        this.listener = listener;
        logger.append("" + hashCode());
    }

    /**
     * Closing the socket also closes its streams; an exception from one close skips the remaining
     * ones.
     */
    private void closeQuietly() {
        try{
            if(socket != null){ socket.close(); socket=null; }
            if(input != null){ input.close(); input=null; }
            if(output != null){ output.close(); output=null; }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void handleResult() {
        if(failed){
            if(listener != null){
                listener.onError(errorCode);
            }
        }else{
            // A successful response goes to the shared device data dispatcher before the listener
            // sees it.
            DeviceDataDispatcher.getInstance().dispatchTcpData(response, logger);
            if(listener != null){
                listener.onReceive(mac, response);
            }
        }
        logger.append("handleResult");
        logger.print();
    }

    @Override
    public void run() {
        try{
            logger.append("run");

            address = new InetSocketAddress(ip, port);
            socket = new Socket();

            socket.connect(address, tcpTimeout);//connect
            socket.setSoTimeout(tcpTimeout);//read timeout
            input = socket.getInputStream();
            output = new DataOutputStream(socket.getOutputStream());
        }catch (Throwable e){
            System.out.println("tcp_request1: " + e.toString());

            logger.append("Exception connect : " + e.toString());
            failed = true;
            errorMessage = e.toString();
            errorCode = 257;
            if(e instanceof ConnectException){
                errorCode = 258;
            }
            closeQuietly();
            return;//exit
        }


        try{
            output.write(data);
            output.flush();//flush

            // The sent bytes are logged as text in the platform default charset.
            String tmpPrint = new String(data, 0, data.length);
            logger.append("Send Data : " + tmpPrint);

            byte[] responseBuf = new byte[2048];
            // A single read returns whatever has arrived, so a reply split across packets keeps
            // only its first chunk. If the peer closes first, read returns -1, copyOfRange throws,
            // and the request fails with code 257.
            int bufLen = input.read(responseBuf, 0, responseBuf.length);
            response = Arrays.copyOfRange(responseBuf, 0, bufLen);
            logger.append("Receive Data : " + ByteUtils.bytesToHex(response));
        }catch(Throwable e){
            System.out.println("tcp_request2: " + e.toString());

            failed = true;
            errorMessage = e.toString();
            if(e instanceof SocketTimeoutException){
                errorCode = 259;
            }else{
                errorCode = 257;
            }
            logger.append("Exception receive : " + e.toString());
        }
        // This close is reached both on success and after a send or read failure; the
        // connect-failure path has already closed before returning.
        closeQuietly();
    }
}
