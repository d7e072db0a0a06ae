/*
 * Shows one workout before it is started: a header row with duration and level, then one card per
 * round listing each exercise's name, repetitions and picture. Extras from the launching intent
 * choose between a built-in workout, read as int arrays from Workouts, and a custom workout, read
 * through the database as a map whose exercise and rep strings are parsed into nested lists. The
 * inner adapter reads whichever data the isCustom flag selects, so that flag and the loaded data
 * must be set before the adapter is attached. For custom workouts a menu offers edit, which
 * reloads the data on return, and delete, which closes the screen with RESULT_OK.
 */
package net.fenromex.bodyweight.TabWorkouts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.AplicationContent.Workouts;
import net.fenromex.bodyweight.CustomWorkout.CustomWorkoutActivity;
import net.fenromex.bodyweight.Database;
import net.fenromex.bodyweight.Helper.ArrayListStringHelper;
import net.fenromex.bodyweight.R;
import net.fenromex.bodyweight.Workout.Workout;

public class WorkoutView extends AppCompatActivity {

    /**
     * Built-in workout number, or for a custom workout the value handed to the database lookup and
     * to the editor; it is also forwarded to the Workout activity.
     */
    private int workoutId;
    private Workouts workouts;
    private Exercises exercises;

    private RecyclerView recyclerView;
    private WorkoutViewAdapter adapter;
    private Button buttonStart;

    /**
     * Built-in data: row r holds the exercise ids of round r+1, and workoutReps holds the matching
     * repetition counts at the same indices.
     */
    private int[][] workoutExercises;
    private int[][] workoutReps;
    private Database db;

    /**
     * Id field read from the custom workout's record; the delete action is keyed on this value
     * rather than on workoutId.
     */
    private int custumId;
    private boolean isCustom;
    private boolean isPlan;
    /**
     * Custom data as nested lists of numeric strings, one inner list per round, parsed to int only
     * when rows are bound; left empty for built-in workouts.
     */
    ArrayList<ArrayList<String>> customWorkoutExercises = new ArrayList<>();
    ArrayList<ArrayList<String>> customWorkoutReps = new ArrayList<>();
    private ArrayListStringHelper arrayHelper;

    private Toolbar toolbar;
    private boolean isEdit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workouts_view);

        // Opened here and closed in onDestroy; getCustomWorkout and the delete action both need it
        // open for the activity's whole life.
        db = new Database(this);
        db.open();

        Bundle b=getIntent().getExtras();
        // isPlan defaults to false when absent; it is only forwarded to the Workout activity and
        // not used for display.
        isPlan=  b.getBoolean("isPlan",false);
        workoutId=b.getInt("workout");
        isCustom=b.getBoolean("isCustom");

        workouts=new Workouts();
        exercises=new Exercises();


        // The action bar must be installed before either setup method runs, since both set its
        // title through getSupportActionBar().
        toolbar = (Toolbar) findViewById(R.id.toolbar_workout_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Data is loaded before the adapter exists so that its first count and binding already see
        // the selected workout.
        if(isCustom)
            getCustomWorkout();
        else
            workout_setup();


        adapter=new WorkoutViewAdapter (this);

        recyclerView =(RecyclerView)findViewById(R.id.recyclerView_workout_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        buttonStart =(Button)findViewById(R.id.button_start_workoutView);
        // The started Workout activity receives the id under the key workoutView, plus both flags,
        // so it can load the same workout.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentS= new Intent(getApplicationContext(),Workout.class);
                intentS.putExtra("workoutView",workoutId);

                intentS.putExtra("isCustom",isCustom);
                Log.e("View",isPlan?"1":"2");
                intentS.putExtra("isPlan",isPlan);
                startActivity(intentS);
            }
        });


    }

    /**
     * Loads the custom workout record for workoutId, titles the toolbar with its name and splits
     * its exercises and reps strings into per-round lists via ArrayListStringHelper. It is called
     * again after an edit returns, replacing both lists before the adapter is refreshed.
     */
    private void getCustomWorkout() {
        HashMap<String, String> hashWorkout = db.customWorkouts_getWorkouts(workoutId);

        getSupportActionBar().setTitle( hashWorkout.get("name"));

        arrayHelper =new ArrayListStringHelper();
        customWorkoutExercises=arrayHelper.stringToArrayList(hashWorkout.get("exercises"));
        customWorkoutReps=arrayHelper.stringToArrayList(hashWorkout.get("reps"));
        custumId=Integer.parseInt(hashWorkout.get("id"));
    }

    /**
     * For built-in workouts, getWorkout returns an int array whose first entry is the title's
     * string resource; rounds and reps come from parallel two-dimensional arrays.
     */
    private void workout_setup() {
        getSupportActionBar().setTitle(getResources().getString( workouts.getWorkout(workoutId)[0]));
        workoutReps= workouts.getWorkout_Reps(workoutId);
        workoutExercises= workouts.getWorkout_Exercises(workoutId);

    }




    /**
     * Lays out position 0 as a header and each later position p as round p, read from index p-1 of
     * the active data; with three rounds there are four items, and position 2 shows Round 2 of 3
     * from index 1.
     */
    private class WorkoutViewAdapter extends RecyclerView.Adapter<WorkoutViewAdapter.MyViewHolder>{
        Context context;
        LayoutInflater inflater;

        public WorkoutViewAdapter(Context context) {
            this.context = context;
            inflater= LayoutInflater.from(context);
        }

        private static final int HEADER=0;
        private static final int EXERCISES=1;

        /**
         * Only the first position is a header; the HEADER constant serves as both that position
         * and its view type.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType;
            if(position==HEADER)   viewType=HEADER;
            else viewType=EXERCISES;
            return viewType;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = null;
            switch (viewType){
                case HEADER:
                    View view=inflater.inflate(R.layout.workouts_view_details,parent,false);
                    holder=new HeaderViewHolder (view);
                    break;

                case EXERCISES:
                    View view_round=inflater.inflate(R.layout.workouts_view_round_singlerow,parent,false);
                    holder=new RoundViewHolder (view_round);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            switch(holder.getItemViewType()) {
                case HEADER:
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    // Custom workouts have no stored duration, so the time row is hidden and the
                    // level text is replaced by a fixed custom label.
                    if(isCustom){
                        headerHolder.linearLayout.setVisibility(View.GONE);
                        headerHolder.level.setText(getResources().getString(R.string.workout_details_custom));
                    }else{
                        // Duration is shown as a one-minute range, so a stored value of 20
                        // produces the text 20- 21 min; entry 2 of the same array is the level's
                        // string resource.
                        int durationPlus=workouts.getWorkout(workoutId)[1]+1;
                        headerHolder.time.setText( workouts.getWorkout(workoutId)[1] + "- " + durationPlus +" min");
                        headerHolder.level.setText(getResources().getString( workouts.getWorkout(workoutId)[2]));
                    }


                    break;

                case EXERCISES:
                    final RoundViewHolder roundHolder = (RoundViewHolder) holder;
                    if(isCustom){
                        // The round total is the number of inner lists; position already equals
                        // the one-based round number because the header takes position 0.
                        roundHolder.round.setText("Round "+position +" of "+ customWorkoutExercises.size());
                        // Recycled holders still carry the exercise rows of their previous round,
                        // so those rows are cleared before new ones are added.
                        roundHolder.linearLayout.removeAllViews();

                        // Each exercise id and its reps share index i in parallel inner lists, so
                        // the reps list for a round must be at least as long as its exercises
                        // list.
                        for(int i=0;i< customWorkoutExercises.get(position-1).size();i++) {
                            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = li.inflate(R.layout.workouts_view_exercise_singlerow, null);

                            TextView name = (TextView) view.findViewById(R.id.textView_exerciseName_workoutsViewExerciseSingleRow);
                            TextView reps = (TextView) view.findViewById(R.id.textView_reps_workoutsViewExerciseSingleRow);
                            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_workoutsViewExerciseSingleRow);
                            // Entry 0 of getExercise is used as the name's string resource and
                            // entry 1 as the image given to Picasso, with a placeholder shown
                            // until it loads.
                            name.setText(getResources().getString( exercises.getExercise( Integer.parseInt( customWorkoutExercises.get(position - 1).get(i)))[0]));
                            reps.setText("" + Integer.parseInt( customWorkoutReps.get(position - 1).get(i)));

                            Picasso.with(context).load( exercises.getExercise( Integer.parseInt( customWorkoutExercises.get(position - 1).get(i)))[1]).placeholder(R.drawable.exercise_place_holder).into(imageView);
                            roundHolder.linearLayout.addView(view);
                        }
                    }else{

                        // Same layout as the custom branch, but ids and reps come straight from
                        // the int arrays without parsing.
                        roundHolder.round.setText("Round "+position +" of "+ workoutExercises.length);
                        roundHolder.linearLayout.removeAllViews();

                        for(int i=0;i< workoutExercises[position-1].length;i++) {
                            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = li.inflate(R.layout.workouts_view_exercise_singlerow, null);

                            TextView name = (TextView) view.findViewById(R.id.textView_exerciseName_workoutsViewExerciseSingleRow);
                            TextView reps = (TextView) view.findViewById(R.id.textView_reps_workoutsViewExerciseSingleRow);
                            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_workoutsViewExerciseSingleRow);
                            name.setText(getResources().getString( exercises.getExercise(workoutExercises[position - 1][i])[0]));
                            reps.setText("" + workoutReps[position - 1][i]);

                            Picasso.with(context).load( exercises.getExercise(workoutExercises[position - 1][i])[1]).placeholder(R.drawable.exercise_place_holder).into(imageView);
                            roundHolder.linearLayout.addView(view);
                        }

                    }


                    break;
            }

        }

        @Override
        public int getItemCount() {

            // One extra item for the header row on top of the round count.
            return isCustom? customWorkoutExercises.size()+1:workoutExercises.length +1 ;
        }


        class MyViewHolder extends RecyclerView.ViewHolder{
            public MyViewHolder(View itemView) {
            super(itemView);}}

        class HeaderViewHolder extends MyViewHolder{
            LinearLayout linearLayout;
            TextView time,level;
            public HeaderViewHolder(View itemView) {
                super(itemView);
                linearLayout=(LinearLayout)itemView.findViewById(R.id.linearLayout_time_workoutViewDetails);
                time=(TextView)itemView.findViewById(R.id.textview_workout_view_details_time);
                level=(TextView)itemView.findViewById(R.id.textview_workout_view_details_level);
            }
        }

        class RoundViewHolder extends MyViewHolder{
            TextView round;
            LinearLayout linearLayout;
            public RoundViewHolder(View itemView) {
                super(itemView);
                round=(TextView)itemView.findViewById(R.id.textView_workoutsViewRoundSingleRow);
                linearLayout=(LinearLayout)itemView.findViewById(R.id.linearLayout_workoutsViewRoundSingleRow);
            }
        }


    }

    /**
     * Returns true for the home, edit and delete items it handles, and the superclass result for
     * anything else.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag= true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Edit is started with request code 1; onActivityResult reloads the workout when it
            // finishes with RESULT_OK.
            case R.id.menu_edit:
                Intent intentS= new Intent(getApplicationContext(),CustomWorkoutActivity.class);
                intentS.putExtra("isEdit",true);
                intentS.putExtra("id",workoutId);
                startActivityForResult(intentS,1);
                break;
            case R.id.menu_delete:
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                builder.setTitle(R.string.workoutView_deleteDialog_title);
                // Deleting sets RESULT_OK with the customWorkoutAdded extra before finishing, so
                // the list that opened this screen refreshes its custom entries.
                builder.setPositiveButton(R.string.workoutView_deleteDialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.customWorkouts_delete(custumId);
                        Intent intent = new Intent();
                        intent.putExtra("customWorkoutAdded",true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.workoutView_deleteDialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alertDialog =builder.create();
                alertDialog.show();


                break;
            default:
                flag=  super.onOptionsItemSelected(item);
                break;

        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Edit and delete items are inflated only for custom workouts, so built-in workouts never
        // show them.
        if(isCustom)
            getMenuInflater().inflate(R.menu.workout_view_edit, menu);


        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit the record is read again and the list redrawn; RESULT_OK is also
        // set here so the caller refreshes its list even if this screen is later left with back.
        if (requestCode == 1)
            if (resultCode == RESULT_OK) {
                isEdit=true;
                setResult(RESULT_OK);
                getCustomWorkout();
                adapter.notifyDataSetChanged();
            }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }


}
