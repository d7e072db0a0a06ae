/*
 * Returns a fixed per-week list of small ints for weeks 1–10, each built fresh by its own private
 * method, with null for any other week number. The class keeps no state.
 */
package net.fenromex.bodyweight.AplicationContent;

public class TrainingPlan {

    public TrainingPlan() {
    }

    /**
     * Week numbers are 1-based, so getWeek(0) returns null like any other out-of-range value.
     * Every listed value lies in 1–10, the same range Workouts.getWorkout accepts. Week 1 holds
     * three entries, weeks 2–8 hold four, and weeks 9 and 10 hold five.
     */
    public int[] getWeek(int num_week) {
        switch (num_week) {
            case 1:
                return week1();
            case 2:
                return week2();
            case 3:
                return week3();
            case 4:
                return week4();
            case 5:
                return week5();
            case 6:
                return week6();
            case 7:
                return week7();
            case 8:
                return week8();
            case 9:
                return week9();
            case 10:
                return week10();
            default:
                return null;
        }
    }

    private int[] week1(){
        // In every week, values may repeat across weeks but never within one week.
        int[] plan = {2,7,8};
        return plan;
    }

    private int[] week2(){
        int[] plan = {7,5,6,3};
        return plan;
    }

    private int[] week3(){
        int[] plan = {10,6,9,5};
        return plan;
    }

    private int[] week4(){
        int[] plan = {4,1,5,3};
        return plan;
    }

    private int[] week5(){
        int[] plan = {5,4,9,8};
        return plan;
    }

    private int[] week6(){
        int[] plan = {1,3,6,10};
        return plan;
    }

    private int[] week7(){
        int[] plan = {3,4,1,9};
        return plan;
    }

    private int[] week8(){
        int[] plan = {9,7,6,1};
        return plan;
    }

    private int[] week9(){
        int[] plan = {8,1,6,7,3};
        return plan;
    }

    private int[] week10(){
        int[] plan = {6,7,5,1,9};
        return plan;
    }


}
