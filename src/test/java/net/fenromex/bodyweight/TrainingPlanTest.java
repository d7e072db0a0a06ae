/*
 * Tests the Training plan tab, in tab 1, and how finishing a workout moves the plan's week and
 * day, which Database stores. Most tests first write a week, a day or logs through Database, then
 * start Main and compare shownPlan's one-line reading of the tab. shownPlan tells three row kinds
 * apart by the views a row holds: a trial button, a done date, or a numbered row whose Start
 * button may be visible. finish builds WorkoutFinished straight from an intent, so the plan step
 * is checked without running a Workout. Some tests turn premium on through Store.
 */
package net.fenromex.bodyweight;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.fenromex.bodyweight.AplicationContent.TrainingPlan;
import net.fenromex.bodyweight.AplicationContent.Workouts;
import net.fenromex.bodyweight.Billing.Store;
import net.fenromex.bodyweight.TabWorkouts.WorkoutView;
import net.fenromex.bodyweight.Workout.Workout;
import net.fenromex.bodyweight.Workout.WorkoutFinished;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainingPlanTest extends AppTest {

    @Test
    public void followsThePlanFromADayToTheNext() {
        Main main = startMain();
        RecyclerView plan = planTab(main);
        // A fresh start is week 1, day 1, progress 1. Row 1 is workout 2 with Start, rows 2 and 3
        // are workouts 7 and 8, and without premium a trial row ends the list.
        assertEquals("week 1 at 1: 1:" + name(2) + "+Start | 2:" + name(7) + " | 3:" + name(8) + " | trial", shownPlan(plan));

        click(row(plan, 0), R.id.button_start_trainingPlanSingleRow);
        // The intent carries isPlan as true; finish below shows that a false value leaves the week
        // and day unchanged.
        assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("isPlan", false));
        WorkoutView view = next(main, WorkoutView.class);
        assertEquals(name(2), view.getSupportActionBar().getTitle().toString());
        view.findViewById(R.id.button_start_workoutView).performClick();

        // Workout 2 has three rounds: Next ends each round and each rest, the last Next finishes.
        ActivityController<Workout> run = Robolectric.buildActivity(Workout.class, shadowOf(view).getNextStartedActivity()).setup();
        // 6100 ms passes the 6-second get-ready count. The five Next presses then cover round,
        // rest, round, rest, round, and the last of them finishes.
        advance(6100);
        for (int i = 0; i < 5; i++) {
            run.get().findViewById(R.id.button_next_workout).performClick();
            advance(100);
        }
        assertTrue(run.get().isFinishing());
        // The Workout is taken to destroyed before the activity it started is read.
        run.pause().stop().destroy();
        WorkoutFinished finished = next(run.get(), WorkoutFinished.class);
        click(finished.getWindow().getDecorView(), R.id.button_finish_workoutFinished);

        String today = new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
        // After the finish the plan is at day 2 with progress 2. Row 1 is now done with today's
        // date, and Start has moved to row 2.
        assertEquals("week 1 at 2: done " + name(2) + " " + today + " | 2:" + name(7) + "+Start | 3:" + name(8) + " | trial",
                shownPlan(planTab(next(finished, Main.class))));
    }

    @Test
    public void buyingAnswersUnpaidAndTheAppStaysLocked() {
        Main main = startMain();
        // Row 3 is the trial row, and its button opens PurchaseApp.
        click(row(planTab(main), 3), R.id.button_trainingPlanSinglRowTrial);
        PurchaseApp buy = next(main, PurchaseApp.class);
        click(buy.getWindow().getDecorView(), R.id.button_buy_purchaseApp);
        // Under test, buying answers not paid with a toast, and the purchase screen stays open.
        assertEquals(buy.getString(R.string.purchase_notPaid), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());

        Main again = startMain();
        assertTrue(shownPlan(planTab(again)).endsWith("| trial"));
        RecyclerView workouts = tab(again, 0, R.id.recyclerView_workouts_tab);
        for (int p = 0; p < 10; p++) {
            // With no custom workouts, position p holds built-in workout p + 1, so positions 1, 5
            // and 7 are workouts 2, 6 and 8, drawn at alpha 0.3.
            boolean locked = p == 1 || p == 5 || p == 7;
            assertEquals("workout " + (p + 1), locked ? 0.3f : 1f, row(workouts, p).findViewById(R.id.textView_workoutName_workoutsTabSingleRow).getAlpha(), 0.01f);
        }
        // Tapping a locked workout opens PurchaseApp rather than the workout.
        click(row(workouts, 7), R.id.relativeLayout_workoutsTabSingleRow);
        next(again, PurchaseApp.class);
    }

    @Test
    public void finishingAPlanWorkoutStepsTheDayThenTheWeekAndWrapsAfterWeek10() {
        // Each entry reads {week, day before, week after, day after}. The entries show that week 1
        // ends after day 3 and week 8 after day 4, and that finishing week 10 day 5 wraps to week
        // 1 day 1.
        int[][] steps = {{1, 1, 1, 2}, {1, 3, 2, 1}, {5, 2, 5, 3}, {8, 4, 9, 1}, {9, 5, 10, 1}, {10, 5, 1, 1}};
        for (int[] s : steps) {
            assertEquals("from week " + s[0] + " day " + s[1], s[2] + "/" + s[3], finish(s[0], s[1], true));
        }
        // With isPlan false, week 4 day 2 stays at 4/2.
        assertEquals("a workout outside the plan", "4/2", finish(4, 2, false));
    }

    @Test
    public void withoutPremiumATrialRowEndsWeek1AndIsAllOfWeek2() {
        // No logs exist, so the done rows for days 1 and 2 have an empty date, which leaves two
        // spaces before the separator.
        setPlan(1, 3);
        assertEquals("week 1 at 3: done " + name(2) + "  | done " + name(7) + "  | 3:" + name(8) + "+Start | trial",
                shownPlan(planTab(startMain())));
        setPlan(2, 3);
        // Without premium, week 2 shows only the trial row. Progress is (week - 1) * 10 + day, so
        // week 2 day 3 gives 13.
        assertEquals("week 2 at 13: trial", shownPlan(planTab(startMain())));
    }

    @Test
    public void withPremiumEveryWeekShowsItsWorkoutsAndNoTrialRow() {
        Store.setPremium(true);
        for (int week = 1; week <= 10; week++) {
            // At day 2, the week's first workout is done with no date and the second carries
            // Start; the trailing space comes from that empty date.
            int[] workouts = new TrainingPlan().getWeek(week);
            setPlan(week, 2);
            StringBuilder expected = new StringBuilder("week " + week + " at " + ((week - 1) * 10 + 2) + ": done " + name(workouts[0]) + " ");
            for (int p = 1; p < workouts.length; p++) {
                expected.append(" | ").append(p + 1).append(":").append(name(workouts[p])).append(p == 1 ? "+Start" : "");
            }
            assertEquals(expected.toString(), shownPlan(planTab(startMain())));
        }
    }

    @Test
    public void onlyTodaysRowShowsStartWhenRowsAreDrawnAgainInOthersHolders() {
        Store.setPremium(true);
        setPlan(2, 1);
        RecyclerView plan = planTab(startMain());
        String all = shownPlan(plan);
        // A list one row high that keeps no row aside, so rows scrolled to are drawn in the
        // holders of others.
        plan.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, row(plan, 0).getHeight()));
        plan.setItemViewCacheSize(0);
        assertEquals(all, shownPlan(plan));
    }

    @Test
    public void doneRowsShowTheDatesOfThisWeeksPlanWorkoutsInTheirOrder() {
        Store.setPremium(true);
        // Only logs with a final 1 and a workout of week 5 give dates, and week 5's rows are
        // workouts 5, 4, 9 and 8. Workout 1 and the logs with a final 0 are left out, so the three
        // done rows take 02, 04 and 06 January in order.
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        db.logs_addLog(0, 1, "20:00", "01/Jan/2024", "", 1);
        db.logs_addLog(0, 5, "20:00", "02/Jan/2024", "", 1);
        db.logs_addLog(0, 3, "20:00", "03/Jan/2024", "", 0);
        db.logs_addLog(0, 4, "20:00", "04/Jan/2024", "", 1);
        db.logs_addLog(1, 0, "20:00", "05/Jan/2024", "", 0);
        db.logs_addLog(0, 9, "20:00", "06/Jan/2024", "", 1);
        db.trainingPlan_setWeekDay(5, 4);
        db.close();
        assertEquals("week 5 at 44: done " + name(5) + " 02/Jan/2024 | done " + name(4) + " 04/Jan/2024 | done " + name(9)
                + " 06/Jan/2024 | 4:" + name(8) + "+Start", shownPlan(planTab(startMain())));
    }

    private static RecyclerView planTab(Main main) {
        return tab(main, 1, R.id.recyclerView_trainingPlanTab);
    }

    private static String name(int workout) {
        // Element 0 of a built-in workout's array is the string resource of its name.
        return RuntimeEnvironment.getApplication().getString(new Workouts().getWorkout(workout)[0]);
    }

    private static void setPlan(int week, int day) {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        db.trainingPlan_setWeekDay(week, day);
        db.close();
    }

    /** The tab as a user reads it: week, progress, then each row (done with its date, number, name and Start, or trial). */
    private static String shownPlan(RecyclerView plan) {
        // The week label and the progress bar sit in the list's parent view, beside the list.
        View tab = (View) plan.getParent();
        StringBuilder s = new StringBuilder("week " + text(tab, R.id.textView_whatDay_trainingPlanTab) + " at "
                + ((ProgressBar) tab.findViewById(R.id.progressbar_trainingPlanTab)).getProgress() + ":");
        for (int p = 0; p < plan.getAdapter().getItemCount(); p++) {
            View r = row(plan, p);
            s.append(p == 0 ? " " : " | ");
            // Trial rows are checked first, then done rows by their date view; any other row is
            // numbered.
            if (r.findViewById(R.id.button_trainingPlanSinglRowTrial) != null) {
                s.append("trial");
            } else if (r.findViewById(R.id.textView_date_trainingPlanSingleRowDone) != null) {
                s.append("done ").append(text(r, R.id.textView_workoutName_trainingPlanSingleRowDone)).append(" ").append(text(r, R.id.textView_date_trainingPlanSingleRowDone));
            } else {
                s.append(text(r, R.id.textView_circle_trainingPlanSingleRow)).append(":").append(text(r, R.id.textView_workoutName_trainingPlanSingleRow))
                        .append(r.findViewById(R.id.button_start_trainingPlanSingleRow).getVisibility() == View.VISIBLE ? "+Start" : "");
            }
        }
        return s.toString();
    }

    /** Finishes workout 2 from the intent Workout gives WorkoutFinished, and reads the plan's new week/day. */
    private static String finish(int week, int day, boolean isPlan) {
        setPlan(week, day);
        // These are the extras Workout passes for built-in workout 2, run for 65 s, with isPlan
        // chosen by the caller.
        Intent done = new Intent(RuntimeEnvironment.getApplication(), WorkoutFinished.class)
                .putExtra("isCustom", false).putExtra("id", 2).putExtra("time", 65000L).putExtra("isPlan", isPlan);
        WorkoutFinished finished = Robolectric.buildActivity(WorkoutFinished.class, done).setup().get();
        click(finished.getWindow().getDecorView(), R.id.button_finish_workoutFinished);
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        HashMap<String, String> at = db.trainingPlan_getWeekDay();
        db.close();
        // Returns the stored plan as week/day, such as 2/1.
        return at.get("week") + "/" + at.get("day");
    }
}
