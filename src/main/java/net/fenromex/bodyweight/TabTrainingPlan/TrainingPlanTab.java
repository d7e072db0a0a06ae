/*
 * Shows the current week of a training plan as a progress bar, the week number and one list row
 * per day of that week. Main supplies a progress map with string week and day values once, when
 * the view is created, and the adapter shares it and parses the values on each use. Days before
 * the current day show as done rows with a logged date, and the current and later days show as
 * normal rows, with a start button only on the current day. For non-premium users, trial rows lead
 * to the purchase screen, and starting a day opens WorkoutView for a result, passing the plan flag
 * and that day's workout id.
 */
package net.fenromex.bodyweight.TabTrainingPlan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import net.fenromex.bodyweight.AplicationContent.TrainingPlan;
import net.fenromex.bodyweight.AplicationContent.Workouts;
import net.fenromex.bodyweight.Main;
import net.fenromex.bodyweight.PurchaseApp;
import net.fenromex.bodyweight.R;
import net.fenromex.bodyweight.TabWorkouts.WorkoutView;

public class TrainingPlanTab extends Fragment {

    RecyclerView recyclerView;
    TrainingPlanAdapter adapter;

    ProgressBar progressBar;
    TextView textViewWeek;

    TrainingPlan trainingPlan;
    Workouts workouts;

    /**
     * Holds the week and day as strings. The day is 1-based, so day 1 makes the first row current.
     */
    HashMap<String, String> hashPlan;

    LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.training_plan_tab, container, false);

        trainingPlan = new TrainingPlan();
        workouts = new Workouts();
        hashPlan = ((Main) getActivity()).getTrainingPlanprogres();

        recyclerView_setup(view);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_trainingPlanTab);
        progressBar.setMax(100);
        // Each week counts for 10 of the 100 units, plus the current day: week 3, day 4 gives 20 +
        // 4 = 24.
        progressBar.setProgress((Integer.parseInt(hashPlan.get("week")) - 1) * 10 +
                Integer.parseInt(hashPlan.get("day")));

        textViewWeek = (TextView) view.findViewById(R.id.textView_whatDay_trainingPlanTab);
        textViewWeek.setText(hashPlan.get("week"));

        return view;
    }

    private void recyclerView_setup(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_trainingPlanTab);
        adapter = new TrainingPlanAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private class TrainingPlanAdapter extends RecyclerView.Adapter<TrainingPlanAdapter.MyViewHolder>{

        LayoutInflater inflater;
        Context context;

        /**
         * These are the view type codes that getItemViewType returns and that the create and bind
         * methods switch on.
         */
        private static final int NORMAL = 0;
        private static final int DONE   = 1;
        private static final int TRIAL  = 2;


        public TrainingPlanAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {

            // The trial test comes first. For a non-premium user, the extra row at the index equal
            // to the week length is TRIAL, and in week 2 every position is TRIAL. Otherwise, with
            // day 3, positions 0 and 1 are DONE and positions 2 onward are NORMAL.
            if (((!((Main) getActivity()).isPremium())
                    && ((position == trainingPlan.getWeek(Integer.parseInt(hashPlan.get("week"))).length)
                    || Integer.parseInt(hashPlan.get("week")) == 2))) {

                return TRIAL;

            }else if(position >= Integer.parseInt(hashPlan.get("day")) - 1){

                return NORMAL;
            }

            return DONE;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType returns only the three handled codes, so one case always assigns the
            // holder.
            MyViewHolder holder = null;
            View view;

            switch (viewType){


                case NORMAL:
                    view = inflater.inflate(R.layout.training_plan_tab_singlerow, parent, false);
                    holder = new NormalViewHolder(view);

                    break;



                case DONE:
                    View view_round = inflater.inflate(R.layout.training_plan_tab_done_singlerow, parent, false);
                    holder = new DoneViewHolder(view_round);
                    break;




                case TRIAL:
                    View view_trial = inflater.inflate(R.layout.training_plan_tab_singlerow_trial, parent, false);
                    holder = new TrialViewHolder(view_trial);
                    break;



            }

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            switch (holder.getItemViewType()){

                case NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

                    // Only the row for the current day, at position day - 1, gets the start
                    // button. Every other row hides it, because a recycled holder may still show
                    // it.
                    if(position == (Integer.parseInt(hashPlan.get("day")) - 1)){

                        normalViewHolder.button.setVisibility(View.VISIBLE);
                    }else{
                        normalViewHolder.button.setVisibility(View.GONE);
                    }

                    // The circle shows the 1-based day number.
                    normalViewHolder.circle.setText("" + (position + 1));
                    // The week array gives the workout id at this position, and element 0 of that
                    // workout's array is the string resource id of its name.
                    normalViewHolder.name.setText(getResources().getString((workouts.getWorkout(
                            trainingPlan.getWeek(Integer.parseInt(hashPlan.get("week")))[position])[0])));
                    break;




                case DONE:
                    // The log index counts back from the current day: with day 4, position 2 asks
                    // for index 0 and position 0 for index 2. The current day is passed as the
                    // second argument.
                    HashMap<String, String> hashTrainingP = ((Main) getActivity())
                            .getTrainingPlanLogs((Integer.parseInt(hashPlan.get("day")) - 2 - position),
                                    Integer.parseInt(hashPlan.get("day")));

                    DoneViewHolder doneViewHolder = (DoneViewHolder) holder;
                    doneViewHolder.name.setText(getResources().getString((workouts.getWorkout(
                            trainingPlan.getWeek(Integer.parseInt(hashPlan.get("week")))[position])[0])));
                    doneViewHolder.date.setText(hashTrainingP.get("date"));

                    Log.e("////////////////////",  "////////////////////////");

                    break;



                // Trial rows need no binding, because their button listener is set in the holder
                // constructor.
                case TRIAL:

                    break;
            }



        }

        @Override
        public int getItemCount() {

            // Non-premium users get a single trial row in week 2. In other weeks they get one
            // trial row after the week's days, so a week array of length 5 yields 6 rows. Premium
            // users get only the week's days.
            if((!((Main) getActivity()).isPremium()) && Integer.parseInt(hashPlan.get("week")) == 2){
                return 1;

            }else if((!((Main) getActivity()).isPremium())){
                return trainingPlan.getWeek(Integer.parseInt(hashPlan.get("week"))).length + 1;
        }

            return trainingPlan.getWeek(Integer.parseInt(hashPlan.get("week"))).length;
        }

        /**
         * This empty base type lets onCreateViewHolder return any of the three holders, and
         * onBindViewHolder casts by the holder's view type.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{


            public MyViewHolder(View itemView) {
                super(itemView);


            }
        }

        class NormalViewHolder extends MyViewHolder{

            TextView name, circle;
            Button button;

            public NormalViewHolder(View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.textView_workoutName_trainingPlanSingleRow);
                circle = (TextView) itemView.findViewById(R.id.textView_circle_trainingPlanSingleRow);
                button = (Button) itemView.findViewById(R.id.button_start_trainingPlanSingleRow);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intentS = new Intent(getActivity(), WorkoutView.class);
                        intentS.putExtra("isPlan", true);
                        // getAdapterPosition is read at click time, so the workout id matches the
                        // row this holder currently shows. The request code sent with the result
                        // call is 1.
                        intentS.putExtra("workout", trainingPlan
                                .getWeek(Integer.parseInt(hashPlan.get("week")))[getAdapterPosition()]);
                        startActivityForResult(intentS, 1);

                    }
                });

            }


        }

        class DoneViewHolder extends MyViewHolder{

            TextView name, date;

            public DoneViewHolder(View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.textView_workoutName_trainingPlanSingleRowDone);
                date = (TextView) itemView.findViewById(R.id.textView_date_trainingPlanSingleRowDone);
            }

        }

        class TrialViewHolder extends MyViewHolder{

            Button button;

            public TrialViewHolder(View itemView) {
                super(itemView);

                button = (Button) itemView.findViewById(R.id.button_trainingPlanSinglRowTrial);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the purchase screen.
                        startActivity(new Intent(getActivity(), PurchaseApp.class));
                    }
                });

            }

        }
    }

}
