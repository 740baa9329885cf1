package com.lorvizo.deviceconfigurator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentOpensConnectionChoiceWithVersion() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SelectTypeDeviceActivity.class.getName(), intent.getComponent().getClassName());

        SelectTypeDeviceActivity activity = Robolectric.buildActivity(SelectTypeDeviceActivity.class, intent).setup().get();

        assertNotNull(App.Companion.getResources());
        assertEquals("version\n1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
    }
}
