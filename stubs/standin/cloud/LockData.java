// Stand-in cloud: its lock-data side, a UDP server at the address the locks send their data to
// (the port of the setting valrevia.lock.server, 127.0.0.1:9001 by default). It reads each
// datagram a lock relays through the app (the lock's serial in 16 ASCII bytes, then one of its
// records: time, mode, user, ..., kind at byte 12), adds an open or an alarm to the lock's records,
// and answers with a receipt: how many datagrams it has taken in.
package standin.cloud;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class LockData {

    private final DatagramSocket socket;
    private final Thread thread;
    /** Datagrams taken in so far (only the serving thread counts them). */
    private int received;

    private final Records records;

    private LockData(Records records) throws IOException {
        this.records = records;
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

    static LockData start(Records records) throws IOException {
        return new LockData(records);
    }

    /** An open (kind 0) or an alarm (kind 2) of the lock whose serial leads the datagram. */
    private void record(byte[] data) {
        if (data.length < 32) {
            return;
        }
        String sn = new String(data, 0, 16, StandardCharsets.US_ASCII).trim();
        int mode = data[16 + 6] & 0xff;
        int user = ((data[16 + 7] & 0xff) << 8) | (data[16 + 8] & 0xff);
        int kind = data[16 + 12] & 0xff;
        if (kind == 0) {
            records.opened(sn, String.valueOf(mode), mode, String.valueOf(user), null, null);
        } else if (kind == 2) {
            // the alarm's code stands where an open has its mode: 1 is a wrong admin password
            records.alarm(sn, mode == 1 ? "wrong admin password" : "alarm " + mode);
        }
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
                record(Arrays.copyOf(in.getData(), in.getLength()));
                received++;
                byte[] receipt = {(byte) (received >> 8), (byte) received};
                socket.send(new DatagramPacket(receipt, receipt.length, in.getSocketAddress()));
            } catch (IOException e) {
                // closed: the cloud stopped
            }
        }
    }
}
