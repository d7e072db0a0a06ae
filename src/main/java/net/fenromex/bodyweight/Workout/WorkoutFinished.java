/*
 * Shows the duration of a finished workout and, when Finish is pressed, saves a log entry with an
 * optional note and returns to Main as a fresh task. For a workout started from the training plan,
 * saving also moves the stored plan position on by one day, rolling over to the next week. The
 * database opened in onCreate stays open for setWorkoutToLog and is closed in onDestroy.
 */
package net.fenromex.bodyweight.Workout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import net.fenromex.bodyweight.AplicationContent.TrainingPlan;
import net.fenromex.bodyweight.Database;
import net.fenromex.bodyweight.Main;
import net.fenromex.bodyweight.R;

public class WorkoutFinished extends AppCompatActivity{
    private Toolbar toolbar;
    private Button buttonFinish;

    private EditText editTextNote;

    private Database db;

    private TextView textViewTime;

    private boolean isCustom;
    private boolean isPlan;

    private long time;
    private String timeS;
    private int workoutId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.workout_finished);

        db = new Database(this);
        db.open();

        Bundle b = getIntent().getExtras();
        isCustom = b.getBoolean("isCustom");
        time = b.getLong("time");
        workoutId = b.getInt("id");
        isPlan = b.getBoolean("isPlan");

        toolbar = (Toolbar) findViewById(R.id.toolbar_workoutFinished);
        buttonFinish = (Button) findViewById(R.id.button_finish_workoutFinished);
        editTextNote = (EditText) findViewById(R.id.editText_workoutFinished);
        textViewTime = (TextView) findViewById(R.id.textView_time_workoutFinished);

        // Minutes are not wrapped into hours: 3725000 ms gives 62 minutes and 5 seconds, shown as
        // "62:05".
        int seconds = (int) (time / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        timeS = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        textViewTime.setText(timeS);

        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkoutToLog();

                Intent intent = new Intent(WorkoutFinished.this, Main.class);
                // Clearing the task removes this screen and the screens behind it, so Back from
                // Main does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void setWorkoutToLog(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy");
        String formattedDate = df.format(c.getTime());

        // The booleans are stored as 1 or 0, and the duration is stored as the formatted mm:ss
        // text.
        db.logs_addLog((isCustom ? 1: 0), workoutId, timeS, formattedDate, editTextNote.getText().toString(), (isPlan? 1:0));

        if(isPlan){
            HashMap<String, String> hashPlan = db.trainingPlan_getWeekDay();

            int oldWeek = Integer.parseInt(hashPlan.get("week"));
            int oldDay = Integer.parseInt(hashPlan.get("day"));

            Log.e("0", oldWeek + " " + oldDay);

            TrainingPlan trainingPlan = new TrainingPlan();

            // When the finished day was the last day of its week, the plan moves to day 1 of the
            // next week, and week 10 wraps to week 1. Example: day 4 of a 4-day week 3 becomes
            // week 3 + 1, day 1, while day 2 becomes day 3 of the same week.
            if(trainingPlan.getWeek(oldWeek).length == oldDay){
                if(oldWeek == 10){
                    db.trainingPlan_setWeekDay(1, 1);
                }else {
                    db.trainingPlan_setWeekDay(oldWeek + 1, 1);
                }
                Log.e("1", oldWeek + " " + oldDay);
            }else {
                db.trainingPlan_setWeekDay(oldWeek, oldDay + 1);
                Log.e("2", oldWeek + " " + oldDay);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
