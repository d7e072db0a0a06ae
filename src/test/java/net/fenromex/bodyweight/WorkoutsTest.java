/*
 * Tests the Workouts tab, WorkoutView, the running Workout screen, WorkoutFinished and the Logs
 * tab under Robolectric. Tests seed the Database with save, open a list row into a WorkoutView,
 * start the Workout through its Start button, then move it on with press and the simulated clock,
 * reading the screen through screen as text. listen records a ShadowMediaPlayer for each player
 * created, so sound tests can check state and volume by creation order; it must be called before
 * the Workout starts. finish presses Next until the Workout is finishing, destroys it and returns
 * the WorkoutFinished it started.
 */
package net.fenromex.bodyweight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.fenromex.bodyweight.Billing.Store;
import net.fenromex.bodyweight.TabExercises.ExercisesView;
import net.fenromex.bodyweight.TabWorkouts.WorkoutView;
import net.fenromex.bodyweight.Workout.Workout;
import net.fenromex.bodyweight.Workout.WorkoutFinished;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkoutsTest extends AppTest {

    private static final int NEXT = R.id.button_next_workout, PREVIOUS = R.id.button_previous_workout,
            ADD_REST = R.id.button_addRest_workout, WORKOUTS = R.id.recyclerView_workouts_tab,
            ROW = R.id.relativeLayout_workoutsTabSingleRow;

    /** The sound players the app creates, oldest first. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    // Browse, see, do and finish a workout, then read the log

    @Test
    public void workoutsTabListsCustomNewestFirstThenTheBuiltIn() {
        // Older is saved first, so the list showing Newer above it proves the newest custom
        // workout comes first.
        save("Older", 0);
        save("Newer", 0);
        Main main = startMain();
        RecyclerView list = tab(main, 0, WORKOUTS);

        // 12 rows are the 2 custom workouts plus the 10 built-in ones.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("\nNewer\nCustom\n", shown(row(list, 0)));
        assertEquals("\nOlder\nCustom\n", shown(row(list, 1)));
        assertEquals("15- 16 min\nCardio and core\nCardio, Definition, Core\n", shown(row(list, 2)));

        // Row 3 is built-in workout 2, which is locked without premium.
        click(row(list, 3), ROW);
        next(main, PurchaseApp.class);
        assertEquals("Newer", open(main, 0).getSupportActionBar().getTitle());
    }

    @Test
    public void workoutViewShowsHeaderAndRoundsAndStarts() {
        save("Mine", 0);
        Main main = startMain();
        // With one custom workout saved, position 1 is built-in workout 1.
        WorkoutView view = open(main, 1);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView_workout_view);

        assertEquals("Duration:\n15- 16 min\nIntermediate\n", shown(row(list, 0)));
        assertEquals("Round 1 of 3\nJumping jacks\n30\nDouble crunches\n15\nMountain climbers\n20\n", shown(row(list, 1)));
        assertEquals("Round 3 of 3\nHigh knees\n30\nCycling crunches\n30\n", shown(row(list, 3)));
        assertEquals("Cardio and core", start(view).get().getSupportActionBar().getTitle());

        list = (RecyclerView) open(main, 0).findViewById(R.id.recyclerView_workout_view);
        // A custom workout's header shows only Custom, not a duration and level.
        assertEquals("Custom\n", shown(row(list, 0)));
        assertEquals("Round 2 of 2\nBurpees\n15\n", shown(row(list, 2)));
    }

    @Test
    public void workoutGoesFromGetReadyThroughRoundsAndRestsToFinish() {
        listen();
        ActivityController<Workout> c = start(open(startMain(), 0));
        Workout w = c.get();
        // The Workout opens on Get ready, with the first sound player already started.
        assertTrue(screen(w).endsWith("\nGet ready\n"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // After the 6-second get-ready, round 1 shows with its timer at 00:00.
        advance(6000);
        assertEquals("00:00\nRound 1 of 3\nJumping jacks\n30\nDouble crunches\n15\nMountain climbers\n20\nNext round\n", screen(w));
        ((RecyclerView) w.findViewById(R.id.recyclerView_workout)).findViewHolderForAdapterPosition(1).itemView.performClick();
        c.pause();
        assertEquals("Jumping jacks", next(w, ExercisesView.class).getSupportActionBar().getTitle());
        c.resume();

        press(w, NEXT);
        // The rest between rounds starts at 121 seconds, and Add rest adds 20, giving 141.
        assertEquals("121\nRest\nAdd rest\nPrevious\nNext\n", screen(w));
        press(w, ADD_REST);
        assertEquals("141\nRest\nAdd rest\nPrevious\nNext\n", screen(w));
        press(w, NEXT);
        // substring(6) drops the five-character timer and its newline, since the timer has moved
        // on.
        assertEquals("Round 2 of 3\nJumping jacks\n30\nV-ups\n15\nMountain climbers\n20\nPrevious\nNext\n", screen(w).substring(6));
        press(w, NEXT);
        press(w, NEXT);
        assertEquals("Round 3 of 3\nHigh knees\n30\nCycling crunches\n30\nPrevious\nFinish\n", screen(w).substring(6));
        finish(c);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void finishShowsTheTimeAndSavesTheLogWithItsNote() {
        ActivityController<Workout> c = start(open(startMain(), 2));
        // 6000 ms of get-ready plus 65000 ms of workout is read back as 01:05.
        advance(6000 + 65000);
        WorkoutFinished f = finish(c);
        assertEquals("01:05", text(f.getWindow().getDecorView(), R.id.textView_time_workoutFinished));

        ((EditText) f.findViewById(R.id.editText_workoutFinished)).setText("Felt strong");
        f.findViewById(R.id.button_finish_workoutFinished).performClick();
        String today = new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
        assertEquals("01:05\nCore basics\n" + today + "\nFelt strong\n", shown(row(tab(next(f, Main.class), 3, R.id.recyclerView_logsTab), 0)));
    }

    @Test
    public void logsTabShowsAnEmptyStateThenTheLogs() {
        Main main = startMain();
        assertEquals(main.getString(R.string.logs_empty) + "\n", shown((View) tab(main, 3, R.id.recyclerView_logsTab).getParent()));
        save("Mine", 1);
        // One saved log is i = 0 of save: the custom workout, time 00:10, and an empty note, so
        // there is no note line.
        assertEquals("00:10\nMine\n01/Mar/2024\n", shown((View) tab(startMain(), 3, R.id.recyclerView_logsTab).getParent()));
    }

    // The rules they rest on

    @Test
    public void onlyBuiltIn2And6And8AreLockedAndOnlyWithoutPremium() {
        save("Mine", 0);
        Main main = startMain();
        RecyclerView list = tab(main, 0, WORKOUTS);
        for (int id = 1; id <= 10; id++) {
            boolean locked = id == 2 || id == 6 || id == 8;
            // With one custom workout at position 0, the row at position id is built-in workout
            // id.
            View row = row(list, id);
            assertEquals(locked ? 0.3f : 1f, row.findViewById(R.id.textView_duration_workoutsTabSingleRow).getAlpha(), 0.01f);
            click(row, ROW);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals((locked ? PurchaseApp.class : WorkoutView.class).getName(), opened.getComponent().getClassName());
            if (!locked) assertEquals(id, opened.getIntExtra("workout", 0));
        }

        Store.setPremium(true);
        main = startMain();
        list = tab(main, 0, WORKOUTS);
        // With premium, workout 6 is drawn at full alpha and opens normally.
        assertEquals(1f, row(list, 6).findViewById(R.id.textView_workoutDetails_workoutsTabSingleRow).getAlpha(), 0.01f);
        assertEquals("Legs and arms strength", open(main, 6).getSupportActionBar().getTitle());
    }

    @Test
    public void restsComeBetweenRoundsWithPreviousAndAddRestUpTo361sAndACueNearTheEnd() {
        listen();
        Workout w = start(open(startMain(), 9)).get();
        advance(6000);
        press(w, NEXT);
        // In workout 9 the rest starts at 101 seconds.
        assertEquals("101\nRest\nAdd rest\nPrevious\nNext\n", screen(w));
        press(w, PREVIOUS);
        // Previous from a rest returns to round 1 with its timer back at 00:00.
        assertTrue(screen(w).startsWith("00:00\nRound 1 of 3\n"));
        assertTrue(screen(w).endsWith("0\nNext round\n"));

        press(w, NEXT);
        // 101 + 13 * 20 = 361, so the 14th press adds nothing and the rest stays at 361.
        for (int i = 0; i < 14; i++) press(w, ADD_REST);
        assertTrue(screen(w).startsWith("361\nRest\n"));
        // Next then Previous goes back to round 1, not to the rest between them.
        press(w, NEXT);
        press(w, PREVIOUS);
        assertTrue(screen(w).contains("Round 1 of 3\n"));
        assertFalse(screen(w).contains("Rest"));

        press(w, NEXT);
        // Re-entering the rest starts again at 101, so added time is not kept.
        assertTrue(screen(w).startsWith("101\nRest\n"));
        int cue = players.size();
        // At 5 seconds left a new player is created for the cue, and the previous player has
        // ended.
        advance(96000);
        assertTrue(screen(w).startsWith("5\nRest\n"));
        assertEquals(cue + 1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(cue).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(cue - 1).getState());
        // When the rest reaches zero, round 2 starts without a press.
        advance(5000);
        assertTrue(screen(w).contains("Round 2 of 3\n"));
        assertTrue(screen(w).endsWith("Previous\nNext\n"));
    }

    @Test
    public void timersPauseAndResumeWithTheScreen() {
        listen();
        ActivityController<Workout> c = start(open(startMain(), 8));
        Workout w = c.get();
        // Paused time does not count. 2 s plus 7 s passes the 6-second get-ready, and 2 s more
        // reads 00:05 in round 1.
        advance(2000);
        pauseFor10s(c, "Get ready\n");
        advance(7000);
        pauseFor10s(c, "Round 1 of 4\n");
        advance(2000);
        assertTrue(screen(w).startsWith("00:05\n"));
        press(w, NEXT);
        // The rest began at 121, so 3 seconds later it reads 118.
        advance(3000);
        // Next stopped the count player, and a phone's stopped player throws when paused.
        players.get(players.size() - 1).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        pauseFor10s(c, "118\nRest\n");
    }

    @Test
    public void backAndUpAskFirstLeavingLogsNothingAndMuteIsRemembered() {
        listen();
        WorkoutView view = open(startMain(), 0);
        ActivityController<Workout> c = start(view);
        Workout w = c.get();
        Toolbar bar = (Toolbar) w.findViewById(R.id.toolbar_workout);
        // Mute from the toolbar menu sets the playing sound's volume to 0.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.menu_mute, 0));
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        advance(6000);

        w.onBackPressed();
        // Back asks first, and Stay keeps the Workout on round 1.
        answerLeave(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(w.isFinishing());
        assertTrue(screen(w).contains("Round 1 of 3\n"));
        shadowOf(w).clickMenuItem(android.R.id.home);
        // Up asks too, and Leave finishes with no activity started, so no WorkoutFinished runs and
        // nothing is logged.
        answerLeave(DialogInterface.BUTTON_POSITIVE);
        assertTrue(w.isFinishing());
        assertNull(shadowOf(w).getNextStartedActivity());
        c.pause().stop().destroy();

        c = start(view);
        bar = (Toolbar) c.get().findViewById(R.id.toolbar_workout);
        // A new Workout starts with the mute icon shown and its player at volume 0, so mute is
        // remembered.
        assertEquals(R.drawable.ic_mute, shadowOf(bar.getMenu().findItem(R.id.menu_mute).getIcon()).getCreatedFromResId());
        assertEquals(0f, players.get(1).getLeftVolume(), 0f);
        // Get-ready comes back after a pause with a new count player, muted too.
        c.pause().resume();
        assertEquals(3, players.size());
        assertEquals(0f, players.get(2).getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void logsListNewestFirstWithCustomNamesAndNoLineForAnEmptyNote() {
        save("Mine", 12);
        RecyclerView logs = tab(startMain(), 3, R.id.recyclerView_logsTab);
        assertEquals(12, logs.getAdapter().getItemCount());
        // Down and back up, so rows are drawn again in holders that showed others.
        for (int step = 0; step < 24; step++) {
            // Steps 0 to 11 take i from 11 down to 0, and steps 12 to 23 take it back up to 11.
            // Log i sits at position 11 - i, so the newest log is first.
            int i = step < 12 ? 11 - step : step - 12;
            // Logs with i % 3 == 0 are the custom Mine, and those with i % 4 == 0 have an empty
            // note and no note line.
            assertEquals("00:" + (10 + i) + "\n" + (i % 3 == 0 ? "Mine" : "Cardio and core") + "\n01/Mar/2024\n" + (i % 4 == 0 ? "" : "note " + i + "\n"),
                    shown(row(logs, 11 - i)));
        }
    }

    private void listen() {
        // Sets every new player to full volume before recording it, so a volume of 0 can only come
        // from the app muting it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            // A phone's new player plays at full volume.
            mp.setVolume(1, 1);
            players.add(shadow);
        });
    }

    /** Saves a custom workout, then logs of it or of built-in 1 as WorkoutFinished does. */
    private static void save(String custom, int logs) {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        db.customWorkouts_addWorkout(custom, "23 16 :5 :", "10 20 :15 :", 30);
        // Log i is the custom workout when i % 3 == 0 and built-in 1 otherwise. Its time is 00:(10
        // + i), and its note is empty when i % 4 == 0.
        for (int i = 0; i < logs; i++) db.logs_addLog(i % 3 == 0 ? 1 : 0, i % 3 == 0 ? 0 : 1, "00:" + (10 + i), "01/Mar/2024", i % 4 == 0 ? "" : "note " + i, 0);
        db.close();
    }

    private static WorkoutView open(Main main, int position) {
        // List positions count the custom workouts first, then the built-in ones.
        click(row(tab(main, 0, WORKOUTS), position), ROW);
        return next(main, WorkoutView.class);
    }

    /** Taps Start and starts the Workout it asked for. */
    private static ActivityController<Workout> start(WorkoutView view) {
        view.findViewById(R.id.button_start_workoutView).performClick();
        Intent intent = shadowOf(view).getNextStartedActivity();
        assertEquals(Workout.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Workout.class, intent).setup();
    }

    /** Taps a shown button of a running Workout. */
    private static void press(Activity screen, int id) {
        // Fails the test if the button is hidden, rather than clicking a button the user could not
        // reach.
        assertTrue(screen.findViewById(id).isShown());
        screen.findViewById(id).performClick();
        runDue();
    }

    /** Leaves the screen for 10 s and checks that it comes back as it was. */
    private static void pauseFor10s(ActivityController<Workout> c, String showing) {
        // The screen must read the same after 10 s away, so no timer ran while paused.
        String before = screen(c.get());
        assertTrue(before.contains(showing));
        c.pause();
        advance(10000);
        c.resume();
        runDue();
        assertEquals(before, screen(c.get()));
    }

    /** Answers the leave dialog on top with one of its buttons. */
    private static void answerLeave(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave the workout?\nThis workout will not be saved to your log.\nStay\nLeave\n", shown(dialog.getWindow().getDecorView()));
        dialog.getButton(button).performClick();
        runDue();
        assertFalse(dialog.isShowing());
    }

    /** What a Workout shows below its toolbar. */
    private static String screen(Workout w) {
        // Child 0 of the time view's parent is left out of the text.
        ViewGroup root = (ViewGroup) w.findViewById(R.id.textView_time_workout).getParent();
        String texts = "";
        for (int i = 1; i < root.getChildCount(); i++) texts += shown(root.getChildAt(i));
        return texts;
    }

    /** Taps Next to the end, then lets the finished Workout go as the system does. */
    private static WorkoutFinished finish(ActivityController<Workout> c) {
        while (!c.get().isFinishing()) press(c.get(), NEXT);
        // The started activity is read after the Workout reaches destroyed.
        c.pause().stop().destroy();
        return next(c.get(), WorkoutFinished.class);
    }
}
