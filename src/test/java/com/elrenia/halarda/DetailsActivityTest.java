/*
 * Drives the chapter screen through real home and list clicks, so every screen gets the app's own
 * intent extras. The tests cover bundled playback on the shared static player, chapter stepping,
 * auto-advance, streaming, the menu's colour, zoom, share and scroll actions, and lifecycle.
 * Timings follow the fake media: three-second tracks and half-second stream preparation.
 */
package com.elrenia.halarda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrenia.halarda.widgets.VerticalMarqueeTextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public class DetailsActivityTest extends AppTestBase {

    @Test
    public void bundledChapterShowsItsTextAndPlaysItsTrack() throws IOException {
        // Row 2 of book 0 is the third chapter, and its track is h2, since track names start at
        // h0.
        DetailsActivity details = chapter(0, 2).get();
        assertEquals("Chapter 3", title(details));
        assertTrue(text(details).getText().toString().startsWith("Grandmother tells"));
        // The expected source is built from the asset's own descriptor, so the offset and length
        // must both match.
        assertEquals(track(details, "h2"), shadowOf(DetailsActivity.mPlayer).getDataSource());
        assertTrue(DetailsActivity.mPlayer.isPlaying());

        // The bar depends on when the last update ran: at 1000 ms of 3000 it reads 33 and at 1050
        // it reads 35, so the check allows 34 plus or minus 1.
        idle(1050);
        assertEquals("0:01", ((TextView) details.findViewById(R.id.CurrentTimeTextView)).getText().toString());
        assertEquals("0:03", ((TextView) details.findViewById(R.id.TotalTimeTextView)).getText().toString());
        SeekBar bar = details.findViewById(R.id.seekBar2);
        assertEquals(34, bar.getProgress(), 1);

        View play = details.findViewById(R.id.img_play);
        play.performClick();
        assertFalse(DetailsActivity.mPlayer.isPlaying());
        play.performClick();
        assertTrue(DetailsActivity.mPlayer.isPlaying());

        // The touch start and stop callbacks are called directly around the programmatic
        // setProgress, the way a user's drag would trigger them.
        details.onStartTrackingTouch(bar);
        bar.setProgress(80);
        details.onStopTrackingTouch(bar);
        // Drains posted work before the position is read. Example: 80 percent of 3000 ms is 2400.
        idle(0);
        assertEquals(2400, DetailsActivity.mPlayer.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousMoveTheChapterWithToastsAtTheEnds() {
        DetailsActivity details = chapter(0, 0).get();
        // Previous on chapter 1 stays put and shows a toast. Seven of the eight nexts reach
        // chapter 8, and the eighth shows the end toast instead of moving.
        details.findViewById(R.id.img_prev).performClick();
        assertEquals("First chapter", ShadowToast.getTextOfLatestToast());
        assertEquals("Chapter 1", title(details));
        for (int i = 0; i < 8; i++) {
            details.findViewById(R.id.img_next).performClick();
        }
        assertEquals("Last chapter", ShadowToast.getTextOfLatestToast());
        assertEquals("Chapter 8", title(details));
        details.findViewById(R.id.img_prev).performClick();
        assertEquals("Chapter 7", title(details));
        assertTrue(text(details).getText().toString().startsWith("Father is back"));
    }

    @Test
    public void trackEndPlaysTheNextAndWrapsAfterTheLast() throws IOException {
        // The test starts at chapter 7, track h6. After 3100 ms the three-second track has ended
        // and h7 plays; after another 3100 ms the last track wraps round to h0.
        DetailsActivity details = chapter(0, 6).get();
        idle(3100);
        assertEquals(track(details, "h7"), shadowOf(DetailsActivity.mPlayer).getDataSource());
        assertTrue(DetailsActivity.mPlayer.isPlaying());
        idle(3100);
        assertEquals(track(details, "h0"), shadowOf(DetailsActivity.mPlayer).getDataSource());
        assertTrue(DetailsActivity.mPlayer.isPlaying());
    }

    @Test
    public void onlineChapterHidesThePlayControlsAndStreams() {
        ActivityController<DetailsActivity> screen = chapter(1, 3);
        DetailsActivity details = screen.get();
        assertEquals("Online chapter 4", title(details));
        assertEquals(View.GONE, details.findViewById(R.id.rel_play_bootom).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.detailbar).getVisibility());
        // The stream plays on its own player, read from a private field, and not on the shared
        // static one.
        MediaPlayer online = ReflectionHelpers.getField(details, "onlineMediaPlayer");
        assertEquals(DataSource.toDataSource("http://audio.example/demo/onlinehalarda/h3.mp3"), shadowOf(online).getDataSource());
        // The stream prepares off the screen's thread and plays once it is ready.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(online).getState());
        // 500 ms is the fake preparation delay for http sources.
        idle(500);
        assertTrue(online.isPlaying());
        assertFalse(DetailsActivity.mPlayer.isPlaying());
        // Taking the screen down to destroy must release the stream player, which leaves it in
        // END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(online).getState());
    }

    @Test
    public void fontColourSetsTheTextColour() {
        DetailsActivity details = chapter(0, 0).get();
        details.onOptionsItemSelected(menuItem(details, R.id.menu_font_color));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The colour is read only after the queue is drained, in case the button's handler posts
        // its work.
        idle(0);
        assertEquals(0xFFFFFF00, text(details).getCurrentTextColor());
    }

    @Test
    public void zoomSavesSizeAndSpeedForTheNextChapterScreen() {
        DetailsActivity details = chapter(0, 0).get();
        details.onOptionsItemSelected(menuItem(details, R.id.zoom_text));
        // The zoom dialog's bars take effect as they move, before the dialog closes, which is why
        // a size of 30 shows at once.
        Dialog zoom = ShadowDialog.getLatestDialog();
        ((SeekBar) zoom.findViewById(R.id.textsize)).setProgress(30);
        ((SeekBar) zoom.findViewById(R.id.textspeed)).setProgress(80);
        assertEquals(30f, text(details).getTextSize(), 0.01);
        zoom.findViewById(R.id.btn_close_popup).performClick();
        assertFalse(zoom.isShowing());

        // A fresh chapter screen reads the size and textspeed back from the onlinemp3 preferences
        // file.
        DetailsActivity next = chapter(0, 1).get();
        assertEquals(30f, text(next).getTextSize(), 0.01);
        assertEquals(80, next.getSharedPreferences("onlinemp3", 0).getInt("textspeed", 0));
    }

    @Test
    public void shareSendsTheTitleAndText() {
        DetailsActivity details = chapter(0, 1).get();
        details.onOptionsItemSelected(menuItem(details, R.id.share_text));
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Chapter 2", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("The moon climbs"));
    }

    @Test
    public void autoScrollStartsAndStopsTheText() {
        DetailsActivity details = chapter(0, 0).get();
        VerticalMarqueeTextView text = text(details);
        // new char[100] holds 100 NUL characters, and each one becomes a line, which gives enough
        // overflow to scroll.
        text.setText(new String(new char[100]).replace("\0", "line\n"));
        MenuItem toggle = menuItem(details, R.id.toggle_btn);
        details.onOptionsItemSelected(toggle);
        assertEquals("Stop Scroll", toggle.getTitle().toString());
        // Each toggle swaps both the title and the icon; the icon's source resource is read
        // through its shadow.
        assertEquals(R.mipmap.ic_pause, shadowOf(toggle.getIcon()).getCreatedFromResId());
        idle(2000);
        // Two seconds of ticks make some scrolling certain; only that the text moved is checked,
        // not how far.
        int scrolled = text.getScrollY();
        assertTrue(scrolled > 0);
        details.onOptionsItemSelected(toggle);
        assertEquals("Auto Scroll", toggle.getTitle().toString());
        assertEquals(R.mipmap.ic_play, shadowOf(toggle.getIcon()).getCreatedFromResId());
        idle(2000);
        // The position is unchanged after two more seconds, which shows the callbacks were
        // removed.
        assertEquals(scrolled, text.getScrollY());
    }

    @Test
    public void pauseStopsScrollAndAudioResumeRestartsAudioBackLeaves() {
        ActivityController<DetailsActivity> screen = chapter(0, 0);
        DetailsActivity details = screen.get();
        // Scrolling is started by hand so that the pause has something to stop.
        text(details).resumeMarquee();
        screen.pause();
        assertTrue(text(details).isPaused());
        assertFalse(DetailsActivity.mPlayer.isPlaying());
        screen.resume();
        assertTrue(DetailsActivity.mPlayer.isPlaying());
        // Back stops the shared static player as well as finishing the screen.
        details.onBackPressed();
        assertFalse(DetailsActivity.mPlayer.isPlaying());
        assertTrue(details.isFinishing());
    }

    private static String title(DetailsActivity details) {
        return ((TextView) details.findViewById(R.id.tootlbar_title)).getText().toString();
    }

    private static VerticalMarqueeTextView text(DetailsActivity details) {
        return details.findViewById(R.id.tvChapDesc);
    }

    private static MenuItem menuItem(DetailsActivity details, int id) {
        return ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The data source that a bundled track's descriptor gives. */
    private static DataSource track(DetailsActivity details, String name) throws IOException {
        // The source is built while the descriptor is still open, so the transform names it by its
        // offset rather than "closed".
        try (AssetFileDescriptor descriptor = details.getAssets().openFd("sounds/" + name + ".mp3")) {
            return DataSource.toDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        }
    }
}
