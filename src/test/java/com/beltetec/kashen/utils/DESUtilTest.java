package com.beltetec.kashen.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DESUtilTest {

    @Test
    public void encryptedTextDecryptsOnlyWithItsKey() throws Exception {
        String secret = DESUtil.encryptDES("13800001111", DESUtil.getSecKey());
        assertNotEquals("13800001111", secret);
        assertEquals("13800001111", DESUtil.decryptDES(secret, DESUtil.getSecKey()));
        assertEquals("{\"a\":1}", DESUtil.decryptDESWithLCModel(DESUtil.encryptDESWithLCModel("{\"a\":1}")));
        try {
            assertNotEquals("13800001111", DESUtil.decryptDESWithLCModel(secret));
        } catch (Exception expected) {
            // a wrong key mostly fails on the padding
        }
        try {
            DESUtil.decryptDES("not base64 des", DESUtil.getSecKey());
            fail();
        } catch (Exception expected) {
        }
    }
}
