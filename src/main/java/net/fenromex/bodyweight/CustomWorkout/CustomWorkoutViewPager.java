/*
 * Builds a two-page pager, rounds at position 0 and setup at position 1, for the custom workout
 * screen. It ties the pager to a TabLayout that the hosting activity's layout holds, not this
 * fragment's layout. The rounds page is made anew each time the adapter asks for it. The setup
 * page is one instance, made with the view and also handed out by getSetupFragment.
 * setViewPagerPosition needs onCreateView to have run first, because that is where viewPager is
 * set.
 */
package net.fenromex.bodyweight.CustomWorkout;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.fenromex.bodyweight.R;

/**
 * The pages of the custom workout screen: 0 the rounds, 1 the setup, tied to the activity's tabs.
 */
public class CustomWorkoutViewPager extends Fragment {

    private ViewPager viewPager;
    /**
     * Made in onCreateView and returned both by getItem for position 1 and by getSetupFragment.
     */
    private CustomWorkoutSetup setupFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_workout_view_pager, container, false);

        setupFragment = new CustomWorkoutSetup();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_customWorkoutViewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the setup page; getCount keeps positions to 0
                // and 1.
                return position == 0 ? new CustomWorkoutRounds() : setupFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString(position == 0 ? R.string.customWorkout_tab_rounds : R.string.customWorkout_tab_setup);
            }
        });

        // Found in the activity's view, so that TabLayout must already be there when this view is
        // made; otherwise findViewById gives null.
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout_costumWorkoutTabs);
        // Makes one tab for each page, titled by getPageTitle, and keeps the selected tab and the
        // shown page in step.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    public CustomWorkoutSetup getSetupFragment() {
        return setupFragment;
    }

    /**
     * viewPager is null until onCreateView has run.
     */
    public void setViewPagerPosition(int position) {
        viewPager.setCurrentItem(position);
    }
}
