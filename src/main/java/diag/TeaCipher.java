/*
 * Encrypts bytes with the XXTEA block cipher. The input is padded to whole 32-bit words and packed
 * little-endian into ints, then mixed in place with a key of up to four words. The result is
 * unpacked back into bytes. The key goes through the same packing, so its length should be a
 * multiple of four bytes.
 */
package diag;

public final class TeaCipher {

    private static final int DELTA = 0x9e3779b9;

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        // An empty input is returned as the same array, with no padding and no encryption.
        if (data.length == 0) {
            return data;
        }
        // The padding always adds between one and four bytes, each holding the pad length. For
        // example, 5 input bytes give ln 1, diff 3 and v0 2, so 8 bytes with bytes 5 to 7 set to
        // 3. A 4-byte input gets four bytes of value 4.
        int ln = data.length % 4;
        int diff = 4 - ln;
        // 总是补齐一个完整块，补位字节的值为补位长度
        int v0 = data.length / 4 + 1;
        byte[] sData = null;
        sData = new byte[v0 * 4];
        System.arraycopy(data, 0, sData, 0, data.length);
        for (int i = data.length; i < v0 * 4; i++) {
            sData[i] = (byte) diff;
        }

        int[] ints = toIntArray(sData), kt = null;
        int y, z, sum, e, p, q, n;

        n = ints.length - 1;
        kt = toIntArray(key);

        if (n > 0) {
            // A key of fewer than four words is zero-filled up to four, so the index p & 3 ^ e
            // always stays within bounds.
            if (kt.length < 4) {
                int[] keys = new int[4];
                System.arraycopy(kt, 0, keys, 0, kt.length);
                kt = keys;
            }
            y = ints[0];
            z = ints[n];
            sum = 0x0;
            // The round count falls as the data grows. Two words (n 1) give 6 + 26 = 32 rounds,
            // while 53 or more words give the minimum of 6.
            q = 6 + 52 / (n + 1);
            // Encoding Rounds
            while (q-- > 0) {
                sum = sum + DELTA;
                e = sum >>> 2 & 0x03;
                for (p = 0; p < n; p++) {
                    y = ints[p + 1];
                    ints[p] = z = ints[p] + ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (kt[p & 0x03 ^ e] ^ z));
                }
                y = ints[0];
                ints[n] = z = ints[n] + ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (kt[p & 3 ^ e]
                        ^ z));
            }

        }
        // Each output byte i is taken from word i/4 at bit offset 8*(i%4), which reverses
        // toIntArray.
        sData = new byte[ints.length << 2];
        for (int i = 0; i < sData.length; i++) {
            int idx = i >>> 2;
            int off = (i & 3) << 3;
            sData[i] = (byte) ((ints[idx] >>> off) & 0xff);
        }
        return sData;
    }

    public static int[] toIntArray(byte[] data) {
        // Only whole 4-byte groups fit, because the array size is length/4. Byte i is ORed into
        // word i/4 at bit offset 8*(i%4), so byte 0 is the lowest byte of word 0.
        int[] v = new int[(data.length >>> 2)];
        for (int i = 0, l = data.length; i < l; i++) {
            v[i >>> 2] |= ((data[i] & 0xff) << ((i & 3) << 3));
        }
        return v;
    }


}
