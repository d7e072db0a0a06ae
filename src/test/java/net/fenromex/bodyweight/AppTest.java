package net.fenromex.bodyweight;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fenromex.bodyweight.Billing.Store;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: Main started as the launcher starts it, each next screen started
 * from the intent that the screen before asked for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void phoneDecodesSounds() {
        // Stands in for the phone's media decoder, so MediaPlayer.create gives a player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void unpaid() {
        Store.setPremium(false);
    }

    public static Main startMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(Main.class, launch).setup().get();
    }

    /** Starts the screen that `from` asked for last, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The phone pauses the screen that starts another.
        if (!from.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows Main's tab and returns its list. */
    public static RecyclerView tab(Main main, int position, int listId) {
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(position, false);
        idle();
        return (RecyclerView) main.findViewById(listId);
    }

    /** The row at the adapter position, scrolled onto the screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock on, running what falls due. A running Workout reposts its stopwatch without
     * delay, so each 100 ms step runs a bounded number of tasks instead of idling.
     */
    public static void advance(long ms) {
        for (long t = 0; t < ms; t += 100) {
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 100);
            for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()
                    && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** The texts that the screen shows, one a line. */
    public static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
