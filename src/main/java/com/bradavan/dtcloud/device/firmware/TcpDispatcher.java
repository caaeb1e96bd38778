/*
 * Runs TCP requests in the background on two threads. The send thread takes requests from a queue,
 * runs each to completion in turn and hands it to a second queue. The receive thread takes from
 * that queue and calls handleResult, which invokes the caller's TcpCallback. Callbacks therefore
 * run on TcpReceiveThread, and because requests execute one at a time, a slow connect delays every
 * later request.
 */
package com.bradavan.dtcloud.device.firmware;

import com.bradavan.dtcloud.util.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TcpDispatcher {

    private static volatile TcpDispatcher instance;
    private static final String TAG = TcpDispatcher.class.getSimpleName();
    private static ConcurrentMap<String, Object> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Both queues hold at most 30. add throws when the send queue is full, which sendDefaultPort
     * reports as error 257, while put on the receive queue blocks the send thread instead.
     */
    private ArrayBlockingQueue<TcpRequest> sendQueue = new ArrayBlockingQueue<>(30);
    private ArrayBlockingQueue<TcpRequest> receiveQueue = new ArrayBlockingQueue<>(30);
    private SendThread sendThread = new SendThread();
    private ReceiveThread receiveThread;

    /**
     * Both threads start here and loop forever, so building the singleton starts them once for the
     * process.
     */
    private TcpDispatcher(){
        sendThread.start();

        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    /*默认初始化实例*/
    public static TcpDispatcher getInstance() {
        // Double-checked locking: the volatile field makes other threads see a fully constructed
        // instance.
        if(instance == null){
            synchronized(TcpDispatcher.class){
                if(instance == null){
                    instance = new TcpDispatcher();
                }
            }
        }
        return instance;
    }

    private void addSendRequest(TcpRequest tcpRequest){
        synchronized(sendQueue){
            sendQueue.add(tcpRequest);
            Logger.log(TAG, "addTcpSendRequest: " + tcpRequest.hashCode() + ", remain: " + sendQueue.size());
        }
    }

    private void addReceiveRequest(TcpRequest tcpRequest) throws InterruptedException{
        synchronized(receiveQueue){
            receiveQueue.put(tcpRequest);
            Logger.log(TAG, "addTcpReceiveRequest: " + tcpRequest.hashCode() + ", remain: " + receiveQueue.size());
        }
    }

    public void send(String mac, String ip, int port, byte[] data, TcpCallback listener){
        // Null data is dropped without any callback, which is what happens when Packet.toBytes
        // returns null.
        if(data != null) {
            TcpRequest request = new TcpRequest(mac, ip, port, data, listener);
            addSendRequest(request);
        }
    }

    public void sendDefaultPort(String mac, String ip, byte[] data, TcpCallback listener){
        try {
            // Every request sent through this method goes to port 8080.
            this.send(mac, ip, 8080, data, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            if(listener != null){
                listener.onError(257);
            }
        }
    }

    public interface TcpCallback{
        void onError(int code);
        void onReceive(String mac, byte[] data);
    }

    // delivers results of completed requests
    private class ReceiveThread extends Thread{
        public ReceiveThread(){
            setName("TcpReceiveThread");
        }

        @Override
        public void run() {
            while(true){
                try {
                    TcpRequest tcpRequest = receiveQueue.take();
                    tcpRequest.handleResult();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // executes queued requests
    private class SendThread extends Thread{
        public SendThread(){
            setName("TcpSendThread");
        }

        @Override
        public void run() {
            while(true){
                try {
                    TcpRequest tcpRequest = sendQueue.take();
                    tcpRequest.run();
                    // A request reaches the receive queue only after run returns, so handleResult
                    // sees its final state.
                    addReceiveRequest(tcpRequest);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
