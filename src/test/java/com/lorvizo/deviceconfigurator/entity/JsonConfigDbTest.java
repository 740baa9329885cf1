/*
 * Shows that saving a second document under an existing id replaces the first, that other ids keep
 * their own document, and that an id never saved returns null instead of throwing.
 */
package com.lorvizo.deviceconfigurator.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConfigDbTest {

    @Test
    public void storesOneDocumentPerTypeAndFindsItById() {
        JsonConfigDb.INSTANCE.saveJson(new JsonConfig(901, "{\"v\":1}"));
        JsonConfigDb.INSTANCE.saveJson(new JsonConfig(902, "{\"v\":5}"));
        JsonConfigDb.INSTANCE.saveJson(new JsonConfig(901, "{\"v\":2}"));

        assertEquals("{\"v\":2}", JsonConfigDb.INSTANCE.getJsonConfigById(901));
        assertEquals("{\"v\":5}", JsonConfigDb.INSTANCE.getJsonConfigById(902));
        assertNull(JsonConfigDb.INSTANCE.getJsonConfigById(903));
    }
}
