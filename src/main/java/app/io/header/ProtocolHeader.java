/*
 * Helpers for a binary header: readShortLE reads exactly two bytes as a little-endian short, and
 * isMagic compares a byte array with the fixed 8-byte MAGIC signature.
 */
package app.io.header;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProtocolHeader {
    public static final byte[] MAGIC = {108, 116, 108, 111, 118, 101, 122, 104};

    public static short readShortLE(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[2];
        // readFully blocks until two bytes arrive and throws EOFException if the input ends first.
        dataInput.readFully(bytes);
        // Example: bytes 0x34 then 0x12 give 0x1234, the reverse of DataInput.readShort's
        // big-endian order.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    public static boolean isMagic(byte[] bytes) {
        // The length must match exactly, so an array that only starts with the signature is
        // rejected; a null array throws.
        if (bytes.length != MAGIC.length) {
            return false;
        }
        int i = 0;
        while (true) {
            byte[] magic = MAGIC;
            if (i >= magic.length) {
                return true;
            }
            if (bytes[i] != magic[i]) {
                return false;
            }
            i++;
        }
    }
}
