/*
 * Lists the user's custom workouts followed by ten built-in workouts, and opens WorkoutView for
 * the one tapped. Custom entries come from the hosting Main activity, which supplies their count
 * and each record, so the fragment must be hosted by Main. Rows after the custom ones map to
 * built-in workout numbers starting at 1, and for users who are not premium numbers 2, 6 and 8 are
 * dimmed and open PurchaseApp instead. A child screen returning RESULT_OK under request code 1
 * makes the tab reread the custom count and redraw.
 */
package net.fenromex.bodyweight.TabWorkouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.AplicationContent.Workouts;
import net.fenromex.bodyweight.CustomWorkout.CustomWorkoutActivity;
import net.fenromex.bodyweight.Main;
import net.fenromex.bodyweight.PurchaseApp;
import net.fenromex.bodyweight.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class WorkoutsTab extends Fragment {
    private WorkoutsAdapter adapter;
    /**
     * Number of custom rows at the top of the list; every position-to-workout conversion subtracts
     * it, so it must be refreshed whenever custom workouts change.
     */
    private int customWorkoutsCount;
    FloatingActionButton fab;
    private RecyclerView recyclerView;


    private boolean isWorkoutAdded=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the view is created
        View view= inflater.inflate(R.layout.workouts_tab,container,false);

        // Read before the adapter is built, because the item count and every row mapping depend on
        // it.
        customWorkoutsCount = ((Main) getActivity()).getCustomWorkoutCount();


        recyclerView_setup(view);
        fab_setup(view);

        return view;
    }


    private void recyclerView_setup(View view) {
        recyclerView =(RecyclerView)view.findViewById(R.id.recyclerView_workouts_tab);

        adapter =new WorkoutsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Points the user at the add button, first as a single showcase view and then as a one-item
     * sequence under the same ID 2; fab is set by fab_setup, so this only works after onCreateView
     * has run.
     */
    public void tutorialForCustomWorkouts(){
        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(fab)
                .setDismissOnTouch(true)
                .withCircleShape()
                .setShapePadding(50)
                .setDismissText(getResources().getString(R.string.tutorial_gotiIt))
                .setContentText(getResources().getString(R.string.tutorial_addCustom))
                .singleUse("2") // provide a unique ID used to ensure it is only shown once
                .show();

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "2");

        sequence.setConfig(config);

        sequence.addSequenceItem(fab,
                getResources().getString(R.string.tutorial_addCustom), getResources().getString(R.string.tutorial_gotiIt));

        sequence.start();
    }

    private void fab_setup(View view) {
        fab =(FloatingActionButton)view.findViewById(R.id.fab_addWorkout_workouts_tab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 ties the new-workout screen to onActivityResult, which refreshes
                // the list on RESULT_OK.
                startActivityForResult(new Intent(getContext(),CustomWorkoutActivity.class),1);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor and WorkoutView both use request code 1, so an added, edited or deleted
        // custom workout all lead here to reread the count from Main.
        if (requestCode == 1)
            if (resultCode == Activity.RESULT_OK) {
                customWorkoutsCount = ((Main) getActivity()).getCustomWorkoutCount();
                adapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Custom rows come first in reverse index order: with three custom workouts, position 0 asks
     * Main for index 2 and position 2 for index 0. A position p at or after the custom count shows
     * built-in workout p minus count plus 1, so with count 3 position 3 is workout 1.
     */
    private class WorkoutsAdapter extends RecyclerView.Adapter<WorkoutsAdapter.MyViewHolder>{
        LayoutInflater inflater;

        public WorkoutsAdapter(Context context) {
            inflater= LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.workouts_tab_singlerow,parent,false);
            MyViewHolder holder=new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Exercises exercises = new Exercises();
            Workouts workouts = new Workouts();

            // Alpha is reset because a recycled holder may have been dimmed as a locked workout
            // earlier.
            holder.name.setAlpha(1);
            holder.details.setAlpha(1);
            holder.duration.setAlpha(1);

            if (position < customWorkoutsCount) {
                HashMap<String, String> customWorkout;
                customWorkout = ((Main) getActivity()).getCustomWorkout(customWorkoutsCount - position - 1);
                holder.name.setText(customWorkout.get("name"));
                // Custom workouts have no stored duration, so the field is blanked to clear text
                // left from a recycled built-in row.
                holder.duration.setText("");
                holder.details.setText(getResources().getString(R.string.workout_details_custom));

            } else {
                holder.name.setText(getResources().getString(workouts.getWorkout(position - customWorkoutsCount + 1)[0]));
                String detailsText = "";
                // Joins the detail string resources with commas, so three entries A, B and C
                // become A, B, C with no trailing separator.
                for (int i = 0; i < workouts.getWorkout_Details(position - customWorkoutsCount + 1).length; i++) {
                    detailsText += getResources().getString(workouts.getWorkout_Details(position - customWorkoutsCount + 1)[i]);
                    if (i < workouts.getWorkout_Details(position - customWorkoutsCount + 1).length - 1)
                        detailsText += ", ";
                }

                holder.details.setText(detailsText);

                int durationPlus = workouts.getWorkout(position - customWorkoutsCount + 1)[1] + 1;
                holder.duration.setText(workouts.getWorkout(position - customWorkoutsCount + 1)[1] + "- " + durationPlus + " min");

                // Rows are dimmed only for built-in numbers 2, 6 and 8 when Main reports no
                // premium; with 3 custom workouts those are positions 4, 8 and 10.
                if ((!((Main) getActivity()).isPremium()) && ((position - customWorkoutsCount + 1 == 2) || (position - customWorkoutsCount + 1 == 6) || (position - customWorkoutsCount + 1 == 8))) {
                    holder.name.setAlpha((float) 0.3);
                    holder.details.setAlpha((float) 0.3);
                    holder.duration.setAlpha((float) 0.3);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Ten built-in workouts follow the custom ones.
            return  10+customWorkoutsCount;
        }


        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView name,duration,details;
            RelativeLayout relativeLayout;
            public MyViewHolder(View itemView) {
                super(itemView);

                name=(TextView)itemView.findViewById(R.id.textView_workoutName_workoutsTabSingleRow);
                duration=(TextView)itemView.findViewById(R.id.textView_duration_workoutsTabSingleRow);
                details =(TextView)itemView.findViewById(R.id.textView_workoutDetails_workoutsTabSingleRow);
                relativeLayout =(RelativeLayout)itemView.findViewById(R.id.relativeLayout_workoutsTabSingleRow);

                // getAdapterPosition is read at click time so a tap follows the current list, not
                // the position the holder was bound at.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        if ((!((Main) getActivity()).isPremium())) {

                            // For a custom row the computed number is zero or less, so only
                            // built-in workouts can be locked here.
                            if ((getAdapterPosition() - customWorkoutsCount + 1 == 2) || (getAdapterPosition() - customWorkoutsCount + 1 == 6) || (getAdapterPosition() - customWorkoutsCount + 1 == 8)) {
                                startActivity(new Intent(getActivity(),PurchaseApp.class));

                            }else{
                                Intent intentS = new Intent(getActivity(), WorkoutView.class);
                                if (getAdapterPosition() < customWorkoutsCount) {
                                    //isPlan false
                                    intentS.putExtra("isCustom", true);
                                    intentS.putExtra("workout", customWorkoutsCount - getAdapterPosition() - 1);

                                } else {
                                    intentS.putExtra("isCustom", false);
                                    intentS.putExtra("workout", getAdapterPosition() - customWorkoutsCount + 1);
                                }
                                // Started for result so edits or deletions made from WorkoutView
                                // reach onActivityResult.
                                startActivityForResult(intentS, 1);

                            }
                        }


                        else{
                            Intent intentS = new Intent(getActivity(), WorkoutView.class);
                            if (getAdapterPosition() < customWorkoutsCount) {
                                //isPlan false
                                intentS.putExtra("isCustom", true);
                                intentS.putExtra("workout", customWorkoutsCount - getAdapterPosition() - 1);
                            } else {
                                intentS.putExtra("isCustom", false);
                                intentS.putExtra("workout", getAdapterPosition() - customWorkoutsCount + 1);
                            }
                            startActivityForResult(intentS, 1);
                        }

                    }

                });
            }
        }

    }



}
