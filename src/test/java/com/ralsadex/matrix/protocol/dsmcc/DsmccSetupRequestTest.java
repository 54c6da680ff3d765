package com.ralsadex.matrix.protocol.dsmcc;

import static org.junit.Assert.assertEquals;

import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionSetupRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DsmccSetupRequestTest {

    @Test
    public void setupRequestCarriesTransactionSessionAndUserData() {
        ClientSessionSetupRequest req = new Dsmcc().getClientSessionSetupRequest();
        req.setTransactionId(0x01020304);
        req.setSessionId(new byte[] {9, 8, 7, 6, 5, 4, 3, 2, 1, 0});
        req.setClientId(new byte[20]);
        req.setServerId(new byte[20]);
        req.setUserData(new byte[] {0x55, 0x66});

        byte[] data = req.getData();

        assertEquals(10 + 54 + 2, data.length);
        assertEquals(0x10, data[3]);
        assertEquals(0x01020304, ((data[4] & 0xFF) << 24) | ((data[5] & 0xFF) << 16) | ((data[6] & 0xFF) << 8) | (data[7] & 0xFF));
        assertEquals(10 + 2 + 20 + 20 + 2, ((data[10] & 0xFF) << 8) | (data[11] & 0xFF));
        assertEquals(9, data[12]);
        assertEquals(0x66, data[data.length - 1]);
    }
}
