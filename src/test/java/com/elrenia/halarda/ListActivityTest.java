/*
 * Checks the chapter list screen. Its rows come from the chosen book and its toolbar shows the
 * title sent from home. A row click sends the chapter index together with the whole book's track
 * names and count, and the up arrow finishes the screen.
 */
package com.elrenia.halarda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class ListActivityTest extends AppTestBase {

    @Test
    public void showsTheBooksTitlesUnderTheLaunchTitle() {
        ListActivity list = list(1);
        ListView rows = list.findViewById(R.id.lsv_cat_item);
        // Book 1 has eleven chapters, and each row is a plain TextView, so it can be cast
        // directly.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("Online chapter 4", ((TextView) rows.getChildAt(3)).getText().toString());
        assertEquals("Online Halarda", ((TextView) list.findViewById(R.id.tootlbar_title)).getText().toString());
    }

    @Test
    public void rowOpensItsChapter() {
        ListActivity list = list(0);
        ListView rows = list.findViewById(R.id.lsv_cat_item);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent chapter = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), chapter.getComponent().getClassName());
        // The intent carries the book, the row, the chapter count and every track name, so the
        // chapter screen can step between chapters without going back to the list.
        assertEquals(0, chapter.getIntExtra("book_no", -1));
        assertEquals(2, chapter.getIntExtra("item_position", -1));
        assertEquals(8, chapter.getIntExtra("item_length", -1));
        assertEquals(Arrays.asList("h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7"), chapter.getStringArrayListExtra("audio_position"));
    }

    @Test
    public void upArrowCloses() {
        ListActivity list = list(0);
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }
}
