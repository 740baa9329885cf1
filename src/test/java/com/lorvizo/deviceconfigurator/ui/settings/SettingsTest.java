/*
 * Runs the settings screen against a connected tracker. Each test connects, reads status and
 * config, switches the bottom navigation to settings, then works through the category list, the
 * item list of a category and the edit dialogs. Views are reached through the NavHost's primary
 * fragment, and dialogs by tag in that fragment's child manager. The tracker records each command
 * it gets, and the tests expect two commands before any they trigger themselves.
 */
package com.lorvizo.deviceconfigurator.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.ui.dialog.EditDictionaryParamsDialog;
import com.lorvizo.deviceconfigurator.ui.dialog.EditFlagParamsDialog;
import com.lorvizo.deviceconfigurator.ui.dialog.EditIntParamsDialog;
import com.lorvizo.deviceconfigurator.ui.dialog.EditStringParamsDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Connects, reads status and config, and opens the settings tab. */
    private static Session settings(String password) throws Exception {
        // The password goes into tracker setting 5 before the poll, so the config the app reads
        // already holds it. "123456" is the default, and any other value makes the screen ask for
        // the password.
        Session session = Session.connect("217_000001", true);
        session.tracker.setString(5, password);
        session.firstPoll();
        // The settings tab opens only after the view model reports all data read, so the screen
        // starts with the config in place.
        Session.waitUntil(() -> Boolean.TRUE.equals(session.activity.getViewModel().getAllDataReaded().getValue()));
        ((BottomNavigationView) session.activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        ShadowLooper.idleMainLooper();
        return session;
    }

    private static Fragment current(Session session) {
        // The NavHost fragment's child manager holds the visible destination as its primary
        // navigation fragment. That fragment changes when a tab or category opens, so callers
        // fetch it again after each navigation.
        return session.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static DialogFragment dialog(Session session, String tag) {
        // Idles first so that a dialog shown by the last click has been committed; returns null
        // when no dialog has that tag.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) current(session).getChildFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> rows(RecyclerView list, int id) {
        Session.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A row without the view adds null, so list indexes stay equal to child positions even
            // across separator rows.
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    @Test
    public void defaultPasswordShowsTheTabsAndGetConfigAsksAgain() throws Exception {
        try (Session session = settings("123456")) {
            View screen = current(session).requireView();
            assertEquals(List.of("Main", "Server"), rows(screen.findViewById(R.id.rv_category), R.id.text_category));
            // With the default password the categories fill at once and the get-config button is
            // hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.button_get_config).getVisibility());

            // performClick works on a hidden view too. The click asks the tracker again, so
            // commands 3 and 4 must repeat the poll: ">I 0" and then ">D 15;0".
            screen.findViewById(R.id.button_get_config).performClick();
            Session.waitUntil(() -> session.tracker.received().size() == 4);
            assertEquals(List.of(">I 0", ">D 15;0"), session.tracker.received().subList(2, 4));
        }
    }

    @Test
    public void otherPasswordIsAskedFirst() throws Exception {
        try (Session session = settings("654321")) {
            View screen = current(session).requireView();
            // A different password brings up the "password" dialog, and no category appears until
            // it is answered.
            View ask = dialog(session, "password").requireView();
            assertEquals(List.of(), rows(screen.findViewById(R.id.rv_category), R.id.text_category));

            ((EditText) ask.findViewById(R.id.value_password)).setText("123456");
            // "123456" is wrong here because the tracker's setting 5 holds "654321"; the dialog
            // stays open with its error shown.
            ask.findViewById(R.id.button_ok).performClick();
            assertEquals(View.VISIBLE, ask.findViewById(R.id.text_wrong_password).getVisibility());

            ((EditText) ask.findViewById(R.id.value_password)).setText("654321");
            // The value put into setting 5 is accepted, and the categories load.
            ask.findViewById(R.id.button_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("Main", "Server"), rows(screen.findViewById(R.id.rv_category), R.id.text_category));
        }
    }

    @Test
    public void cancelledPasswordLeavesTheListEmpty() throws Exception {
        try (Session session = settings("654321")) {
            // Cancelling leaves the categories empty and shows the get-config button instead.
            dialog(session, "password").requireView().findViewById(R.id.button_cancel).performClick();
            ShadowLooper.idleMainLooper();
            View screen = current(session).requireView();
            assertEquals(List.of(), rows(screen.findViewById(R.id.rv_category), R.id.text_category));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.button_get_config).getVisibility());
        }
    }

    /** Opens a tab and returns its list. */
    private static RecyclerView tab(Session session, int index) {
        // Category rows are clicked by position, where 0 is "Main" and 1 is "Server". The click
        // must navigate to SettingsListItemsFragment, whose parameter list is laid out before it
        // is returned.
        RecyclerView tabs = current(session).requireView().findViewById(R.id.rv_category);
        Session.layout(tabs);
        tabs.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(session) instanceof SettingsListItemsFragment);
        RecyclerView items = current(session).requireView().findViewById(R.id.rv_params);
        Session.layout(items);
        return items;
    }

    @Test
    public void tabListsItsItemsAndEachKindOpensItsEditor() throws Exception {
        try (Session session = settings("123456")) {
            // On the Server tab, row 0 is the "Connection" separator and rows 1 and 2 show
            // settings 20 and 21 ("tracker.local", 8080). Row 3 shows "EGTS", and rows 5 and 6 are
            // checkboxes, checked and clear.
            RecyclerView items = tab(session, 1);
            assertEquals("Connection", ((TextView) items.getChildAt(0).findViewById(R.id.text_separator)).getText().toString());
            assertEquals(List.of("Server address", "Server port"), rows(items, R.id.value_before_text).subList(1, 3));
            assertEquals("tracker.local", ((TextView) items.getChildAt(1).findViewById(R.id.value_set)).getText().toString());
            assertEquals("8080", ((TextView) items.getChildAt(2).findViewById(R.id.value_set)).getText().toString());
            assertEquals("EGTS", ((TextView) items.getChildAt(3).findViewById(R.id.value_set)).getText().toString());
            assertTrue(((android.widget.CheckBox) items.getChildAt(5).findViewById(R.id.value_set_checkbox)).isChecked());
            assertFalse(((android.widget.CheckBox) items.getChildAt(6).findViewById(R.id.value_set_checkbox)).isChecked());

            // The expected editor class for rows 1 to 5; row 4 holds null and is not clicked. Each
            // dialog is cancelled and the looper idled, so the next lookup of "editParams" cannot
            // find the previous dialog.
            Class<?>[] editors = {EditStringParamsDialog.class, EditIntParamsDialog.class, EditDictionaryParamsDialog.class,
                    null, EditFlagParamsDialog.class};
            for (int row = 1; row <= 5; row++) {
                if (editors[row - 1] == null) continue;
                items.getChildAt(row).performClick();
                DialogFragment editor = dialog(session, "editParams");
                assertEquals(editors[row - 1], editor.getClass());
                editor.requireView().findViewById(R.id.button_cancel).performClick();
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void intEditorChecksRangeAndSavedValueReachesTrackerAndRow() throws Exception {
        try (Session session = settings("123456")) {
            RecyclerView items = tab(session, 0);
            // Row 4 of Main shows setting 10, which is stored in two bytes as 60.
            items.getChildAt(4).performClick();
            View editor = dialog(session, "editParams").requireView();
            EditText value = editor.findViewById(R.id.value_set);
            assertEquals("60", value.getText().toString());

            // The editor validates as the text changes: 5 and 3601 disable OK (5 also shows the
            // error), while 120 enables it.
            value.setText("5");
            assertEquals(View.VISIBLE, editor.findViewById(R.id.value_error).getVisibility());
            assertFalse(editor.findViewById(R.id.button_ok).isEnabled());
            value.setText("3601");
            assertFalse(editor.findViewById(R.id.button_ok).isEnabled());
            value.setText("120");
            assertTrue(editor.findViewById(R.id.button_ok).isEnabled());
            editor.findViewById(R.id.button_ok).performClick();
            // Another row is clicked while the write is outstanding; row 1 must still show
            // "TRACKER-1" afterwards.
            items.getChildAt(1).performClick();

            Session.waitUntil(() -> ((TextView) items.getChildAt(4).findViewById(R.id.value_set)).getText().toString().equals("120"));
            // The tracker stores the 2-byte value big-endian as {0, 120}, so (0 << 8) | 120 = 120.
            // The write is the third command, after the two of the poll.
            assertEquals(120, ((session.tracker.setting(10)[0] & 0xFF) << 8) | (session.tracker.setting(10)[1] & 0xFF));
            assertTrue(session.tracker.received().get(2).startsWith("123456*CONF*"));
            assertEquals("TRACKER-1", ((TextView) items.getChildAt(1).findViewById(R.id.value_set)).getText().toString());
            assertEquals(session.activity.getString(R.string.saved),
                    ((TextView) session.activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

            // A fresh config read must also bring the new value into the device's config map.
            session.activity.sendCommand(">D 15;0");
            Session.waitUntil(() -> session.tracker.received().size() == 4);
            Session.waitUntil(() -> session.activity.getDevice().getListConfigItem().getValue().getMapConfig().get(10)[0] == 120);
        }
    }

    @Test
    public void refusedWriteShowsCanceledAndKeepsTheValue() throws Exception {
        try (Session session = settings("123456")) {
            RecyclerView items = tab(session, 0);
            // Setting 5 changes after the app has read it, so the write carries the old password
            // and the tracker answers ">SR=0".
            session.tracker.setString(5, "changed!");
            items.getChildAt(1).performClick();
            View editor = dialog(session, "editParams").requireView();
            ((EditText) editor.findViewById(R.id.value_set)).setText("NEW-NAME");
            editor.findViewById(R.id.button_ok).performClick();

            // Only the write is sent, making three commands. The snackbar shows canceled, and the
            // row keeps its old value.
            Session.waitUntil(() -> session.tracker.received().size() == 3);
            Session.waitUntil(() -> session.activity.findViewById(com.google.android.material.R.id.snackbar_text) != null
                    && ((TextView) session.activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText()
                    .toString().equals(session.activity.getString(R.string.canceled)));
            assertEquals("TRACKER-1", ((TextView) items.getChildAt(1).findViewById(R.id.value_set)).getText().toString());
        }
    }
}
