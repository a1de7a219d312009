// Stand-in cloud: its lock-data side, a UDP server at the address the locks send their data to
// (the port of the setting valrevia.lock.server, 127.0.0.1:9001 by default). It keeps each
// datagram a lock relays through the app and answers it with a receipt: how many it holds now.
package standin.cloud;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LockData {

    private final DatagramSocket socket;
    private final Thread thread;
    final List<byte[]> received = new ArrayList<>();

    private LockData() throws IOException {
        String server = System.getProperty("valrevia.lock.server", "127.0.0.1:9001").split(",")[0].trim();
        int port = Integer.parseInt(server.substring(server.indexOf(':') + 1));
        DatagramSocket bound = null;
        try {
            bound = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            // another program has the port: the cloud runs without its lock-data side
            System.out.println("[cloud] UDP port " + port + " is taken; no lock data is taken in");
        }
        socket = bound;
        thread = new Thread(this::serve, "lock-data");
        thread.setDaemon(true);
        thread.start();
    }

    static LockData start() throws IOException {
        return new LockData();
    }

    /** Closes the port, once the server has let go of it. */
    void stop() {
        if (socket != null) {
            socket.close();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (socket != null && !socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                int count;
                synchronized (received) {
                    received.add(Arrays.copyOf(in.getData(), in.getLength()));
                    count = received.size();
                }
                byte[] receipt = {(byte) (count >> 8), (byte) count};
                socket.send(new DatagramPacket(receipt, receipt.length, in.getSocketAddress()));
            } catch (IOException e) {
                // closed: the cloud stopped
            }
        }
    }
}
