/*
 * Holds ten fixed workouts, numbered 1–10, as parallel tables keyed by the same id. getWorkout
 * gives the header {name string, duration, level string, rest}, and getWorkout_Details gives
 * focus-tag string ids. getWorkout_Exercises and getWorkout_Reps give round-by-round tables of
 * equal shape, where each exercise entry is an id for Exercises.getExercise and its matching value
 * sits at the same position. The four lookups are independent and stateless, so they can be called
 * in any order, and each returns a newly built array.
 */
package net.fenromex.bodyweight.AplicationContent;

import net.fenromex.bodyweight.R;

public class Workouts {

    /**
     * No fields, so any instance gives the same answers.
     */
    public Workouts() {
    }

    /**
     * Ids are 1-based, so 0 or 11 returns null. In the header, index 2 is a string resource id for
     * the level, not a small number like the level slot in Exercises, so the two cannot be
     * compared directly.
     */
    public int[] getWorkout(int workoutId) {
        switch (workoutId) {
            case 1:
                return workout1();
            case 2:
                return workout2();
            case 3:
                return workout3();
            case 4:
                return workout4();
            case 5:
                return workout5();
            case 6:
                return workout6();
            case 7:
                return workout7();
            case 8:
                return workout8();
            case 9:
                return workout9();
            case 10:
                return workout10();
            default:
                return null;
        }
    }

    /**
     * Returns two or three string resource ids depending on the workout, so callers have to loop
     * over the array rather than read fixed indexes.
     */
    public int[] getWorkout_Details(int workoutId) {
        switch (workoutId) {
            case 1:
                return workout1_details();
            case 2:
                return workout2_details();
            case 3:
                return workout3_details();
            case 4:
                return workout4_details();
            case 5:
                return workout5_details();
            case 6:
                return workout6_details();
            case 7:
                return workout7_details();
            case 8:
                return workout8_details();
            case 9:
                return workout9_details();
            case 10:
                return workout10_details();
            default:
                return null;
        }
    }

    /**
     * Each row is one round and each entry an exercise id. Every shown table keeps those ids
     * within 0–33, so getExercise never returns null for them. Unlike the other three lookups, an
     * unknown workout id falls back to workout 1's rounds instead of null.
     */
    public int[][] getWorkout_Exercises(int workoutId) {
        switch (workoutId) {
            case 1:
                return workout1_exercises();
            case 2:
                return workout2_exercises();
            case 3:
                return workout3_exercises();
            case 4:
                return workout4_exercises();
            case 5:
                return workout5_exercises();
            case 6:
                return workout6_exercises();
            case 7:
                return workout7_exercises();
            case 8:
                return workout8_exercises();
            case 9:
                return workout9_exercises();
            case 10:
                return workout10_exercises();
            default:
                // getWorkout_Reps returns null for the same unknown id, so a caller pairing the
                // two tables has to check the reps result on its own rather than rely on this one
                // being non-null.
                return workout1_exercises();
        }
    }

    /**
     * Row i and column j line up with getWorkout_Exercises, so reps[i][j] belongs to exercise
     * exercises[i][j]. Every shown workout keeps the row count and each row length identical in
     * both tables, so a loop bounded by one table stays in bounds on the other. For workout 1,
     * round 0 pairs exercises {16, 10, 20} with {30, 15, 20}, giving 30 for id 16.
     */
    public int[][] getWorkout_Reps(int workoutId) {
        switch (workoutId) {
            case 1:
                return workout1_reps();
            case 2:
                return workout2_reps();
            case 3:
                return workout3_reps();
            case 4:
                return workout4_reps();
            case 5:
                return workout5_reps();
            case 6:
                return workout6_reps();
            case 7:
                return workout7_reps();
            case 8:
                return workout8_reps();
            case 9:
                return workout9_reps();
            case 10:
                return workout10_reps();
            default:
                return null;
        }
    }

    //(name,duration,level,rest)
    private int[] workout1() {
        // Indices 0 and 2 are resource ids, while 1 and 3 are raw ints. Across the shown headers,
        // duration ranges from 13 to 29 and rest from 60 to 180.
        int[] pt = {R.string.workout_1, 15, R.string.filter_menu_level_intermediate, 120};
        return pt;
    }

    //focus tags
    private int[] workout1_details() {
        int[] pt = {R.string.workout_details_cardio, R.string.workout_details_definition, R.string.workout_details_core};
        return pt;
    }

    //exercise ids per round
    private int[][] workout1_exercises() {
        // Trace: round 2 is {12, 8}, which getExercise resolves to HighKnees and CyclingCrunches,
        // each paired with 30 in workout1_reps.
        int[][] pt = {{16, 10, 20}, {16, 30, 20}, {12, 8}};
        return pt;
    }


    private int[][] workout1_reps() {
        int[][] pt = {{30, 15, 20}, {30, 15, 20}, {30, 30}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout2() {
        int[] pt = {R.string.workout_2, 17, R.string.filter_menu_level_intermediate, 180};
        return pt;
    }

    //focus tags
    private int[] workout2_details() {
        int[] pt = {R.string.workout_details_muscleBuilding, R.string.workout_details_arms, R.string.workout_details_chest};
        return pt;
    }

    //exercise ids per round
    private int[][] workout2_exercises() {
        // Round 1 holds three entries while rounds 0 and 2 hold four, so round lengths differ even
        // within one workout. Id 0 appears in no other workout.
        int[][] pt = {{3, 9, 4, 17}, {3, 4, 0}, {4, 9, 3, 17}};
        return pt;
    }


    private int[][] workout2_reps() {
        int[][] pt = {{15, 10, 10, 15}, {15, 10, 10}, {15, 10, 15, 15}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout3() {
        int[] pt = {R.string.workout_3, 13, R.string.filter_menu_level_basic, 100};
        return pt;
    }

    //focus tags
    private int[] workout3_details() {
        int[] pt = {R.string.workout_details_core, R.string.workout_details_strength, R.string.workout_details_chest};
        return pt;
    }

    //exercise ids per round
    private int[][] workout3_exercises() {
        int[][] pt = {{7, 31, 18, 17}, {8, 23, 31}, {24, 10}};
        return pt;
    }


    private int[][] workout3_reps() {
        int[][] pt = {{15, 10, 10, 10}, {15, 10, 15}, {20, 10}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout4() {
        int[] pt = {R.string.workout_4, 15, R.string.filter_menu_level_tough, 100};
        return pt;
    }

    //focus tags
    private int[] workout4_details() {
        int[] pt = {R.string.workout_details_cardio, R.string.workout_details_legs};
        return pt;
    }

    //exercise ids per round
    private int[][] workout4_exercises() {
        // The same exercise id can appear in several rounds, as 12 and 29 do in all three here, so
        // per-round data cannot be keyed by exercise id alone.
        int[][] pt = {{2, 29, 12, 25}, {12, 29, 11}, {29, 12}};
        return pt;
    }


    private int[][] workout4_reps() {
        int[][] pt = {{10, 10, 20, 20}, {30, 10, 15}, {15, 40}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout5() {
        int[] pt = {R.string.workout_5, 15, R.string.filter_menu_level_intermediate, 100};
        return pt;
    }

    //focus tags
    private int[] workout5_details() {
        int[] pt = {R.string.workout_details_strength, R.string.workout_details_chest};
        return pt;
    }

    //exercise ids per round
    private int[][] workout5_exercises() {
        int[][] pt = {{1, 9, 13}, {14, 32}, {13, 17, 18}};
        return pt;
    }


    private int[][] workout5_reps() {
        int[][] pt = {{15, 10, 10}, {10, 15}, {10, 15, 15}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout6() {
        int[] pt = {R.string.workout_6, 15, R.string.filter_menu_level_intermediate, 60};
        return pt;
    }

    //focus tags
    private int[] workout6_details() {
        int[] pt = {R.string.workout_details_legs, R.string.workout_details_arms, R.string.workout_details_strength};
        return pt;
    }

    //exercise ids per round
    private int[][] workout6_exercises() {
        int[][] pt = {{23, 16, 32, 20}, {15, 5, 16}, {30, 1, 14}};
        return pt;
    }


    private int[][] workout6_reps() {
        int[][] pt = {{10, 30, 5, 30}, {5, 10, 30}, {10, 10, 10}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout7() {
        int[] pt = {R.string.workout_7, 29, R.string.filter_menu_level_basic, 80};
        return pt;
    }

    //focus tags
    private int[] workout7_details() {
        int[] pt = {R.string.workout_details_cardio, R.string.workout_details_strength};
        return pt;
    }

    //exercise ids per round
    private int[][] workout7_exercises() {
        // Workout 7 has five rounds, the most of any workout here, and also the largest duration
        // value, 29.
        int[][] pt = {{23, 3, 1, 16}, {21, 5}, {12, 20, 16, 29}, {25, 21, 3, 9}, {8, 7, 10}};
        return pt;
    }


    private int[][] workout7_reps() {
        int[][] pt = {{20, 10, 10, 35}, {10, 15}, {10, 10, 10, 10}, {10, 10, 10, 10}, {15, 15, 15}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout8() {
        int[] pt = {R.string.workout_8, 17, R.string.filter_menu_level_tough, 120};
        return pt;
    }

    //focus tags
    private int[] workout8_details() {
        int[] pt = {R.string.workout_details_definition, R.string.workout_details_strength};
        return pt;
    }

    //exercise ids per round
    private int[][] workout8_exercises() {
        // Round 0 holds five entries, so code that lays out a round cannot assume four.
        int[][] pt = {{23, 25, 3, 11, 9}, {23, 11, 9, 3}, {3, 4, 18, 17}, {11, 25, 9}};
        return pt;
    }


    private int[][] workout8_reps() {
        int[][] pt = {{10, 15, 15, 10, 10}, {10, 10, 10, 15}, {15, 10, 15, 15}, {10, 15, 15}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout9() {
        int[] pt = {R.string.workout_9, 17, R.string.filter_menu_level_tough, 120};
        return pt;
    }

    //focus tags
    private int[] workout9_details() {
        int[] pt = {R.string.workout_details_cardio, R.string.workout_details_core, R.string.workout_details_definition};
        return pt;
    }

    //exercise ids per round
    private int[][] workout9_exercises() {
        // Rounds of seven and six entries are the longest anywhere in this class. Each is still
        // matched entry for entry by workout9_reps.
        int[][] pt = {{25, 20, 11, 23, 10, 24, 21}, {25, 20, 19, 23, 10, 8}, {25, 11, 20, 23, 7, 8}, {6, 2, 1, 21}};
        return pt;
    }


    private int[][] workout9_reps() {
        int[][] pt = {{15, 10, 10, 10, 10, 10, 5}, {10, 15, 10, 10, 10, 10}, {15, 15, 10, 10, 15, 10}, {15, 10, 15, 10}};
        return pt;
    }

    //(name,duration,level,rest)
    private int[] workout10() {
        int[] pt = {R.string.workout_10, 14, R.string.filter_menu_level_intermediate, 100};
        return pt;
    }

    //focus tags
    private int[] workout10_details() {
        int[] pt = {R.string.workout_details_cardio, R.string.workout_details_strength};
        return pt;
    }

    //exercise ids per round
    private int[][] workout10_exercises() {
        // Three rounds of four entries each, and like every table here the ids stay within 0–33.
        int[][] pt = {{5, 7, 8, 12}, {2, 6, 16, 19}, {3, 4, 9, 13}};
        return pt;
    }


    private int[][] workout10_reps() {
        // Same 3×4 shape as workout10_exercises, so the last round's 5 pairs with exercise id 13.
        int[][] pt = {{10, 20, 10, 20}, {10, 20, 20, 10}, {10, 15, 10, 5}};
        return pt;
    }

}
