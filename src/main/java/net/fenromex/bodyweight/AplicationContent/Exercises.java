/*
 * Maps a numeric exercise id to a fixed int array of Android resource ids plus two small numbers,
 * so the rest of the app can refer to exercises as plain ints. getExercise switches on the id and
 * hands off to one builder per exercise. Each builder allocates and returns a new five-element
 * array in the layout {name string, image drawable, raw video, focus, level}. No state is held, so
 * any instance answers the same way and calls can come in any order. Ids outside 0–33 yield null
 * rather than an exception.
 */
package net.fenromex.bodyweight.AplicationContent;

import net.fenromex.bodyweight.R;

public class Exercises {


    /**
     * Holds no fields, so constructing one is cheap and every instance is interchangeable.
     */
    public Exercises() {
    }

    /**
     * Ids run contiguously from 0 to 33 in the same order as the builders below, so inserting an
     * exercise in the middle would renumber every later id and shift the meaning of ids stored
     * elsewhere, such as the ones in Workouts' round tables. For example, getExercise(5) reaches
     * Burpees and returns {name, image, video, 3, 3}. Because each builder uses an array
     * initializer, every call returns a fresh array, and a caller that edits it does not change
     * what later calls see.
     */
    public int[] getExercise(int exerciseId) {
        switch (exerciseId) {
            case 0:
                return AssistedOneArmPushUps();
            case 1:
                return BackExtensions();
            case 2:
                return BackLunges();
            case 3:
                return BenchTricepsDips();
            case 4:
                return BodyweightTricepsExtensions();
            case 5:
                return Burpees();
            case 6:
                return CalfRaises();
            case 7:
                return Crunches();
            case 8:
                return CyclingCrunches();
            case 9:
                return DiamondPushPp();
            case 10:
                return DoubleCrunches();
            case 11:
                return FrontLunges();
            case 12:
                return HighKnees();
            case 13:
                return HinduPushUps();
            case 14:
                return JumpPushUps();
            case 15:
                return JumpSquats();
            case 16:
                return JumpingJacks();
            case 17:
                return KneeDiamondPushUps();
            case 18:
                return KneePushUps();
            case 19:
                return LateralLunges();
            case 20:
                return MountainClimbers();
            case 21:
                return PikePushUps();
            case 22:
                return PlankJumpIns();
            case 23:
                return PushUps();
            case 24:
                return SitUps();
            case 25:
                return Squats();
            case 26:
                return SumoSquats();
            case 27:
                return TPushUps();
            case 28:
                return TricepsDips();
            case 29:
                return TuckJumps();
            case 30:
                return VUps();
            case 31:
                return WideKneePushUps();
            case 32:
                return WidePushUps();
            case 33:
                return WindshieldWiperPushUps();
            // Any id below 0 or above 33 ends up here, so callers must null-check the result
            // before indexing into it or they get a NullPointerException.
            default:
                return null;
        }
    }

    //(name, image, video, focus, level)
    public int[] AssistedOneArmPushUps() {
        // Indices 0–2 are ids generated in R, while indices 3 and 4 are plain ints. Across every
        // entry in this class the focus value stays within 1–4 and the level within 1–3.
        int[] p = {R.string.exercise_assisted_one_arm_push_ups, R.drawable.exercise_assisted_one_arm_push_ups, R.raw.assisted_one_arm_push_ups, 1, 2};
        return p;
    }

    /**
     * Every remaining builder is private and reachable only through getExercise. Each keeps the
     * same five-slot layout, and reordering slots in one entry would change what readers of index
     * 3 or 4 get for that exercise alone.
     */
    private int[] BackExtensions() {
        int[] p = {R.string.exercise_back_extensions, R.drawable.exercise_back_extensions, R.raw.back_extensions, 1,1};
        return p;
    }
    private int[] BackLunges() {
        int[] p = {R.string.exercise_back_lunges, R.drawable.exercise_back_lunges, R.raw.back_lunges, 2,	1};
        return p;
    }

    private int[] BenchTricepsDips() {
        int[] p = {R.string.exercise_bench_triceps_dips, R.drawable.exercise_bench_triceps_dips, R.raw.bench_triceps_dips, 1,	2};
        return p;
    }

    private int[] BodyweightTricepsExtensions() {
        int[] p = {R.string.exercise_bodyweight_triceps_extensions, R.drawable.exercise_bodyweight_triceps_extensions, R.raw.bodyweight_triceps_extensions, 1,	1};
        return p;
    }

    private int[] Burpees() {
        // Gives Burpees focus 3 and level 3, a pair it shares only with TuckJumps (id 29).
        int[] p = {R.string.exercise_burpees, R.drawable.exercise_burpees, R.raw.burpees, 3,	3};
        return p;
    }

    private int[] CalfRaises() {
        int[] p = {R.string.exercise_calf_raises, R.drawable.exercise_calf_raises, R.raw.calf_raises, 2, 1};
        return p;
    }

    private int[] Crunches() {
        int[] p = {R.string.exercise_crunches, R.drawable.exercise_crunches, R.raw.crunches, 4,	1};
        return p;
    }

    private int[] CyclingCrunches() {
        int[] p = {R.string.exercise_cycling_crunches, R.drawable.exercise_cycling_crunches, R.raw.cycling_crunches, 4,	3};
        return p;
    }

    private int[] DiamondPushPp() {
        int[] p = {R.string.exercise_diamond_push_up, R.drawable.exercise_diamond_push_up, R.raw.diamond_push_up, 1,	2};
        return p;
    }
    private int[] DoubleCrunches() {
        int[] p = {R.string.exercise_double_crunches, R.drawable.exercise_double_crunches, R.raw.double_crunches, 4,2};
        return p;
    }

    private int[] FrontLunges() {
        int[] p = {R.string.exercise_front_lunges, R.drawable.exercise_front_lunges, R.raw.front_lunges, 2,	1};
        return p;
    }

    private int[] HighKnees() {
        int[] p = {R.string.exercise_high_knees, R.drawable.exercise_high_knees, R.raw.high_knees, 3,	1};
        return p;
    }

    private int[] HinduPushUps() {
        int[] p = {R.string.exercise_hindu_push_ups, R.drawable.exercise_hindu_push_ups, R.raw.hindu_push_ups, 1,	3};
        return p;
    }

    private int[] JumpPushUps() {
        int[] p = {R.string.exercise_jump_push_ups, R.drawable.exercise_jump_push_ups, R.raw.jump_push_ups, 1,	3};
        return p;
    }

    private int[] JumpSquats() {
        int[] p = {R.string.exercise_jump_squats, R.drawable.exercise_jump_squats, R.raw.jump_squats, 2,	3};
        return p;
    }

    private int[] JumpingJacks() {
        int[] p = {R.string.exercise_jumping_jacks, R.drawable.exercise_jumping_jacks, R.raw.jumping_jacks, 3,1};
        return p;
    }

    private int[] KneeDiamondPushUps() {
        int[] p = {R.string.exercise_knee_diamond_push_ups, R.drawable.exercise_knee_diamond_push_ups, R.raw.knee_diamond_push_ups, 1,	1};
        return p;
    }

    private int[] KneePushUps() {
        int[] p = {R.string.exercise_knee_push_ups, R.drawable.exercise_knee_push_ups, R.raw.knee_push_ups, 1,	1};
        return p;
    }

    private int[] LateralLunges() {
        int[] p = {R.string.exercise_lateral_lunges, R.drawable.exercise_lateral_lunges, R.raw.lateral_lunges, 2,	2};
        return p;
    }
    private int[] MountainClimbers() {
        int[] p = {R.string.exercise_mountain_climbers, R.drawable.exercise_mountain_climbers, R.raw.mountain_climbers, 3,2};
        return p;
    }

    private int[] PikePushUps() {
        int[] p = {R.string.exercise_pike_push_ups, R.drawable.exercise_pike_push_ups, R.raw.pike_push_ups, 1,	2};
        return p;
    }

    private int[] PlankJumpIns() {
        int[] p = {R.string.exercise_plank_jump_ins, R.drawable.exercise_plank_jump_ins, R.raw.plank_jump_ins, 1,	2};
        return p;
    }

    private int[] PushUps() {
        int[] p = {R.string.exercise_push_ups, R.drawable.exercise_push_ups, R.raw.push_ups, 1,	1};
        return p;
    }

    private int[] SitUps() {
        int[] p = {R.string.exercise_sit_ups, R.drawable.exercise_sit_ups, R.raw.sit_ups, 4,	1};
        return p;
    }

    private int[] Squats() {
        int[] p = {R.string.exercise_squats, R.drawable.exercise_squats, R.raw.squats, 2,	1};
        return p;
    }

    private int[] SumoSquats() {
        int[] p = {R.string.exercise_sumo_squats, R.drawable.exercise_sumo_squats, R.raw.sumo_squats, 2,	1};
        return p;
    }

    private int[] TPushUps() {
        int[] p = {R.string.exercise_t_push_ups, R.drawable.exercise_t_push_ups, R.raw.t_push_ups, 1,	3};
        return p;
    }
    private int[] TricepsDips() {
        int[] p = {R.string.exercise_triceps_dips, R.drawable.exercise_triceps_dips, R.raw.triceps_dips, 1,	1};
        return p;
    }
    private int[] TuckJumps() {
        int[] p = {R.string.exercise_tuck_jumps, R.drawable.exercise_tuck_jumps, R.raw.tuck_jumps, 3,	3};
        return p;
    }

    private int[] VUps() {
        int[] p = {R.string.exercise_v_ups, R.drawable.exercise_v_ups, R.raw.v_ups, 4,	3};
        return p;
    }

    private int[] WideKneePushUps() {
        int[] p = {R.string.exercise_wide_knee_push_ups, R.drawable.exercise_wide_knee_push_ups, R.raw.wide_knee_push_ups, 1,	1};
        return p;
    }

    private int[] WidePushUps() {
        int[] p = {R.string.exercise_wide_push_ups, R.drawable.exercise_wide_push_ups, R.raw.wide_push_ups,1,	1};
        return p;
    }

    /**
     * Id 33 is the last case. A new exercise appended after it would take id 34 and needs a
     * matching case in getExercise, since without one it can never be returned.
     */
    private int[] WindshieldWiperPushUps() {
        int[] p = {R.string.exercise_windshield_wiper_push_ups, R.drawable.exercise_windshield_wiper_push_ups, R.raw.windshield_wiper_push_ups, 1,	2};
        return p;
    }


}
