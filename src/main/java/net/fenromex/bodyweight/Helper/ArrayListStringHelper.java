package net.fenromex.bodyweight.Helper;

import java.util.ArrayList;

/**
 * A class for Turning a multi arrayList to String and form String to ArrayList.
 */
public class ArrayListStringHelper {

    /**
     * Turning a multi array list to String.
     * @param array arrayList
     * @return String about the customWorkoutExercises.
     */
    public String arrayListToString (ArrayList<ArrayList<String>> array) {

        String stringArray = "";

        for (int i=0; i < array.size(); i++) {
            for (int ii = 0; ii < array.get(i).size(); ii++) {
                // Every item is followed by a space and every round by a colon: [[a, b], [c]]
                // becomes "a b :c :".
                stringArray = stringArray + array.get(i).get(ii) + " ";
            }
            stringArray = stringArray + ":";
        }

        return stringArray;
    }


    /**
     * A method of turning a string to multi arrays list.
     * @return ArrayList
     */
    public ArrayList<ArrayList<String>> stringToArrayList (String stringArray) {

        // split drops trailing empty strings, so the final colon and trailing spaces add no extra
        // entries. An empty round between colons comes back as a list holding one empty string.
        String[] rounds = stringArray.split(":");
        ArrayList<ArrayList<String>> arrayListsMulti = new ArrayList<>();

        for (int i = 0; i < rounds.length; i ++) {

            ArrayList<String> arrayList = new ArrayList<>();
            String[] exercises = rounds[i].split(" ");

            for (int ii = 0; ii < exercises.length; ii ++) {
                arrayList.add(exercises[ii]);
            }

            arrayListsMulti.add(arrayList);
        }

        return arrayListsMulti;
    }
}
