/*
 * Launcher activity that shows four pages, Workouts, Training plan, Exercises and Logs, in a
 * ViewPager tied to a TabLayout. It owns one Database for its whole life: the database is opened
 * in onCreate before the pager adapter is set and closed in onDestroy. Tab fragments read data
 * through its public getters, and each getter forwards to one Database call. A fragment lifecycle
 * callback starts the Workouts tab's custom workout tutorial when that tab's view is made. Premium
 * status comes from Store, not from the database.
 */
package net.fenromex.bodyweight;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.HashMap;

import net.fenromex.bodyweight.Billing.Store;
import net.fenromex.bodyweight.TabExercises.ExercisesTab;
import net.fenromex.bodyweight.TabLogs.LogsTab;
import net.fenromex.bodyweight.TabTrainingPlan.TrainingPlanTab;
import net.fenromex.bodyweight.TabWorkouts.WorkoutsTab;

/**
 * The launcher screen: the tabs Workouts, Training plan, Exercises and Logs. The tabs read their
 * data through this activity, which holds the database for them.
 */
public class Main extends AppCompatActivity {

    private Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Opened before the adapter is set, so the tabs that the pager makes afterwards find it
        // open.
        db = new Database(this);
        db.open();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // The add-button tutorial targets the Workouts tab's button, so it starts once that view exists.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // This can fire again each time the pager rebuilds the Workouts tab's view.
                // Because the callback was registered with false, it only sees fragments added
                // straight to the activity's manager, not their child fragments.
                if (f instanceof WorkoutsTab) {
                    ((WorkoutsTab) f).tutorialForCustomWorkouts();
                }
            }
        }, false);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_main);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_main);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        /**
         * The order here must match the positions in getItem, and getCount comes from this array's
         * length, so a new tab needs an entry in both.
         */
        private final int[] titles = {R.string.tab_workouts, R.string.tab_training_plan, R.string.tab_exercises, R.string.tab_logs};

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new WorkoutsTab();
                case 1:
                    return new TrainingPlanTab();
                case 2:
                    return new ExercisesTab();
                // Covers position 3, the last one that getCount allows.
                default:
                    return new LogsTab();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(titles[position]);
        }
    }

    public int getFilterTutDone() {
        Cursor tutorials = db.tutorial_getDone();
        // tutorial_getDone hands the cursor back already on its row, so column 1, the filter flag,
        // can be read at once; 1 means done and 0 means not done.
        int done = tutorials.getInt(1);
        tutorials.close();
        return done;
    }

    public void setFilterTutDone() {
        db.tutorials_setDoneFilter();
    }

    public int getLogCount() {
        return db.logs_getCount();
    }

    public HashMap<String, String> getLogWorkout(int index) {
        return db.logs_getLog(index);
    }

    public int getCustomWorkoutCount() {
        return db.customWorkouts_getCount();
    }

    public HashMap<String, String> getCustomWorkout(int index) {
        return db.customWorkouts_getWorkouts(index);
    }

    /**
     * Returns a map with the keys week and day, both held as strings.
     */
    public HashMap<String, String> getTrainingPlanprogres() {
        return db.trainingPlan_getWeekDay();
    }

    /**
     * The date of a plan workout done this week: index 0 is the newest of the day - 1 done so far.
     */
    public HashMap<String, String> getTrainingPlanLogs(int index, int day) {
        // On day 1 the query runs with LIMIT 0, so every index gives an empty map.
        return db.logs_getPlanLog(index, day);
    }

    public boolean isPremium() {
        return Store.isPremium();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only after super.onDestroy, once the tab fragments have been torn down.
        db.close();
    }
}
