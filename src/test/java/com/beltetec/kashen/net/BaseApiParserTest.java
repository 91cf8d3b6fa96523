package com.beltetec.kashen.net;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseApiParserTest {

    private final BaseApiParser<Object> parser = new BaseApiParser<Object>() {
        @Override
        public Object getData(Class<Object> clazz, String response) {
            return null;
        }
    };

    @Test
    public void onlyWholeJsonTextIsParsed() throws Exception {
        assertEquals(2, parser.safeCreateJsonArray("[1,2]").length());
        assertNull(parser.safeCreateJsonArray(" [1,2]"));
        assertNull(parser.safeCreateJsonArray("{\"a\":1}"));
        assertNull(parser.safeCreateJsonArray("[1,"));
        assertEquals(1, parser.safeCreateJsonObject("{\"a\":1}").optInt("a"));
        assertNull(parser.safeCreateJsonObject("[1]"));
        assertNull(parser.safeCreateJsonObject("{broken}"));
        assertNull(parser.safeCreateJsonObject(null));
    }

    @Test
    public void jsonNullAndMissingKeysGiveTheDefault() throws Exception {
        JSONObject json = new JSONObject("{\"a\":null,\"b\":\"x\"}");
        assertEquals("d", parser.safeOptString(json, "a", "d"));
        assertEquals("d", parser.safeOptString(json, "c", "d"));
        assertEquals("x", parser.safeOptString(json, "b", "d"));
        assertEquals("d", parser.safeOptString(null, "b", "d"));
    }

    @Test
    public void timestampReplacesAnEarlierOne() {
        assertEquals("http://h/p?a=1&t=5", parser.addTimestempInFaceUrl("http://h/p?t=1&a=1", 5));
        assertEquals("http://h/p", parser.addTimestempInFaceUrl("http://h/p", 0));
    }
}
