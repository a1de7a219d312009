/*
 * Singleton UDP request/reply client. connect records the target host and port, then starts a
 * background thread that opens a socket bound to local port 9000 with a 5 s receive timeout and
 * reports readiness or failure through uiHandler. The send methods block their caller and send one
 * datagram. sendByteCmd also waits for the reply, retrying on timeout, and hands the outcome to
 * uiHandler tagged with the caller's requestCode, so listener callbacks run on the handler's
 * thread. disconnect sets isStop, closes the socket and interrupts the thread. Every send uses
 * mSocket, so a send needs onConnectSuccess to have arrived first.
 */
package com.valrevia.lock.valrevia.utils.tcp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import common.crypto.util.CipherUtil;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;


public class UdpClient {

    private SocketThread mSocketThread;
    private String ip;
    private int port;
    private DatagramSocket mSocket;
    String TAG_log = "Socket";
    /**
     * Cleared by connect and set by disconnect. It is checked once, after the retry loop, so a
     * reply or timeout that ends after disconnect posts nothing.
     */
    private boolean isStop = false;
    private static final int MAXTRIES = 2; //udp最大传输次数
    private static final int TIMEOUT = 1000 * 5; //udp超时时间

    // 消息
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        // Codes: -1 socket setup failed, 1 socket ready, 100 reply with bytes in "data" and length
        // in "size", 101 no reply. Each reply carries the requestCode of its send in arg1.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that first calls
            // getInstance, so each listener call below runs on that thread.
            switch (msg.what) {
                case -1:
                    if (onDataReceiveListener != null) {
                        onDataReceiveListener.onConnectFail();
                        disconnect();
                    }
                    break;
                case 1:
                    if (onDataReceiveListener != null) {
                        onDataReceiveListener.onConnectSuccess();
                    }
                    break;
                case 100:
                    Bundle data = msg.getData();
                    byte[] returnData = data.getByteArray("data");
                    int size = data.getInt("size");
                    if (onDataReceiveListener != null) {
                        LogUtils.e("onDataReceiveListener requestCode:"+msg.arg1);
                        onDataReceiveListener.onDataReceive(returnData, size,msg.arg1);
                    }
                    break;
                case 101:
                    if (onDataReceiveListener != null) {
                        LogUtils.e("onDataReceiveListener requestCode:"+msg.arg1);
                        onDataReceiveListener.onDataReceive(null, 0,msg.arg1);
                    }
                    break;
            }
        }

        ;
    };

    private static UdpClient mSocketClient;
    private OnDataReceiveListener onDataReceiveListener = null;

    private UdpClient() {

    }

    /**
     * Lazy single instance; its first caller also fixes the thread that uiHandler delivers on.
     */
    public static UdpClient getInstance() {
        if (mSocketClient == null) {
            synchronized (UdpClient.class) {
                mSocketClient = new UdpClient();
            }

        }
        return mSocketClient;
    }

    public void connect(String serverIp, int serverPort) {
        this.ip = serverIp;
        this.port = serverPort;
        isStop = false;
        // Each connect starts a new thread, and the socket is created on it. isConnect stays false
        // until that thread has bound the socket and posted message 1.
        mSocketThread = new SocketThread();
        mSocketThread.start();
    }

    public void disconnect() {
        // isStop is set before the socket closes, so a sendByteCmd that leaves its loop afterwards
        // posts no message.
        isStop = true;
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        if (mSocketThread != null) {
            mSocketThread.interrupt();
            mSocketThread = null;
        }
    }

    /**
     * True only between a successful bind on the socket thread and the next disconnect.
     */
    public boolean isConnect() {
        if (mSocket != null) {
            return !mSocket.isClosed();
        }
        return false;
    }

    private int requestCode = -1;


    /**
     * Blocks the caller for up to MAXTRIES times TIMEOUT. With 2 tries of 5000 ms, a server that
     * never answers means two sends and about 10 s before message 101 is posted. A reply from an
     * address other than the resolved server raises an IOException that leaves the method, because
     * only InterruptedIOException is caught and retried.
     */
    public void sendByteCmd(byte[] cmd,int requestCode) throws Exception {
        this.requestCode = requestCode;
        InetAddress serverAddress = InetAddress.getByName(ip);
        DatagramPacket sendPacket = new DatagramPacket(cmd,
                cmd.length, serverAddress, port);
        // A reply longer than 1024 bytes is cut to 1024 by DatagramPacket.
        byte[] receivedData = new byte[1024];
        int totalAdr;
        int size = 0;
        DatagramPacket receivePacket = new DatagramPacket(receivedData, receivedData.length);
        int tries = 0;
        boolean receivedResponse = false;//当接收到服务器端发回的数据后，该值将被更改
        do {
            mSocket.send(sendPacket);
            try {
                mSocket.receive(receivePacket);
                if (!receivePacket.getAddress().equals(serverAddress)) {
                    throw new IOException("Received packet from an unknown source");
                }
                receivedResponse = true;
                break;
            } catch (InterruptedIOException e) {
                tries++;
                System.out.println("Timed out, " + (MAXTRIES - tries)
                        + " more tries...");
            }
        } while (!receivedResponse && tries < MAXTRIES);
        if (isStop) {
            return ;
        }
        if (receivedResponse) {
            size = receivePacket.getLength();
            totalAdr = 0;
            // Copies only the received length, so a 12-byte reply becomes a 12-byte array rather
            // than the 1024-byte buffer.
            receivedData = new byte[size];
            System.arraycopy(receivePacket.getData(),totalAdr,receivedData,0,size);

            LogUtils.d("size="+size);
            LogUtils.d(CipherUtil.toHexString(receivedData));

            // An empty datagram posts neither 100 nor 101, so the listener hears nothing for that
            // requestCode.
            if (size > 0) {
                Message message = new Message();
                message.what = 100;
                message.arg1 = requestCode;
                Bundle data = new Bundle();
                data.putByteArray("data", receivedData);
                data.putInt("size", size);
                message.setData(data);
                uiHandler.sendMessage(message);
            }
            System.out.println("SocketThread read listening");
        } else {
            Message message = new Message();
            message.what = 101;
            message.arg1 = requestCode;
            message.setData(new Bundle());
            uiHandler.sendMessage(message);
            System.out.println("No response");
        }
    }

    /**
     * Sends once without waiting and posts 101 at once, so the listener gets the same null and 0
     * callback as a timed-out sendByteCmd.
     */
    public void sendByteCmdNoResult(byte[] cmd,int requestCode) throws Exception {
        this.requestCode = requestCode;
        InetAddress serverAddress = InetAddress.getByName(ip);
        DatagramPacket sendPacket = new DatagramPacket(cmd,
                cmd.length, serverAddress, port);
        mSocket.send(sendPacket);
            Message message = new Message();
            message.what = 101;
            message.arg1 = requestCode;
            message.setData(new Bundle());
            uiHandler.sendMessage(message);
            System.out.println("No response");
    }

    /**
     * Encodes the text as GB2312; if that charset is unavailable, the exception is printed and
     * nothing is sent.
     */
    public void sendChsPrtCmds(String cmds,int requestCode) throws Exception {
        try {
            sendByteCmd(cmds.getBytes("GB2312"),requestCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bytes use the platform default charset.
     */
    public void sendStrCmds(String cmds,int requestCode) throws Exception {
        sendByteCmd(cmds.getBytes(),requestCode);
    }

    private class SocketThread extends Thread {

        /**
         * Any socket from an earlier connect is closed before binding, because a second socket
         * cannot bind the same local port while the first is open. The thread ends right after
         * reporting; it never reads.
         */
        public void run() {
            super.run();
            try {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                mSocket = new DatagramSocket(9000);
                // After 5 s, receive throws SocketTimeoutException, a subclass of
                // InterruptedIOException, which is what sendByteCmd retries on.
                mSocket.setSoTimeout(TIMEOUT);
                uiHandler.sendEmptyMessage(1);
            } catch (java.io.IOException e) {
                uiHandler.sendEmptyMessage(-1);
                e.printStackTrace();
                return;
            }
        }

    }

    public void setOnDataReceiveListener(
            OnDataReceiveListener onDataReceiveListener) {
        this.onDataReceiveListener = onDataReceiveListener;
    }

    /**
     * onDataReceive gets null and 0 both for a missing reply and for sendByteCmdNoResult;
     * requestCode is whatever the sender passed.
     */
    public interface OnDataReceiveListener {
        public void onConnectSuccess();

        public void onConnectFail();

        public void onDataReceive(byte[] buffer, int size,int requestCode);
    }
}
