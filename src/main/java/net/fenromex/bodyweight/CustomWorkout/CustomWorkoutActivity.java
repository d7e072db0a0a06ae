/*
 * Runs a multi-step editor for building a new custom workout or changing a saved one, made of
 * rounds that each hold a list of exercises and a list of reps. Fragments shown in one container
 * (a setup pager with tabs, an add-exercises screen and an edit-round screen) read and write the
 * shared round lists, the current-round scratch lists, the name, the rest value and the
 * isEdit/isBack flags through the public accessors here. setFragment records which screen is shown
 * and which round it works on, and onBackPressed uses that record to step back through the
 * screens. The Done menu item checks the name and rounds, turns both lists into strings and
 * inserts or updates the workout in the database, then finishes with RESULT_OK.
 */
package net.fenromex.bodyweight.CustomWorkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.fenromex.bodyweight.Database;
import net.fenromex.bodyweight.Helper.ArrayListStringHelper;
import net.fenromex.bodyweight.R;

public class CustomWorkoutActivity extends AppCompatActivity {

    /**
     * Saved rounds, where index 0 holds round 1 and each inner list is one round's exercises.
     * roundsRepsArray uses the same index scheme, and the two are written by the set methods below
     * and saved together.
     */
    ArrayList<ArrayList<String>> roundsExercisesArray = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> roundsRepsArray = new ArrayList<ArrayList<String>>();

    /**
     * Scratch lists for the round a fragment is currently building. The matching setRound method
     * sets each back to null once the round is stored.
     */
    ArrayList<String> currentRoundExercisesArray = new ArrayList<String>();
    ArrayList<String> currentRoundRepsArray = new ArrayList<String>();
    HashMap<Integer, Integer> hashMapExercises = new HashMap<Integer, Integer>();
    private Toolbar toolbar;
    private FrameLayout frameLayoutTabs;
    private FrameLayout frameLayoutMain;
    private Database db;
    /**
     * Screen shown in the container: 0 is setup, 1 is add exercises and 2 is edit round.
     * onBackPressed branches on it.
     */
    private int currentFragment;

    /**
     * Round the current screen works on, passed in through setFragment. It is 0 when the activity
     * opens.
     */
    private int round;
    /**
     * Set to true when stepping back from edit round to add exercises, and to false when going
     * back to setup. Fragments read it through getIsBack.
     */
    private boolean isBack = false;
    /**
     * When true, setRoundExercises and setRoundReps replace the round at that index instead of
     * inserting a new one.
     */
    private boolean isEdit = false;

    /**
     * True when a saved workout is being changed. It comes from the isEdit intent extra, is
     * separate from the per-round isEdit flag, and makes save update the record instead of
     * inserting one.
     */
    private boolean isEditWorkout = false;
    private int editId;
    private String workoutName = "";
    /**
     * Rest value saved with the workout. It stays 40 unless a fragment sets it or the stored
     * record supplies it.
     */
    private int restTime = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_workout);

        //open DB
        db = new Database(this);
        // Opened here and closed in onDestroy, so every method that touches db relies on the
        // activity being between those two calls.
        db.open();

        Bundle b = getIntent().getExtras();
        if(b!=null) {
            isEditWorkout = b.getBoolean("isEdit", false);
        }

        // Loads the stored record so the fragments start from its rounds. b is non-null here,
        // because the flag can only be true when extras exist. parseInt throws if the stored id or
        // rest is not a number.
        if(isEditWorkout)
        {
            ArrayListStringHelper arrayHelper = new ArrayListStringHelper();
            HashMap<String,String> hashWorkout = db.customWorkouts_getWorkouts(b.getInt("id"));
            editId = Integer.parseInt(hashWorkout.get("id"));
            workoutName = hashWorkout.get("name");
            roundsExercisesArray = arrayHelper.stringToArrayList(hashWorkout.get("exercises"));
            roundsRepsArray = arrayHelper.stringToArrayList(hashWorkout.get("reps"));
            restTime = Integer.parseInt(hashWorkout.get("rest"));
        }

        toolbar_setup();
        frameLayout_setup();

        //setup first ViewFragment
        setFragment(0,round);

    }


    private void toolbar_setup(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_costumWorkout);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setTitle(getResources().getString(R.string.customWorkout_toolbarTitle));

        //setup actionbar to have back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



    }

    //////////////////////////Public method////////////////////////////////

    //Set ArrayList for an entire fragment
    public void setRoundExercises(ArrayList<String> roundArray, int whichRound){
        // whichRound is one-based. Example: with 3 rounds stored and isEdit true, whichRound 2
        // removes index 1 and inserts the new list there, so the size stays 3. With isEdit false
        // the list is inserted at index 1 and the size becomes 4. add throws if whichRound - 1 is
        // past the end of the list.
        if (isEdit) {//check if editing
            roundsExercisesArray.remove(whichRound-1);
        }
        roundsExercisesArray.add(whichRound-1,roundArray);
        // The round is now stored, so the scratch list is dropped.
        currentRoundExercisesArray = null;
    }
    public ArrayList<String> getExercisesRound(int whichRound){
        // Returns a new list, so callers can change it without altering the stored round. The
        // strings inside are shared.
        return new ArrayList<>(roundsExercisesArray.get(whichRound-1));
    }
    /**
     * Uses whichRound directly as a zero-based index, unlike the one-based get and set methods,
     * and returns the removed list. The reps list is not touched, so deleteRoundReps with the same
     * index keeps both lists aligned.
     */
    public ArrayList<String> deleteExercisesRound(int whichRound){
        return roundsExercisesArray.remove(whichRound);
    }

    //set reps array
    public void setRoundReps(ArrayList<String> repsArray, int whichRound){

        // Same replace-or-insert rule as setRoundExercises, which keeps a round's reps at the same
        // index as its exercises.
        if(isEdit){
            roundsRepsArray.remove(whichRound-1);
        }

        roundsRepsArray.add(whichRound-1, repsArray);

        currentRoundRepsArray = null;
    }
    public ArrayList<String> getRoundReps(int whichRound){
        return new ArrayList<>(roundsRepsArray.get(whichRound-1));
    }

    /**
     * Zero-based index, like deleteExercisesRound.
     */
    public ArrayList<String> deleteRoundReps(int whichRound){
        return roundsRepsArray.remove(whichRound);
    }

    //current (add Exercises)
    public void setCurrentRoundExercises(ArrayList<String> exercisesArray){
        currentRoundExercisesArray = exercisesArray;
    }
    /**
     * May return null once setRoundExercises has stored the round.
     */
    public ArrayList<String> getCurrentRoundExercises(){
        return currentRoundExercisesArray;
    }

    public void setCurrentRoundReps(ArrayList<String> exercisesArray){
        currentRoundRepsArray = exercisesArray;
    }
    public ArrayList<String> getCurrentRoundReps(){
        return currentRoundRepsArray;
    }

    //get whole ArrayList to save
    public ArrayList<ArrayList<String>> getExercisesArray(){

        // Returns the live list, not a copy, so a caller's changes alter what gets saved.
        return roundsExercisesArray;
    }
    public ArrayList<ArrayList<String>> getRepsArray(){
        return roundsRepsArray;
    }

    //get the round number
    public int getRound(){
        return round;
    }


    //set whether it's editing
    public void setIsEdit(boolean edit) {
        isEdit = edit;
    }
    public boolean getIsEdit(){
        return isEdit;
    }

    //set is goBack
    public void setIsBack(boolean back){
        isBack = back;
    }
    public boolean getIsBack(){
        return isBack;
    }

    //Set name of workout
    //clears the error message when not empty
    public void setWorkoutName(){
        // Assumes the container currently holds the setup pager. With any other fragment there,
        // the cast throws.
        CustomWorkoutViewPager fragmentViewPager = (CustomWorkoutViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout_container_costumWorkout);
        CustomWorkoutSetup fragment = fragmentViewPager.getSetupFragment();


        workoutName = fragment.getWorkoutName();
        // An empty name leaves any shown error in place. onOptionsItemSelected is what shows the
        // error.
        if(!workoutName.isEmpty()){
            fragment.editTextNoError();
        }
    }

    public String getWorkoutName(){
        return workoutName;
    }

    public void setRest(int time) {
        restTime = time;

    }
    public int getRest(){
        return restTime;
    }

    public int isTutDone(){
        // Returns the int at index 3 of the tutorial record unchanged. Callers compare it
        // themselves.
        return db.tutorial_getDone().getInt(3);
    }
    public void tutDone(){
        db.tutorials_setDoneEditRound();
    }




    private void frameLayout_setup(){
        frameLayoutMain = (FrameLayout) findViewById(R.id.frameLayout_container_costumWorkout);
        frameLayoutTabs = (FrameLayout) findViewById(R.id.frameLayout_tabs_costumWorkout);
    }

    //set fragment using fragmentNumber
    //store which round is being worked on
    //0 - setup, 1 - addExercises, 2 - editRound
    public void setFragment(int whichFragment, int setRound){

        // Recorded before switching so onBackPressed knows where to return. A whichFragment other
        // than 0 to 2 only updates these two fields.
        currentFragment = whichFragment;
        round = setRound;

        switch(whichFragment){
            case 0:
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.costum_workout_tabs, null);
                // Each visit to setup adds the tabs view again. Cases 1 and 2 clear the tab
                // container, so the tabs do not pile up when moving from those screens back to
                // setup.
                frameLayoutTabs.addView(view);

                Fragment customWorkoutViewPager = new CustomWorkoutViewPager();
                changeFragment(customWorkoutViewPager,R.id.frameLayout_container_costumWorkout);

                toolbar.setTitle(getResources().getString(R.string.customWorkout_toolbarTitle));

                break;
            case 1:
                Fragment customWorkoutAddExercises = new CustomWorkoutAddExercises();
                changeFragment(customWorkoutAddExercises,R.id.frameLayout_container_costumWorkout);

                frameLayoutTabs.removeAllViews();

                toolbar.setTitle(getResources().getString(R.string.customWorkout_toolbarTitle_addExercises));

                break;
            case 2:
                frameLayoutTabs.removeAllViews();

                Fragment customWorkoutEditRound = new CustomWorkoutEditRound();
                changeFragment(customWorkoutEditRound,R.id.frameLayout_container_costumWorkout);

                toolbar.setTitle(getResources().getString(R.string.customWorkout_toolbarTitle_editRound));

                break;

        }
    }

    //Method for switching Fragment
    public void changeFragment(Fragment newFragment, int container){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The replace is not added to the back stack, so the system back button does not pop
        // fragments. onBackPressed does the navigation by hand.
        transaction.replace(container,newFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed(){
        switch (currentFragment){
            case 0://setup, end Activity

                //check if exercise added
                if(!roundsExercisesArray.isEmpty()) {
                    // Asks for confirmation before leaving once any round exists, because
                    // finishing drops the unsaved rounds.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.customWorkout_goBack_dialog_title);
                    builder.setPositiveButton(R.string.customWorkout_goBack_dialog_positive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomWorkoutActivity.this.finish();
                        }
                    });

                    builder.setNegativeButton(R.string.customWorkout_goBack_dialog_negative, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else {
                    // With no rounds, the default back behavior finishes the activity.
                    super.onBackPressed();
                }


                break;
            case 1://add Exercise, set back to setup
                    // Leaving add exercises clears both flags, so the next visit starts in insert
                    // mode rather than replacing a round.
                    isBack = false;
                    isEdit = false;
                    setFragment(0, round);

                break;

            case 2://back to add exercise
                // Tells the add-exercises screen that it was reached by going back.
                isBack = true;
                setFragment(1,round);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean viewEvent;

        switch (item.getItemId()){
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                viewEvent = true;
                break;
            case R.id.menu_customWorkout_done:
                // Pulls the latest name from the setup fragment before checking it.
                setWorkoutName();

                // Saving needs both a name and at least one round. The lists are stored as strings
                // made by ArrayListStringHelper, the same helper onCreate uses to read them back.
                if(!workoutName.isEmpty() && !roundsExercisesArray.isEmpty()) {
                    ArrayListStringHelper arrayListStringHelper = new ArrayListStringHelper();
                    if(isEditWorkout)
                    {
                        db.customWorkouts_edit(editId,workoutName,arrayListStringHelper.arrayListToString(roundsExercisesArray),arrayListStringHelper.arrayListToString(roundsRepsArray),restTime);
                    }else
                    {
                        db.customWorkouts_addWorkout(workoutName,arrayListStringHelper.arrayListToString(roundsExercisesArray),arrayListStringHelper.arrayListToString(roundsRepsArray),restTime);
                    }
                    Intent intent = new Intent();
                    // Tells the calling activity that a workout was saved.
                    intent.putExtra("customWorkoutAdded", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(workoutName.isEmpty()){
                    FragmentManager fm = getSupportFragmentManager();
                    CustomWorkoutViewPager fragmentViewPager = (CustomWorkoutViewPager)fm.findFragmentById(R.id.frameLayout_container_costumWorkout);
                    fragmentViewPager.setViewPagerPosition(1);

                    CustomWorkoutSetup fragment = fragmentViewPager.getSetupFragment();
                    fragment.editTextErrorMesage();
                }else if(roundsExercisesArray.isEmpty()){
                    Toast.makeText(this, getResources().getString(R.string.customWorkout_toastError), Toast.LENGTH_LONG).show();
                }
                else{
                    FragmentManager fm = getSupportFragmentManager();
                    CustomWorkoutViewPager fragmentViewPager = (CustomWorkoutViewPager)fm.findFragmentById(R.id.frameLayout_container_costumWorkout);
                    fragmentViewPager.setViewPagerPosition(1);

                    CustomWorkoutSetup fragment = fragmentViewPager.getSetupFragment();
                    fragment.editTextErrorMesage();

                    Toast.makeText(this, getResources().getString(R.string.customWorkout_toastError), Toast.LENGTH_LONG).show();
                }
                viewEvent = true;
                break;
            default:
                viewEvent = super.onOptionsItemSelected(item);
        }

        return viewEvent;
    }


    /*
     * override this method to inflate the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.customworkout_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Pairs with the open in onCreate.
        db.close();
    }
}
