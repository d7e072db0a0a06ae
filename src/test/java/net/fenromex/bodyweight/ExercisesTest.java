/*
 * Drives the Exercises tab and its showcases through Robolectric, using helpers inherited from
 * AppTest. The tests start Main and reach the exercise list in tab 2, which MainTest shows is
 * titled Exercises. They read rows as shown text, pick filter values, and follow the activity each
 * click starts. Row 0 of the list is the filter row, so exercise rows begin at position 1. The
 * showcase helpers find MaterialShowcaseView overlays among the window's decor children, read
 * their text, and click the first one to dismiss it. Two tests start Main twice and check what the
 * second start keeps from the first.
 */
package net.fenromex.bodyweight;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import net.fenromex.bodyweight.CustomWorkout.CustomWorkoutActivity;
import net.fenromex.bodyweight.TabExercises.ExercisesView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExercisesTest extends AppTest {

    @Test
    public void browsesFiltersAndOpensAnExercise() {
        Main main = startMain();
        RecyclerView list = tab(main, 2, R.id.recyclerView_exercisesTab);
        // 35 items are the filter row plus 34 exercises, the count the filters test reads back at
        // All and All.
        assertEquals(35, list.getAdapter().getItemCount());
        // The filter row's shown text has a label line and a value line each for Focus and Level.
        assertEquals("Focus\nAll\nLevel\nAll\n", shown(row(list, 0)));
        // Two exercises to a row, under the filter row.
        assertEquals(row(list, 1).getTop(), row(list, 2).getTop());
        assertTrue(row(list, 1).getTop() >= row(list, 0).getBottom());
        assertTrue(row(list, 3).getTop() > row(list, 1).getTop());

        // Cardio and Tough together leave two exercises, which then sit at positions 1 and 2 below
        // the filter row.
        pick(row(list, 0), R.id.linearLayout_focus_exercisesTabFilterSingleRow, "Cardio");
        pick(row(list, 0), R.id.linearLayout_level_exercisesTabFilterSingleRow, "Tough");
        assertEquals("[Burpees, Tuck jumps]", names(list).toString());

        // Position 2 is Tuck jumps, the second of the two, so the screen it opens should describe
        // that exercise.
        click(row(list, 2), R.id.cardView_exercisesTabSingleRow);
        ExercisesView exercise = next(main, ExercisesView.class);
        assertEquals("Tuck jumps", exercise.getSupportActionBar().getTitle());
        assertEquals("Cardio", text(exercise.getWindow().getDecorView(), R.id.textView_focus_exercisesView));
        assertEquals("Tough", text(exercise.getWindow().getDecorView(), R.id.textView_level_exercisesView));
        VideoView video = (VideoView) exercise.findViewById(R.id.videoView_exercisesView);
        // The video URI ends in the raw resource id of tuck_jumps, so the check compares against
        // the id and not a file name.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.tuck_jumps));
    }

    @Test
    public void showsTheTutorialsOnFirstStart() {
        Main main = startMain();
        // On a fresh start a single showcase covers Main, and its text is the prompt followed by
        // its Got it button.
        assertEquals("Tap here to build your own workout.\nGot it\n", texts(main));
        touch(main);
        // Each read after a touch or a tab switch waits a second through later, so a delayed
        // showing or removal of an overlay has had its turn.
        later(1000);
        assertEquals("", texts(main));

        // Opening the Exercises tab brings its own filter showcase, which is read only after the
        // wait.
        tab(main, 2, R.id.recyclerView_exercisesTab);
        later(1000);
        assertEquals("Tap Focus or Level to filter the exercises.\nGot it\n", texts(main));
        touch(main);
        later(1000);
        assertEquals("", texts(main));
    }

    // Focus alone, level alone, both, and back to all: the list and the row's labels follow.
    @Test
    public void focusAndLevelFiltersCombine() {
        RecyclerView list = tab(startMain(), 2, R.id.recyclerView_exercisesTab);
        pick(row(list, 0), R.id.linearLayout_level_exercisesTabFilterSingleRow, "Tough");
        // Tough alone gives eight exercises across all focuses, in name order.
        assertEquals("[Burpees, Cycling crunches, Hindu push-ups, Jump push-ups, Jump squats, T push-ups, Tuck jumps, V-ups]", names(list).toString());
        assertEquals("Focus\nAll\nLevel\nTough\n", shown(row(list, 0)));

        pick(row(list, 0), R.id.linearLayout_focus_exercisesTabFilterSingleRow, "Abs");
        assertEquals("[Cycling crunches, V-ups]", names(list).toString());
        // Setting Level back to All while Focus stays on Abs widens the list to the five ab
        // exercises.
        pick(row(list, 0), R.id.linearLayout_level_exercisesTabFilterSingleRow, "All");
        assertEquals("[Crunches, Cycling crunches, Double crunches, Sit-ups, V-ups]", names(list).toString());
        assertEquals("Focus\nAbs\nLevel\nAll\n", shown(row(list, 0)));

        pick(row(list, 0), R.id.linearLayout_focus_exercisesTabFilterSingleRow, "All");
        // With both filters on All the names come to 34, one fewer than the item count at the top
        // because of the filter row.
        assertEquals(34, names(list).size());
        assertEquals("Focus\nAll\nLevel\nAll\n", shown(row(list, 0)));
    }

    // Main's filter flag and the showcases' ids keep each showcase to the first start.
    @Test
    public void showcasesAreNotShownOnTheNextStart() {
        Main first = startMain();
        // The flag is 0 before the Exercises tab is opened and becomes 1 once it is shown.
        assertEquals(0, first.getFilterTutDone());
        tab(first, 2, R.id.recyclerView_exercisesTab);
        assertEquals(1, first.getFilterTutDone());
        later(1000);

        // On the second start the flag set by the first is already there, so opening the tab shows
        // no showcase.
        Main again = startMain();
        tab(again, 2, R.id.recyclerView_exercisesTab);
        later(1000);
        assertEquals("", texts(again));
    }

    // The edit-round overlay shows while the flag is 0, and Got it ends it for good.
    @Test
    public void editRoundTutorialShowsUntilGotIt() {
        Main main = startMain();
        // The first touch dismisses Main's showcase so the add-workout button underneath can be
        // clicked.
        touch(main);
        click(main.getWindow().getDecorView(), R.id.fab_addWorkout_workouts_tab);
        CustomWorkoutActivity custom = next(main, CustomWorkoutActivity.class);
        View screen = custom.getWindow().getDecorView();
        // Adding a round, picking the exercise at position 1 and adding it opens the edit-round
        // screen that holds the overlay container.
        click(screen, R.id.button_addRound_customWorkoutRounds);
        click(row((RecyclerView) screen.findViewById(R.id.recyclerView_customWorkoutAddExercises), 1), R.id.relativeLayout_customWorkoutExercisesSingleRow);
        click(screen, R.id.button_customWorkoutAddExercise);
        String tutorial = "Drag an exercise to change the order, swipe it away to remove it, and tap it to set its reps.\nGot it\n";
        assertEquals(tutorial, shown(screen.findViewById(R.id.frameLayout_tutConiner_customWorkoutEditRound)));

        // Leaving and coming back without Got it shows the overlay again.
        click(screen, R.id.button_goBack_customWorkoutEditRound);
        click(screen, R.id.button_customWorkoutAddExercise);
        assertEquals(tutorial, shown(screen.findViewById(R.id.frameLayout_tutConiner_customWorkoutEditRound)));
        click(screen, R.id.button_gotIt_editRoundTut);
        assertEquals("", shown(screen.findViewById(R.id.frameLayout_tutConiner_customWorkoutEditRound)));

        // Once Got it has been pressed, reopening the screen leaves the container empty.
        click(screen, R.id.button_goBack_customWorkoutEditRound);
        click(screen, R.id.button_customWorkoutAddExercise);
        assertEquals("", shown(screen.findViewById(R.id.frameLayout_tutConiner_customWorkoutEditRound)));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the filter row, so the result holds exercise names only.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.textView_exerciseName_exercisesTabSingleRow));
        }
        return names;
    }

    /** The texts of the showcases over the screen. */
    private static String texts(Activity activity) {
        // Joins the shown text of every overlay, so an empty string means no showcase is on the
        // decor.
        StringBuilder texts = new StringBuilder();
        for (View overlay : showcases(activity)) texts.append(shown(overlay));
        return texts.toString();
    }

    private static List<View> showcases(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        // Only direct children of the decor view are checked.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) found.add(decor.getChildAt(i));
        }
        return found;
    }

    /** A touch on the showcase over the screen. */
    private static void touch(Activity activity) {
        // get(0) throws on an empty list, so touching when no showcase is shown fails the test.
        showcases(activity).get(0).performClick();
        idle();
    }
}
