/*
 * Pins down how the rate prompt uses flag_rate, with each test writing that value directly before
 * tapping. With 0 stored, a tap acts and leaves a threshold below ten. With 2 or 3 stored, the tap
 * that many in shows the dialog instead of acting and stores 0. A five-star rating opens the store
 * and stores 1, and closing stores 0.
 */
package com.elrenia.halarda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;

import com.androidsx.rateme.RateMeDialog;
import com.elrenia.halarda.utils.PrefUtils;

import org.junit.Test;

public class RatePromptTest extends AppTestBase {

    @Test
    public void firstTapDrawsThresholdAndActs() {
        MainActivity home = home();
        // Replaces the 1 that the base class stored before the test.
        PrefUtils.SaveInt("flag_rate", 0, home);
        home.findViewById(R.id.layout_offline).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
        int threshold = PrefUtils.LoadIntRate(home);
        // The threshold is random, so only its range is checked.
        assertTrue(threshold >= 0 && threshold < 10);
    }

    @Test
    public void tapReachingThresholdShowsDialogInsteadAndResets() {
        MainActivity home = home();
        PrefUtils.SaveInt("flag_rate", 3, home);
        home.findViewById(R.id.layout_offline).performClick();
        home.findViewById(R.id.layout_offline).performClick();
        // The first two taps recorded two starts; the third records none.
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.layout_offline).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(prompt(home));
        assertEquals(0, PrefUtils.LoadIntRate(home));
    }

    @Test
    public void tileTapReachingThresholdShowsDialogAndNoStorePage() {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.grid_view);
        PrefUtils.SaveInt("flag_rate", 2, home);
        // Tile taps count toward the same threshold as entry taps.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNotNull(shadowOf(home).getNextStartedActivity());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(prompt(home));
    }

    @Test
    public void highRatingGoesToStoreStoresOneAndStopsPrompting() {
        MainActivity home = home();
        Dialog dialog = promptAfterTwoTaps(home);
        // The dialog comes from a library fragment, so its rating bar and Rate button are found by
        // type and text instead of by id.
        views(dialog.getWindow().getDecorView(), RatingBar.class).get(0).setRating(5);
        for (Button button : views(dialog.getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals("Rate")) {
                button.performClick();
            }
        }
        assertEquals("market://details?id=com.elrenia.halarda", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(1, PrefUtils.LoadIntRate(home));
        home.findViewById(R.id.layout_offline).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void closingStoresZero() {
        MainActivity home = home();
        AlertDialog dialog = (AlertDialog) promptAfterTwoTaps(home);
        // Storing 5 after the dialog appears means the later 0 can only have come from the close
        // button.
        PrefUtils.SaveInt("flag_rate", 5, home);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Drains posted work before the stored value is read.
        idle(0);
        assertEquals(0, PrefUtils.LoadIntRate(home));
    }

    /** Threshold 2: the first tap acts, the second shows the dialog. */
    private static Dialog promptAfterTwoTaps(MainActivity home) {
        PrefUtils.SaveInt("flag_rate", 2, home);
        home.findViewById(R.id.layout_offline).performClick();
        // Consumes the first tap's start so callers see only later ones.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.layout_offline).performClick();
        return prompt(home).getDialog();
    }

    private static RateMeDialog prompt(MainActivity home) {
        // The fragment is added by a posted transaction, so the queue is drained before the
        // fragment is looked up by its tag.
        idle(0);
        return (RateMeDialog) home.getFragmentManager().findFragmentByTag("custom-dialog");
    }
}
