/*
 * Runs a workout session: it loads the rounds of a custom workout from the database or of a
 * built-in one, counts down a get-ready phase, then alternates rounds and rest countdowns until
 * Next is pressed on the last round, which starts WorkoutFinished with the elapsed time. The flags
 * isGetReady, isRound and isPause, together with round, tell which phase is active. The Next,
 * Previous and Add rest buttons, the rest timer's end and the pause/resume lifecycle hooks move
 * between phases. A Handler runnable sums elapsed time into finalTime, while mp holds the current
 * countdown sound.
 */
package net.fenromex.bodyweight.Workout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import net.fenromex.bodyweight.Database;
import net.fenromex.bodyweight.Helper.ArrayListStringHelper;
import net.fenromex.bodyweight.R;
import net.fenromex.bodyweight.TabExercises.ExercisesView;

/**
 * Expects the extras "workoutView" (the workout id) and "isCustom", plus an optional "isPlan" that
 * is only passed on to WorkoutFinished.
 */
public class Workout extends AppCompatActivity {

    /**
     * Filled only for built-in workouts: index 0 is used as a string resource for the title and
     * index 3 as rest in seconds.
     */
    private int[] workoutDetails;
    private Exercises allExercises;
    private Workouts allWorkouts;

    private ArrayListStringHelper arrayHelper;
    private Database db;

    /**
     * Custom workout data: the outer list has one entry per round, and each inner list holds that
     * round's exercise ids as strings; the reps list runs parallel to it.
     */
    ArrayList<ArrayList<String>> customWorkoutExercises = new ArrayList<>();
    ArrayList<ArrayList<String>> customWorkoutReps = new ArrayList<>();

    /**
     * Built-in workout data, indexed as [round - 1][exercise index], with reps parallel to
     * exercises.
     */
    private int[][] workoutExercises;
    private int[][] workoutReps;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private WorkoutAdapter adapter;

    private Button buttonNext;
    private Button buttonPrevious;
    private Button buttonAddRest;
    private TextView textViewTime;
    private TextView textViewRest;
    private LinearLayout linearLayoutRest;

    private long timeMain;
    /**
     * Number of rounds, taken from the outer size of the exercise data.
     */
    private int totalRounds;
    /**
     * Rest length in milliseconds, including one extra second.
     */
    private long restTime;

    private int workoutId;
    private boolean isCustom;

    private CountDownTimer cdtRest;
    private CountDownTimer cdtGetReady;

    private Handler myHandler = new Handler();
    private MediaPlayer mp;

    private boolean isGetReady;
    private boolean isRound;
    /**
     * One-based round number; Next on the last round briefly raises it to totalRounds + 1 before
     * the session ends.
     */
    private int round = 1;

    /**
     * Milliseconds left on whichever countdown is running, updated on each tick; Add rest and
     * resume restart the countdown from it.
     */
    private long pausedTimeCdt;
    private long pausedTimeMain;
    private boolean isPause = false;

    private MenuItem menuMuteItem;
    private boolean isMute = false;

    private boolean isPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout);

        // Runs first because getWorkout sets the action bar title.
        toolbar_setup();

        // Must come before the view setup and getReady, since buttonDisplay and the adapter read
        // totalRounds and the round data it fills.
        getWorkout();

        recyclerView_setup();
        textView_setup();
        button_setup();
        linearLayout_setup();

        // The first tick arrives a few milliseconds under 6000, so the display starts at 5 and
        // counts down from there.
        getReady(6000);

        getMute();
    }

    /**
     * Reads the flag written by the mute menu item into this activity's private preferences; it
     * defaults to false.
     */
    private void getMute(){
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        isMute = sharedPref.getBoolean("isMute", false);
    }

    // setUp hook methods ======================================================================

    private void getWorkout(){
        allExercises = new Exercises();
        allWorkouts = new Workouts();

        Bundle b = getIntent().getExtras();
        workoutId = b.getInt("workoutView");
        isCustom = b.getBoolean("isCustom");
        isPlan = b.getBoolean("isPlan", false);

        if (isCustom){
            db = new Database(this);
            db.open();

            // The returned row supplies the keys name, exercises, reps and rest.
            HashMap<String, String> hashWorkout = db.customWorkouts_getWorkouts(workoutId);

            getSupportActionBar().setTitle(hashWorkout.get("name"));

            arrayHelper = new ArrayListStringHelper();
            customWorkoutExercises = arrayHelper.stringToArrayList(hashWorkout.get("exercises"));
            customWorkoutReps = arrayHelper.stringToArrayList(hashWorkout.get("reps"));

            // The rest value is in seconds; for "30" this gives 31000 ms, so the first tick, just
            // under 31000, shows 30.
            restTime = Integer.parseInt(hashWorkout.get("rest"))*1000 + 1000;
            totalRounds = customWorkoutExercises.size();

        }else{
            workoutDetails = allWorkouts.getWorkout(workoutId);
            workoutReps = allWorkouts.getWorkout_Reps(workoutId);
            workoutExercises = allWorkouts.getWorkout_Exercises(workoutId);

            // Same derivation as the custom case: 30 seconds of rest becomes 31000 ms.
            restTime = workoutDetails[3]*1000 + 1000;
            getSupportActionBar().setTitle(getResources().getString(workoutDetails[0]));
            totalRounds = workoutExercises.length;
        }
    }


    private void toolbar_setup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_workout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void recyclerView_setup() {
        adapter = new WorkoutAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_workout);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void button_setup() {
        buttonNext = (Button) findViewById(R.id.button_next_workout);
        buttonPrevious = (Button) findViewById(R.id.button_previous_workout);
        buttonAddRest = (Button) findViewById(R.id.button_addRest_workout);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMethod();
            }
        });

        buttonPrevious.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previousMethod();
                        }
                    }
        );

        buttonAddRest.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 addRestMethod();
                                             }
                                         }
        );
    }

    private void textView_setup() {
        textViewTime = (TextView) findViewById(R.id.textView_time_workout);
        textViewRest = (TextView) findViewById(R.id.textView_rest_workout);
    }


    private void linearLayout_setup() {
        linearLayoutRest = (LinearLayout) findViewById(R.id.linearLayout_rest_workout);
    }

    // getReady Timer ================================================================================

    private void getReady(long time) {
        // Neither a round nor a rest, so buttonDisplay hides both navigation buttons.
        isRound = false;
        isGetReady = true;

        // The exercise list stays hidden until the first round starts.
        recyclerView.setVisibility(View.INVISIBLE);
        buttonAddRest.setVisibility(View.GONE);
        textViewRest.setText(getResources().getString(R.string.workout_text_getReady));
        buttonDisplay();

        // The player is released in onDestroy, or released and replaced by rest and resumeTime.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.sound_count);
        if(isMute){
            mp.setVolume(0, 0);
        }
        mp.start();

        cdtGetReady = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                // The sound created above follows the mute setting. On the first get-ready,
                // onCreateOptionsMenu applies the stored volume to this same player.
                pausedTimeCdt = millisUntilFinished;

                textViewTime.setText(millisUntilFinished / 1000 + "");

            }

            // The stopwatch starts only once get-ready ends, so the countdown time is not counted
            // in finalTime.
            public void onFinish() {
                isGetReady = false;

                linearLayoutRest.setVisibility(View.GONE);
                buttonAddRest.setVisibility(View.VISIBLE);
                textViewRest.setText(getResources().getString(R.string.workout_text_rest));

                buttonNext.setVisibility(View.VISIBLE);
                buttonPrevious.setVisibility(View.VISIBLE);

                startMainTimer();

                startRound();
            }

        }.start();
    }

    // round =========================================================================================

    private void startMainTimer() {
        // Baseline for the current stretch of timing; pauseTimer folds the time since then into
        // timeSwap.
        startTime = SystemClock.uptimeMillis();
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    private void startRound() {
        isRound = true;
        recyclerView.setVisibility(View.VISIBLE);
        buttonDisplay();
    }

    // rest timer ====================================================================================

    private void rest(long time) {
        // With isRound false, the stopwatch runnable stops writing to textViewTime, leaving it to
        // this countdown.
        isRound = false;
        buttonDisplay();

        linearLayoutRest.setVisibility(View.VISIBLE);

        cdtRest = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                pausedTimeCdt = millisUntilFinished;

                textViewTime.setText(millisUntilFinished / 1000 + "");

                // The cue fires when the whole seconds left reach 5. Each cue releases and replaces
                // mp, so stop and pause act on the newest player.
                if (millisUntilFinished / 1000 == 5) {
                    mp.release();
                    mp = MediaPlayer.create(getApplicationContext(), R.raw.sound_count);
                    if(isMute){
                        mp.setVolume(0, 0);
                    }else {
                        mp.setVolume(1, 1);
                    }
                    mp.start();

                }
            }

            // When rest runs out, it acts as if Next were pressed during rest, which starts the
            // round.
            public void onFinish() {
                nextMethod();
            }

        }.start();
    }

    // onClickListener ===============================================================================

    private void buttonDisplay() {
        // Example: with 3 rounds, round 3 during a round gets the finish text, while the rest
        // before it, where round is already 3, still gets the next text because isRound is false.
        if (isGetReady) {
            buttonNext.setVisibility(View.GONE);
            buttonPrevious.setVisibility(View.GONE);
        } else if (round == 1) {
            buttonPrevious.setVisibility(View.GONE);
            if (round == totalRounds && isRound) {
                buttonNext.setText(getResources().getString(R.string.workout_buttonNext_finish));
            } else {
                buttonNext.setText(getResources().getString(R.string.workout_buttonNext_nextRound));
            }
        } else {
            buttonPrevious.setVisibility(View.VISIBLE);
            if (round == totalRounds && isRound) {
                buttonNext.setText(getResources().getString(R.string.workout_buttonNext_finish));
            } else {
                buttonNext.setText(getResources().getString(R.string.workout_buttonNext_next));
            }
        }
    }

    /**
     * Next during a round moves on to rest or ends the session; Next during rest cuts the rest
     * short and starts the round.
     */
    private void nextMethod(){
        mp.stop();
        if (isRound) {
            // The round is raised before the rest, and the adapter is rebound, so the next round's
            // list is ready when the rest ends.
            round++;
            if (round <= totalRounds) {
                recyclerView.setVisibility(View.INVISIBLE);
                rest(restTime);
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(this, WorkoutFinished.class);
                intent.putExtra("isCustom", isCustom);
                intent.putExtra("id", workoutId);
                intent.putExtra("time", finalTime);
                intent.putExtra("isPlan", isPlan);

                startActivity(intent);
                finish();
            }
        } else {
            // Reached only after rest has started, so cdtRest has been created.
            cdtRest.cancel();
            linearLayoutRest.setVisibility(View.GONE);
            startRound();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Previous during a round just shows the prior round's exercises, and the stopwatch keeps
     * running.
     */
    private void previousMethod(){
        mp.stop();
        if (isRound) {
            round--;
            adapter.notifyDataSetChanged();
            buttonDisplay();
        } else {
            // During rest, round has already been raised, so this returns to the round just done:
            // the rest after round 2 holds 3 and goes back to 2.
            round--;
            cdtRest.cancel();
            linearLayoutRest.setVisibility(View.GONE);
            startRound();
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void addRestMethod(){
        mp.stop();

        cdtRest.cancel();

        // The added rest is capped at 361000 ms. Example: 345000 left plus 20000 gives 365000, so
        // 361000 is used, and the display restarts at 360.
        if ((pausedTimeCdt + 20000) > 361000){
            rest(361000);
        }else{
            rest(pausedTimeCdt + 20000);
        }
    }

    // Pause and resume ==============================================================================

    private void pauseTimer() {
        isPause = true;
        // Next, Previous, Add rest and leaving stop mp, and a stopped player can't be paused.
        if(!isMute && mp.isPlaying()){
            mp.pause();
        }

        // A rest countdown exists only in the rest phase, which is neither a round nor get-ready.
        if (!isRound && !isGetReady) {
            cdtRest.cancel();
        }
        if (isGetReady) {
            cdtGetReady.cancel();
        } else {
            // Stores the time run so far, since resumeTime resets startTime and would otherwise
            // lose it.
            timeSwap += timeInMillies;
            myHandler.removeCallbacks(updateTimerMethod);
        }
    }

    private void resumeTime() {
        if(!isMute){
        }
        // The onResume that follows onCreate finds isPause false and only clears the flag.
        if (isPause) {
            // The rest is rebuilt with the milliseconds that were left at the last tick.
            if (!isRound && !isGetReady) {
                rest(pausedTimeCdt);
            }

            if (isGetReady && isPause) {
                // Get-ready is rebuilt from the remaining time, which creates a new player in
                // place of the released one and plays the count sound again, muted if the
                // workout is muted.
                mp.release();
                getReady(pausedTimeCdt);
            } else {
                // Starts a new timing stretch; finalTime stays timeSwap plus the new elapsed time.
                startTime = SystemClock.uptimeMillis();
                myHandler.postDelayed(updateTimerMethod, 0);
            }
        }
        isPause = false;
    }

    // Activity Life Cycle ===========================================================================

    @Override
    protected void onPause() {
        super.onPause();
        pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime();
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; on confirm the activity finishes without starting
        // WorkoutFinished.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.workout_textDialog_description)
                .setTitle(R.string.workout_textDialog_title);
        builder.setPositiveButton(R.string.workout_textDialog_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mp.stop();
                finish();
            }
        });

        builder.setNegativeButton(R.string.workout_textDialog_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // MenuBar =======================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through the same confirmation dialog.
            case android.R.id.home:
            onBackPressed();
            break;
            case R.id.menu_mute:
                // The toggle is saved for later sessions and applied to the current player at
                // once; later sounds check isMute when they are created.
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                if(isMute){
                    isMute = false;
                    item.setIcon(R.drawable.ic_unmute);
                    mp.setVolume(1,1);

                    editor.putBoolean("isMute", false);
                    editor.commit();
                }else{
                    isMute = true;
                    item.setIcon(R.drawable.ic_mute);
                    mp.setVolume(0,0);

                    editor.putBoolean("isMute", true);
                    editor.commit();

                }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon and the current player's volume follow the mute flag that getMute loaded in
        // onCreate.
        getMenuInflater().inflate(R.menu.workout_mute_menu, menu);

        menuMuteItem = menu.findItem(R.id.menu_mute);
        if(isMute){
            menuMuteItem.setIcon(R.drawable.ic_mute);
            mp.setVolume(0,0);

        }else{
            menuMuteItem.setIcon(R.drawable.ic_unmute);
            mp.setVolume(1,1);
        }

        return true;
    }

    // Recyclerview Adapter ==========================================================================

    private class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.MyViewHolder> {
        /**
         * Position 0 is the round header, and every later position is one exercise of the current
         * round.
         */
        private static final int HEADER = 0;
        private static final int ROUND = 1;

        Context context;
        LayoutInflater inflater;

        public WorkoutAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            if (position == 0) {
                viewType = HEADER;
            } else {
                viewType = ROUND;
            }
            return viewType;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = null;

            switch (viewType) {
                case HEADER: {
                    View view = inflater.inflate(R.layout.workout_round_singlerow, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                }
                case ROUND: {
                    View view_round = inflater.inflate(R.layout.workout_exercise_singlerow, parent, false);
                    holder = new RoundViewHolder(view_round);
                    break;
                }
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Binding reads the activity's current round, so notifyDataSetChanged after a round
            // change redraws the header and exercises.
            switch (holder.getItemViewType()) {
                case HEADER: {
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    headerHolder.textViewRound.setText("Round " + round + " of " + totalRounds);
                    break;
                }
                case ROUND: {
                    RoundViewHolder roundHolder = (RoundViewHolder) holder;

                    if(isCustom){
                            // Position p shows exercise p - 1 of the current round; element 1 of
                            // the exercise entry goes to Picasso as the image and element 0
                            // becomes the name.
                            Picasso.with(context)
                                    .load(allExercises.getExercise(Integer.parseInt(customWorkoutExercises.get(round - 1).get(position - 1)))[1])
                                    .placeholder(R.drawable.exercise_place_holder)
                                    .into(roundHolder.image);

                            roundHolder.textViewName.setText(allExercises.getExercise(Integer.parseInt(customWorkoutExercises.get(round - 1).get(position - 1)))[0]);
                            roundHolder.textViewReps.setText(customWorkoutReps.get(round - 1).get(position - 1));

                    }else{
                        Picasso.with(context)
                                .load(allExercises.getExercise(workoutExercises[round - 1][position - 1])[1])
                                .placeholder(R.drawable.exercise_place_holder)
                                .into(roundHolder.image);

                        roundHolder.textViewName.setText(allExercises.getExercise(workoutExercises[round - 1][position - 1])[0]);
                        // Built-in reps are ints, so they are turned into text before display.
                        roundHolder.textViewReps.setText(workoutReps[round - 1][position - 1] + "");
                    }
                    break;
                }
            }
        }

        /**
         * One extra item for the header; a round with 4 exercises gives 5 items.
         */
        @Override
        public int getItemCount() {
            int itemCount;
            if(isCustom){
                itemCount = customWorkoutExercises.get(round - 1).size() + 1;
            }else{
                itemCount = workoutExercises[round - 1].length + 1;
            }
            return itemCount;
        }


        /**
         * A common base type, so that one adapter can return both header and exercise holders.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }

        class HeaderViewHolder extends MyViewHolder {
            TextView textViewRound;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                textViewRound = (TextView) itemView.findViewById(R.id.textView_round_workoutRoundSingleRow);
            }
        }

        class RoundViewHolder extends MyViewHolder {
            TextView textViewName;
            TextView textViewReps;
            ImageView image;
            LinearLayout linearLayout;

            public RoundViewHolder(View itemView) {
                super(itemView);
                textViewName = (TextView) itemView.findViewById(R.id.textView_exerciseName_workoutSingleRow);
                textViewReps = (TextView) itemView.findViewById(R.id.textView_reps_workoutSingleRow);
                image = (ImageView) itemView.findViewById(R.id.imageView_workoutSingleRow);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_workoutExerciseSingleRow);

                // Tapping an exercise row opens its detail screen for the exercise id shown in
                // that row.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentS = new Intent(getApplicationContext(), ExercisesView.class);
                        // custom workouts keep their exercise ids as strings
                        if (isCustom) {
                            // The adapter position is shifted by one to skip the header.
                            intentS.putExtra("exercise", Integer.parseInt(customWorkoutExercises.get(round - 1).get(getAdapterPosition() - 1)));
                        } else {
                            intentS.putExtra("exercise", workoutExercises[round - 1][getAdapterPosition() - 1]);
                        }
                        startActivity(intentS);
                    }
                });
            }
        }
    }

    // Timer method ==========================================================================================

    long timeInMillies = 0L;
    /**
     * Elapsed time from earlier timing stretches, added to at each pause.
     */
    long timeSwap = 0L;
    /**
     * Total elapsed milliseconds, passed to WorkoutFinished as "time".
     */
    long finalTime = 0L;
    long startTime = 0L;

    /**
     * The stopwatch: it recomputes finalTime on each run and shows it only while a round is
     * active.
     */
    private Runnable updateTimerMethod = new Runnable() {

        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;
            // During get-ready and rest, textViewTime shows the countdown instead.
            if(isRound){

            // Example: 125000 ms gives 125 s, which is 2 minutes and 5 seconds, shown as "02:05".
            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            textViewTime.setText("" + String.format("%02d", minutes) + ":"
                    + String.format("%02d", seconds));
            }

            // Reposts itself with no delay, so it keeps updating until pauseTimer removes it.
            myHandler.postDelayed(this, 0);
        }

    };

    // Database =======================================================================================

    @Override
    protected void onDestroy() {
        // The database is closed only for custom workouts, because getWorkout opens it only then.
        super.onDestroy();
        mp.release();
        if (isCustom) {
            db.close();
        }
    }
}
