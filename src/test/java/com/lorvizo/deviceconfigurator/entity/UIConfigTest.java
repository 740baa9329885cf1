/*
 * Builds UIConfig from the stub document for type 217 in a chosen language and checks the tabs,
 * sections and typed items it produces. The first test merges device values through
 * DeviceConfigSeparator before reading. The second test skips that step and reads document
 * defaults, then drops two translation keys to see the fallbacks.
 */
package com.lorvizo.deviceconfigurator.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.di.net.response.Data;
import com.lorvizo.deviceconfigurator.di.net.response.ResponseDeviceType;
import com.lorvizo.deviceconfigurator.entity.ui.ArnaviConfigTabsUI;
import com.lorvizo.deviceconfigurator.standin.TrackerStandIn;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIConfigTest {

    /**
     * Reads relative to the working directory and parses afresh on each call, so removing
     * translations from one Data never touches another.
     */
    private static Data data() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs", "config-server", "217.json")), "UTF-8");
        return new Gson().fromJson(json, ResponseDeviceType.class).getData();
    }

    private static UIConfig config(String lang) throws Exception {
        return new UIConfig(data(), lang);
    }

    @Test
    public void buildsTabsSectionsAndItemsWithTheirTextsAndValues() throws Exception {
        Session.resetDevice();
        UIConfig config = config("ru");
        TrackerStandIn tracker = new TrackerStandIn();
        // Record 21 is overridden as a two-byte -1; it reappears as the second server item.
        tracker.setNumber(21, 2, -1);
        config.setConfigFromDevice(new DeviceConfigSeparator(tracker.answer(">D 15;0").trim()).separate().getMapConfig());

        List<ArnaviConfigTabsUI> tabs = config.getUISections();
        assertEquals("Основные", tabs.get(0).getDescription());
        assertEquals("server", tabs.get(1).getId());

        List<ArnaviConfigSections> main = config.getParamsListSettings("main");
        assertEquals("Устройство", main.get(0).getDescription());
        ArnaviConfigItemString name = (ArnaviConfigItemString) main.get(0).getListConfig().get(0);
        assertEquals("TRACKER-1", name.getConfigValue());
        assertEquals("Имя устройства", name.getTextBefore());
        ArnaviConfigItemInt period = (ArnaviConfigItemInt) main.get(1).getListConfig().get(0);
        // The bounds are boxed differently, min as Integer and max as Long. The expected values
        // must match those types, because Integer and Long are never equal.
        assertEquals(Integer.valueOf(60), period.getConfigValue());
        assertEquals(Integer.valueOf(10), period.getProperties().getMin());
        assertEquals(Long.valueOf(3600), period.getProperties().getMax());

        List<ArnaviConfigItem> connection = config.getParamsListSettings("server").get(0).getListConfig();
        assertEquals(Integer.valueOf(-1), connection.get(1).getConfigValue());
        ArnaviConfigItemDictionary protocol = (ArnaviConfigItemDictionary) connection.get(2);
        assertEquals(Integer.valueOf(1), protocol.getConfigValue());
        // The dictionary maps each stored code to its translated label; code 1 is the one
        // selected.
        assertEquals(Map.of(0, "Собственный", 1, "ЕГТС", 2, "Wialon IPS"), protocol.getListItems());
        ArnaviConfigItemFlag ble = (ArnaviConfigItemFlag) config.getParamsListSettings("server").get(1).getListConfig().get(1);
        assertEquals(Boolean.FALSE, ble.getConfigValue());
        // This flag reads bit 1 of its record, which is clear here.
        assertEquals(Integer.valueOf(1), ble.getNumberBit());

        // An unknown tab id throws rather than returning an empty list.
        assertThrows(NoSuchElementException.class, () -> config.getParamsListSettings("none"));
    }

    @Test
    public void defaultsStandInWhenTheDeviceLacksASetting() throws Exception {
        // No device config is merged, so every value comes from the document's defaults. That is
        // why the parked period reads 300 and the GPS flag reads false with no default array.
        UIConfig config = config("en");
        List<ArnaviConfigItem> main = config.getParamsListSettings("main").get(1).getListConfig();
        assertEquals("Period while parked", main.get(1).getTextBefore());
        assertEquals(Integer.valueOf(300), main.get(1).getConfigValue());
        ArnaviConfigItemFlag gps = (ArnaviConfigItemFlag) config.getParamsListSettings("server").get(1).getListConfig().get(0);
        assertEquals(Boolean.FALSE, gps.getConfigValue());
        assertNull(gps.getDefaultArray());
        assertTrue(config.getUISections().size() == 2);

        Data untranslated = data();
        // Without its translation, the tab description becomes null and the dictionary label shows
        // "-".
        untranslated.getTranslations().removeIf(t -> t.getKey().equals("section_server") || t.getKey().equals("protocol_wialon"));
        UIConfig partial = new UIConfig(untranslated, "ru");
        assertNull(partial.getUISections().get(1).getDescription());
        assertEquals("-", ((ArnaviConfigItemDictionary) partial.getParamsListSettings("server").get(0).getListConfig().get(2))
                .getListItems().get(2));
    }
}
