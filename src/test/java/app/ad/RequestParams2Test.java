package app.ad;

import static org.junit.Assert.assertArrayEquals;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reedsolomon.GenericField;

@RunWith(RobolectricTestRunner.class)
public class RequestParams2Test {

    @Test
    public void encodeWritesTheSameCheckSymbolsAsZxing() {
        int[] data = {32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] expected = data.clone();
        new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(expected, 10);

        new RequestParams2(new GenericField(0x011D, 256, 0)).encode(data, 10);

        assertArrayEquals(expected, data);
    }
}
