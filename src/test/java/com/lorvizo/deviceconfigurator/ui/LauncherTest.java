/*
 * Starts the app the way the launcher does and checks that the intent resolves to the
 * connection-choice screen. Each test then checks that screen: the version text, where the
 * Bluetooth and USB buttons lead, and how many taps on the version add an extra view to the
 * window.
 */
package com.lorvizo.deviceconfigurator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceActivity;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private SelectTypeDeviceActivity launch() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry points anywhere else.
        assertEquals(SelectTypeDeviceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectTypeDeviceActivity.class, intent).setup().get();
    }

    @Test
    public void launcherIntentOpensConnectionChoiceWithVersion() {
        SelectTypeDeviceActivity activity = launch();

        // Launching fills App's static resources, which other code reads through the companion.
        assertNotNull(App.Companion.getResources());
        assertEquals("version\n1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
    }

    @Test
    public void bluetoothButtonOpensChooserAndUsbButtonOpensDeviceScreenInUsbMode() {
        SelectTypeDeviceActivity activity = launch();

        activity.findViewById(R.id.button_bluetooth).performClick();
        assertNotNull(Session.nextStarted(ChooseBtDeviceActivity.class));
        // The progress indicator shows while the chooser is opening.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_connect).getVisibility());

        activity.findViewById(R.id.button_usb).performClick();
        Intent usb = Session.nextStarted(MainDeviceActivity.class);
        // The USB button starts the device screen with the USB flag set; the default false makes a
        // missing extra fail.
        assertTrue(usb.getBooleanExtra(MainDeviceActivityKt.EXTRA_IS_USB, false));
    }

    @Test
    public void confettiStartsOnTheTwentySecondTapOnTheVersion() {
        SelectTypeDeviceActivity activity = launch();
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The window's child count before tapping is the baseline, so only a view added by the
        // taps changes it.
        int views = window.getChildCount();
        View version = activity.findViewById(R.id.text_version);

        // Twenty-one taps leave the window unchanged.
        for (int tap = 1; tap <= 21; tap++) version.performClick();
        assertEquals(views, window.getChildCount());

        version.performClick();
        // The twenty-second tap adds exactly one view to the window.
        assertEquals(views + 1, window.getChildCount());
    }
}
