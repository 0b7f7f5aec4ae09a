/*
 * Tests GsonUtils' tolerant parsing and BaseSPStore's save, read and clear behaviour under
 * Robolectric.
 */
package com.dortefen.huangye.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortefen.huangye.libcommon.cache.sp.BaseSPStore;
import com.dortefen.huangye.libcommon.gson.GsonUtils;
import com.dortefen.huangye.libcommon.gson.model.Action;
import com.dortefen.huangye.libcommon.gson.model.StringBean;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibCommonTest {

    /**
     * Each field covers one parsing case: an object kept as an Action, a bare number for a
     * StringBean, a quoted number for an int, unparsable text, and a map with a double value.
     */
    static class Holder {
        Action action;
        StringBean text;
        int n;
        int bad;
        Map<String, String> map;
    }

    @Test
    public void gsonAdaptersAndFailures() {
        Holder h = GsonUtils.gsonResolve(
                "{\"action\":{\"a\":1},\"text\":5,\"n\":\"12\",\"bad\":\"x\",\"map\":{\"k\":1.5}}", Holder.class);
        // The unparsable "x" leaves bad at 0 without failing the whole parse, and 1.5 stays 1.5 in
        // a String map.
        assertEquals("{\"a\":1} 5 12 0 1.5", h.action.action + " " + h.text.text + " " + h.n + " " + h.bad + " " + h.map.get("k"));
        // A top-level array cannot fill an object, so gsonResolve answers null instead of
        // throwing.
        assertNull(GsonUtils.gsonResolve("[1]", Holder.class));
        Map<String, String> map = GsonUtils.jsonToMap("{\"a\":1.5,\"o\":{\"b\":2}}");
        // jsonToMap keeps a nested object as its JSON text.
        assertEquals("1.5 {\"b\":2}", map.get("a") + " " + map.get("o"));
        assertNull(GsonUtils.jsonToMap("[1]"));
    }

    @Test
    public void spStoreDropsEmptyStringsAndClears() {
        BaseSPStore sp = new BaseSPStore(RuntimeEnvironment.getApplication(), "libcommon_test") {
        };
        sp.saveString("s", "v");
        // A short that is saved comes back through getInt.
        sp.saveShort("n", (short) 7);
        sp.saveLong("l", 9L);
        assertEquals("v 7", sp.getString("s", "d") + " " + sp.getInt("n", 0));
        // Saving an empty string removes the key, so the default d is returned; clear("n") drops
        // only that key.
        sp.saveString("s", "");
        sp.clear("n");
        assertEquals("d 0 9", sp.getString("s", "d") + " " + sp.getInt("n", 0) + " " + sp.getLong("l", 0));
        // clear() with no key wipes everything, including the long.
        sp.clear();
        assertEquals(0L, sp.getLong("l", 0));
    }
}
