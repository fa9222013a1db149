/*
 * Builds MainActivity and drains its startup work, then sizes the decor view to the display by
 * hand. It then advances the paused clock three times, drawing into one bitmap after each step,
 * saves the last drawing and walks the view tree for text. main wraps the JUnit run so the class
 * can be launched as a plain program. giveMediaInfo is static because the other screen tests
 * install the same fake media through it.
 */
package com.elrenia.halarda;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as a phone's launcher does, with Robolectric as its host, writes the home screen
 * to target/home.png and prints the texts it shows. Run it with "mvn -q test-compile exec:exec@start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // A non-zero exit lets a build step fail when the run fails, and the printed traces give
        // the cause.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: Robolectric's MediaPlayer opens what a phone could open, a bundled asset's
     * descriptor or an http(s) address, each as a three-second track (a stream takes half a second
     * to prepare), and nothing else; and, as a phone's player does, it answers a call made in the
     * wrong state with an error event.
     */
    static void giveMediaInfo() {
        // EMULATE makes a call made in the wrong state raise an error event instead of throwing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Descriptor sources are named by their offset, so tracks inside one asset file stay
        // distinct. A closed descriptor is named "closed", which the pattern below rejects.
        DataSource.setFileDescriptorTransform((fd, offset) -> fd.valid() ? "fd:" + offset : "closed");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = ReflectionHelpers.getField(source, "dataSource");
            // The MediaInfo arguments are the duration, 3000 ms, and the preparation delay, 0 for
            // a bundled asset and 500 for a stream. A null result gives the source no media info.
            return name.matches("(fd:|https?://).*") ? new ShadowMediaPlayer.MediaInfo(3000, name.startsWith("fd:") ? 0 : 500) : null;
        });
    }

    @Test
    public void start() throws IOException {
        giveMediaInfo();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during startup before anything is measured or drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        // Every frame draws into this one bitmap, so the saved PNG holds only the last drawing.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Frames three seconds apart: the first starts the tiles' fade-in, the second ends it and the
        // third shows the tiles.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            drawFrame(screen, picture);
        }
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
    }

    /** Draws as a phone's frame does, at the clock's time, which animations read. */
    private static void drawFrame(View screen, Bitmap picture) {
        Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
        // Without this step, animations would read a stale drawing time, and the fade would not
        // move between frames.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        screen.draw(new Canvas(picture));
    }

    private static void printTexts(View view) {
        // The walk goes down into hidden groups too, but their children fail isShown, so only the
        // text actually on screen is printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
