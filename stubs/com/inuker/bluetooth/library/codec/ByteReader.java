// Stand-in for BluetoothKit's byte reader (the app's fork is not served): reads a reply from the
// front, one unsigned value per call.
package com.inuker.bluetooth.library.codec;

public class ByteReader {

    private final byte[] bytes;
    private int position;

    public ByteReader(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The next byte, unsigned. */
    public int read() {
        return bytes[position++] & 0xff;
    }

    /** The next two bytes, big-endian and unsigned, as the lock sends its 16-bit values. */
    public int readShort() {
        return (read() << 8) | read();
    }
}
