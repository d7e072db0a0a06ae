package net.fenromex.bodyweight;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import net.fenromex.bodyweight.Billing.Store;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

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
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(position, false);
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
            runDue();
        }
    }

    /** Runs what is due now, at most 50 tasks, without moving the clock. */
    public static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50 && !looper.isIdle() && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            looper.runOneTask();
        }
    }

    /** Moves the clock on and runs all that falls due, for screens without a running Workout. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens a filter row's pop-up menu by its own click listener and picks the item titled so. */
    public static void pick(View filterRow, int menuId, String title) {
        click(filterRow, menuId);
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = listIn(roots.get(roots.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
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
