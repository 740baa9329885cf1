package com.lorvizo.deviceconfigurator.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.lorvizo.deviceconfigurator.MainPref;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice;
import com.lorvizo.deviceconfigurator.entity.JsonConfigDb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

    @Test
    public void connectedTrackerShowsStatusAndConfigFromBothStandIns() throws Exception {
        try (Session session = Session.connect("217_000001", true)) {
            session.firstPoll();
            ArnaviDevice device = ArnaviDevice.Companion.instance();
            Session.waitUntil(() -> Boolean.TRUE.equals(session.activity.getViewModel().getAllDataReaded().getValue()));

            assertEquals("000001", ((TextView) session.activity.findViewById(R.id.value_id)).getText().toString());
            assertEquals(Integer.valueOf(217), device.getDeviceModelID());
            assertEquals("123456", device.getPassword());
            assertEquals(2, session.activity.getViewModel().getUiListTabsConfig().getValue().size());
            assertNotNull(JsonConfigDb.INSTANCE.getJsonConfigById(217));
            assertTrue(session.tracker.received().contains(">D 15;0"));
        }
    }
}
