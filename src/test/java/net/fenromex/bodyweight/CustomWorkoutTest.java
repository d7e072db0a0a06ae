/*
 * Drives the custom workout builder through the UI as a user would. Each test opens the builder
 * from the Workouts tab's add button, picks exercises in Add exercises, arranges them in Edit
 * round, and names the workout and sets its rest on the setup page. It then saves and checks what
 * Workouts, WorkoutView, a running Workout and Logs show. Exercises are picked by number, and the
 * assertions show the names some numbers give, for example 25 Squats, 6 Calf raises and 16 Jumping
 * jacks. Screens are chained through next and returns, so each later screen is built from the
 * intent or the result that the one before it produced.
 */
package net.fenromex.bodyweight;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.fenromex.bodyweight.CustomWorkout.CustomWorkoutActivity;
import net.fenromex.bodyweight.TabWorkouts.WorkoutView;
import net.fenromex.bodyweight.Workout.Workout;
import net.fenromex.bodyweight.Workout.WorkoutFinished;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.fenromex.bodyweight.R.id.*;
import static org.robolectric.Shadows.shadowOf;

public class CustomWorkoutTest extends AppTest {

    @Test
    public void buildsOneThatListsFirstRunsWithItsRestAndLogsItsName() {
        Main main = startMain();
        RecyclerView workouts = tab(main, 0, recyclerView_workouts_tab);
        CustomWorkoutActivity cw = builder(main);
        assertTrue(cw.findViewById(linearLayout_customWorkoutRounds).isShown());
        // The name field lives on the setup page, which is shown here before typing; one plus
        // press raises the rest.
        page(cw, 1);
        name(cw, "Legs day");
        tap(cw, button_plus_customWorkoutSetup);
        page(cw, 0);
        addRound(cw, 25, 6);
        addRound(cw, 16);
        done(cw);
        returns(cw, main);
        // The row's first text view is empty, which gives the leading blank line.
        assertEquals("\nLegs day\nCustom\n", shown(row(workouts, 0)));

        WorkoutView view = open(main, workouts);
        assertEquals("Legs day\nCustom\nRound 1 of 2\nSquats\n10\nCalf raises\n10\nRound 2 of 2\nJumping jacks\n10\nStart\n",
                shown(view.getWindow().getDecorView()));
        tap(view, button_start_workoutView);
        // Kept as a controller so the test can pause, stop and destroy the running workout itself
        // before moving on.
        ActivityController<Workout> run = Robolectric.buildActivity(Workout.class, shadowOf(view).getNextStartedActivity()).setup();
        View next = run.get().findViewById(button_next_workout);
        // advance is used here rather than later because the running Workout keeps reposting its
        // stopwatch.
        advance(6100);
        next.performClick();
        advance(1000);
        assertEquals("50", text(run.get(), textView_time_workout));
        next.performClick();
        next.performClick();
        // The workout is destroyed first, so next does not pause it again.
        run.pause().stop().destroy();
        WorkoutFinished finished = next(run.get(), WorkoutFinished.class);
        tap(finished, button_finish_workoutFinished);
        // A new Main built from the finished screen's intent reads the log that was just written.
        Main after = next(finished, Main.class);
        tab(after, 3, recyclerView_logsTab);
        assertEquals("Legs day", text(after, textView_workoutName_LogsTabSingleRow));
    }

    @Test
    public void editsAndDeletesOneFromItsViewAndTheListFollows() {
        // Seeds the store before Main starts. Each log's workoutId is that workout's place in the
        // list, 0 for Old and 1 for Arms. Exercise and rep strings hold one round each, with
        // numbers separated by spaces and the round ending in a colon.
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        db.customWorkouts_addWorkout("Old", "5 :", "10 :", 30);
        db.customWorkouts_addWorkout("Arms", "23 3 :", "10 15 :", 30);
        db.logs_addLog(1, 0, "00:10", "01/Mar/2024", "", 0);
        db.logs_addLog(1, 1, "00:20", "01/Mar/2024", "", 0);
        // Closed so that Main opens its own connection to the same file.
        db.close();
        Main main = startMain();
        RecyclerView workouts = tab(main, 0, recyclerView_workouts_tab);
        // The Workouts tab lists custom workouts newest first, so row 0 is Arms.
        WorkoutView view = open(main, workouts);
        view.onOptionsItemSelected(new RoboMenuItem(menu_edit));
        CustomWorkoutActivity cw = next(view, CustomWorkoutActivity.class);
        // The setup page opens with the stored rest of 30.
        assertEquals("30 s", text(cw, textView_customWorkoutSetup));
        page(cw, 1);
        name(cw, "Arms and legs");
        page(cw, 0);
        // A round's edit left by Back, even emptied, leaves the round as it was.
        click(row(rows(cw), 0), button_edit_customWorkoutRoundsSingleRow);
        select(cw, 23, 3);
        tap(cw, button_customWorkoutAddExercise);
        cw.onBackPressed();
        idle();
        // Reopening the edit keeps the round's two exercises with their reps, and picking 25 adds
        // Squats at the end with 10 reps.
        click(row(rows(cw), 0), button_edit_customWorkoutRoundsSingleRow);
        pickRound(cw, 25);
        done(cw);
        returns(cw, view);
        assertEquals("Arms and legs\nCustom\nRound 1 of 1\nPush-ups\n10\nBench triceps dips\n15\nSquats\n10\nStart\n",
                shown(view.getWindow().getDecorView()));
        view.onBackPressed();
        returns(view, main);
        assertEquals("\nArms and legs\nCustom\n", shown(row(workouts, 0)));

        // Deleting the older one keeps the logs of the newer one on its name.
        click(row(workouts, 1), relativeLayout_workoutsTabSingleRow);
        // Row 1 is Old, the older workout.
        WorkoutView again = next(main, WorkoutView.class);
        again.onOptionsItemSelected(new RoboMenuItem(menu_delete));
        answer(true);
        returns(again, main);
        // One custom workout is left among the tab's 11 rows.
        assertEquals(11, workouts.getAdapter().getItemCount());
        // A fresh Main reads the logs as they are now stored.
        RecyclerView logs = tab(startMain(), 3, recyclerView_logsTab);
        // Logs are listed newest first. Deleting Old, at place 0, moved the Arms log from
        // workoutId 1 to 0, so it still shows Arms and legs.
        assertEquals("00:20\nArms and legs\n01/Mar/2024\n", shown(row(logs, 0)));
        // The log of the deleted workout now has workoutId -1 and shows an empty name.
        assertEquals("00:10\n\n01/Mar/2024\n", shown(row(logs, 1)));
    }

    @Test
    public void addExercisesFiltersAndTapsSelectOrUnselectAt10Reps() {
        CustomWorkoutActivity cw = builder(startMain());
        tap(cw, button_addRound_customWorkoutRounds);
        RecyclerView list = (RecyclerView) cw.findViewById(recyclerView_customWorkoutAddExercises);
        pick(row(list, 0), linearLayout_focus_exercisesTabFilterSingleRow, "Cardio");
        pick(row(list, 0), linearLayout_level_exercisesTabFilterSingleRow, "Tough");
        // Row 0 is the filter; with Cardio and Tough chosen, only rows 1 Burpees and 2 Tuck jumps
        // are left.
        assertEquals("Focus\nCardio\nLevel\nTough\nBurpees\nTuck jumps\n", shown(list));
        // Row 1 is toggled twice, so it ends unselected; row 2 is then picked before row 1 again,
        // and the round follows that order of picking.
        toggle(list, 1);
        assertTrue(row(list, 1).findViewById(imageView_selected_customWorkoutExercisesSingleRow).isShown());
        toggle(list, 1);
        toggle(list, 2);
        toggle(list, 1);
        tap(cw, button_customWorkoutAddExercise);
        // Each new exercise starts at 10 reps.
        assertEquals("Tuck jumps\n10\nBurpees\n10\n", shown(cw.findViewById(recyclerView_customWorkoutEditRound)));
    }

    @Test
    public void editRoundDragsSwipesWithUndoSetsReps5To70AndTeachesOnce() {
        CustomWorkoutActivity cw = builder(startMain());
        tap(cw, button_addRound_customWorkoutRounds);
        select(cw, 25, 6, 16);
        tap(cw, button_customWorkoutAddExercise);
        // The edit round tutorial shows the first time a round reaches Edit round.
        assertTrue(cw.findViewById(button_gotIt_editRoundTut).isShown());
        tap(cw, button_gotIt_editRoundTut);
        // After Got it the button is gone from the view tree, not just hidden.
        assertNull(cw.findViewById(button_gotIt_editRoundTut));

        RecyclerView list = (RecyclerView) cw.findViewById(recyclerView_customWorkoutEditRound);
        View undo = cw.findViewById(button_undo_customWorkoutEditRound);
        // A full-width swipe right dismisses row 1, Calf raises.
        drag(list, 1, list.getWidth(), 0);
        assertEquals("Squats\n10\nJumping jacks\n10\n", shown(list));
        tap(cw, button_undo_customWorkoutEditRound);
        assertEquals("Squats\n10\nCalf raises\n10\nJumping jacks\n10\n", shown(list));
        // A swipe left dismisses too, and the Undo button shows for up to 5 s.
        drag(list, 1, -list.getWidth(), 0);
        assertTrue(undo.isShown());
        later(5000);
        assertFalse(undo.isShown());
        // With Calf raises gone, a long press and a drag of Squats two rows down leaves Jumping
        // jacks first.
        drag(list, 0, 0, 2 * row(list, 0).getHeight());
        assertEquals("Jumping jacks\n10\nSquats\n10\n", shown(list));

        click(row(list, 0), cardView_customWorkoutEditRoundSingleRow);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Reps step by 5: from 10 the first minus gives 5, and the second stays at 5 because 5 is
        // the floor.
        for (int i = 0; i < 2; i++) dialog.findViewById(button_minus_customWorkoutEditRoundDialog).performClick();
        assertEquals("5", text(dialog, textView_customWorkoutEditRoundDialog));
        // From 5, thirteen presses reach 70, and the fourteenth stays at 70 because 70 is the cap.
        for (int i = 0; i < 14; i++) dialog.findViewById(button_plus_customWorkoutEditRoundDialog).performClick();
        assertEquals("70", text(dialog, textView_customWorkoutEditRoundDialog));
        answer(true);

        tap(cw, button_goBack_customWorkoutEditRound);
        tap(cw, button_customWorkoutAddExercise);
        // The done flag is stored, so the tutorial does not show again.
        assertNull(cw.findViewById(button_gotIt_editRoundTut));
        tap(cw, button_customWorkoutEditRound);
        assertEquals("Round 1\nEdit\nDelete\nJumping jacks\n70\nSquats\n10\n", shown(rows(cw)));
    }

    @Test
    public void roundEditReplacesAddAppendsDeleteAsksAndTextFormat() {
        Main main = startMain();
        CustomWorkoutActivity cw = builder(main);
        // Builds the rounds 25 and 6 (Squats, Calf raises) and 16 (Jumping jacks).
        addRound(cw, 25, 6);
        addRound(cw, 16);
        click(row(rows(cw), 0), button_edit_customWorkoutRoundsSingleRow);
        // Edit opens with 25 and 6 already selected, so toggling 6 drops Calf raises and toggling
        // 7 adds Crunches, which gives 25 7.
        pickRound(cw, 6, 7);
        // Adds a third round with 5, Burpees.
        addRound(cw, 5);
        click(row(rows(cw), 1), button_delete_customWorkoutRoundsSingleRow);
        // No keeps all three rounds.
        answer(false);
        assertEquals(3, rows(cw).getAdapter().getItemCount());
        click(row(rows(cw), 1), button_delete_customWorkoutRoundsSingleRow);
        // Yes removes row 1, the Jumping jacks round, and Burpees moves up to Round 2.
        answer(true);
        assertEquals("Round 1\nEdit\nDelete\nSquats\n10\nCrunches\n10\nRound 2\nEdit\nDelete\nBurpees\n10\n", shown(rows(cw)));

        name(cw, "Core");
        done(cw);
        // Rounds are saved as space-separated ids, each round ending in a colon; reps follow the
        // same layout, one value for each exercise.
        assertEquals("25 7 :5 :", main.getCustomWorkout(0).get("exercises"));
        assertEquals("10 10 :10 :", main.getCustomWorkout(0).get("reps"));
    }

    @Test
    public void setupRestLimitsAndTheChecksOfDoneNextAndBack() {
        Main main = startMain();
        CustomWorkoutActivity cw = builder(main);
        page(cw, 1);
        // Minus stops at 10 s and plus at 500 s; the extra presses keep the bound.
        for (int i = 0; i < 4; i++) tap(cw, button_minus_customWorkoutSetup);
        assertEquals("10 s", text(cw, textView_customWorkoutSetup));
        for (int i = 0; i < 50; i++) tap(cw, button_plus_customWorkoutSetup);
        assertEquals("500 s", text(cw, textView_customWorkoutSetup));
        page(cw, 0);
        // Done with no name sends the pager to the setup page and puts an error on the name field.
        done(cw);
        TextInputLayout field = (TextInputLayout) cw.findViewById(textInputLayout_customWorkoutSetup);
        assertEquals(1, ((ViewPager) cw.findViewById(viewPager_customWorkoutViewPager)).getCurrentItem());
        assertEquals(cw.getString(R.string.customWorkout_editTextError), field.getError().toString());
        name(cw, "Core");
        // With a name but no rounds, the field error is cleared and a toast is shown instead.
        done(cw);
        assertFalse(field.isErrorEnabled());
        assertEquals(cw.getString(R.string.customWorkout_toastError), ShadowToast.getTextOfLatestToast());

        page(cw, 0);
        tap(cw, button_addRound_customWorkoutRounds);
        // Adding with nothing selected only shows a toast and stays on Add exercises.
        tap(cw, button_customWorkoutAddExercise);
        assertEquals(cw.getString(R.string.customWorkout_toastErrorExercises), ShadowToast.getTextOfLatestToast());
        // Once a round exists, Back asks before it leaves.
        pickRound(cw, 7);
        cw.onBackPressed();
        answer(false);
        assertFalse(cw.isFinishing());
        cw.onBackPressed();
        answer(true);
        assertTrue(cw.isFinishing());
        // Leaving this way saves nothing.
        assertEquals(0, main.getCustomWorkoutCount());
    }

    /**
     * Opens the builder through the floating add button on the Workouts tab.
     */
    private static CustomWorkoutActivity builder(Main main) {
        tab(main, 0, recyclerView_workouts_tab);
        tap(main, fab_addWorkout_workouts_tab);
        return next(main, CustomWorkoutActivity.class);
    }

    private static WorkoutView open(Main main, RecyclerView workouts) {
        click(row(workouts, 0), relativeLayout_workoutsTabSingleRow);
        return next(main, WorkoutView.class);
    }

    /**
     * Passes the finished screen's result to the earlier one, matched to its request by the intent
     * that started from.
     */
    private static void returns(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Selecting a tab moves the builder's pager, since the tabs were tied to it with
     * setupWithViewPager.
     */
    private static void page(Activity cw, int position) {
        ((TabLayout) cw.findViewById(tabLayout_costumWorkoutTabs)).getTabAt(position).select();
        idle();
    }

    private static void name(Activity cw, String name) {
        ((EditText) cw.findViewById(editText_customWorkoutSetup)).setText(name);
    }

    private static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(recyclerView_customWorkoutRounds);
    }

    private static void addRound(Activity cw, int... exercises) {
        tap(cw, button_addRound_customWorkoutRounds);
        pickRound(cw, exercises);
    }

    /**
     * Picks the exercises, adds them to the round, then leaves Edit round with its button, which
     * keeps the round.
     */
    private static void pickRound(Activity cw, int... exercises) {
        select(cw, exercises);
        tap(cw, button_customWorkoutAddExercise);
        tap(cw, button_customWorkoutEditRound);
    }

    /** Row 0 of Add exercises is the filter. */
    private static void select(Activity cw, int... exercises) {
        RecyclerView list = (RecyclerView) cw.findViewById(recyclerView_customWorkoutAddExercises);
        // Exercise n sits at row n + 1; for example, 25 is at row 26.
        for (int exercise : exercises) toggle(list, exercise + 1);
    }

    private static void toggle(RecyclerView list, int position) {
        click(row(list, position), relativeLayout_customWorkoutExercisesSingleRow);
    }

    /**
     * Calls the menu handler directly, the same way a tap on the toolbar's Done item would reach
     * it.
     */
    private static void done(Activity cw) {
        cw.onOptionsItemSelected(new RoboMenuItem(menu_customWorkout_done));
        idle();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Answers whichever dialog was shown last.
     */
    private static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** A finger on the row; moving up or down needs a long press first. */
    private static void drag(RecyclerView list, int position, int dx, int dy) {
        View row = row(list, position);
        // The finger starts at the list's horizontal middle and at the row's vertical middle.
        float x = list.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A vertical drag first waits 1000 ms so the long press fires; a swipe starts moving at
        // once.
        if (dy != 0) later(1000);
        // The gesture is spread over 20 equal moves, each 16 ms apart, until it reaches dx and dy.
        for (int i = 1; i <= 20; i++) touch(list, MotionEvent.ACTION_MOVE, x + dx * i / 20f, y + dy * i / 20f);
        touch(list, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Waits for the drop or swipe animation and for clearView.
        later(1000);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // About one frame passes between touch events.
        later(16);
    }
}
