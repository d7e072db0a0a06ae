/*
 * Checks Main's first screen. It prints the whole window's shown text, checks the four tab titles
 * in order, and reads the Workouts tab, whose ten rows on a fresh start include the first built-in
 * workout's name.
 */
package net.fenromex.bodyweight;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainTest extends AppTest {

    @Test
    public void opensOnFourTabsWithTheWorkouts() {
        Main main = startMain();
        System.out.println("== Main shows:\n" + shown(main.getWindow().getDecorView()));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout_main);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Workouts", "Training plan", "Exercises", "Logs"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        RecyclerView workouts = tab(main, 0, R.id.recyclerView_workouts_tab);
        assertEquals(10, workouts.getAdapter().getItemCount());
        assertTrue(shown(workouts).contains(main.getString(R.string.workout_1)));
    }
}
