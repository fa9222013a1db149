/*
 * Each test starts from a fresh home screen and reaches deeper screens only by clicking, then
 * replays the intent that the previous activity recorded. Before every test it installs the fake
 * media and sets flag_rate, so taps perform their actions instead of raising the rate dialog.
 */
package com.elrenia.halarda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elrenia.halarda.utils.PrefUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens as a phone does: the home screen from the launcher, every other screen
 * from the intent that the screen before it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The host's media, and the rate prompt answered for good, so that taps do their actions. */
    @Before
    public void host() {
        AppStart.giveMediaInfo();
        // A stored 1 is what RatePromptTest shows the app writes after a high rating; after that,
        // taps act normally.
        PrefUtils.SaveInt("flag_rate", 1, RuntimeEnvironment.getApplication());
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that {@code from} asked for last. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The intent is taken out of the record, so the same start cannot be replayed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first gives a clear failure when a tap opened the wrong
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands the new screen the same extras the app sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The chapter list of book 0 or 1, from the home screen's offline or online entry. */
    static ListActivity list(int book) {
        MainActivity home = home();
        home.findViewById(book == 0 ? R.id.layout_offline : R.id.layout_online).performClick();
        return open(home, ListActivity.class).get();
    }

    /** The chapter screen of a row of that list. */
    static ActivityController<DetailsActivity> chapter(int book, int row) {
        ListActivity list = list(book);
        ListView rows = list.findViewById(R.id.lsv_cat_item);
        // ArrayAdapter ids each row by its position, so the row index serves as both the position
        // and the id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return open(list, DetailsActivity.class);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs whatever is due; 0 just drains work
        // that is already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The views of that type under root. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search is depth-first with the parent before its children, so indexes into the
        // result follow the order of the view tree.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
