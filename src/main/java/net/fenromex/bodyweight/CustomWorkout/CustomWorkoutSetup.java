package net.fenromex.bodyweight.CustomWorkout;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.fenromex.bodyweight.R;

/**
 * A class to set-up the custom workout.
 */
public class CustomWorkoutSetup extends Fragment {

    EditText editTextName;
    ImageButton buttonMinus, buttonPlus;
    TextView textView;
    int restTime;
    TextInputLayout textInputLayout;


    /**
     * Generate the view
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_workout_setup, container, false);

        textView = (TextView) view.findViewById(R.id.textView_customWorkoutSetup);

        // The cast requires the host to be CustomWorkoutActivity. The activity holds the rest
        // time, and this field is only a working copy of it.
        restTime = ((CustomWorkoutActivity) getActivity()).getRest();

        textView.setText(restTime + " s");

        button_setup(view);

        editText_setup(view);


        // This runs after editText_setup, so editTextName is already assigned when the keyboard is
        // requested.
        showEditTextKeybord();

        return view;
    }


    /**
     * A method for getting the workout name from the edit text.
     * @return String
     */
    public String getWorkoutName() {
        // Valid only after onCreateView, because editTextName is assigned there.
        return editTextName.getText().toString();
    }

    /**
     * A method to set the error about the workout name.
     */
    public void editTextErrorMesage() {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(getResources().getString(R.string.customWorkout_editTextError));
        // Requests the keyboard again so the name can be corrected straight away.
        showEditTextKeybord();
    }


    /**
     * A method to remove the error about the workout name.
     */
    public void editTextNoError() {
        textInputLayout.setErrorEnabled(false);
    }


    /**
     * A method flag to show the keyboard each time the method get called.
     */
    public void showEditTextKeybord() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * A method to set up the rest time buttons.
     * @param view View
     */
    private void button_setup(View view) {
        buttonMinus = (ImageButton) view.findViewById(R.id.button_minus_customWorkoutSetup);
        buttonPlus = (ImageButton) view.findViewById(R.id.button_plus_customWorkoutSetup);
        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers in steps of 10 and stops at 10: from 20 a click gives 10, and further
                // clicks do nothing. A start value such as 15 would still drop to 5.
                if (restTime > 10) {
                    restTime = restTime - 10;
                    ((CustomWorkoutActivity) getActivity()).setRest(restTime);
                    textView.setText(restTime + " s");
                }
            }
        });
        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises in steps of 10 and stops at 500: from 490 a click gives 500, then the
                // button does nothing. Each change is also passed to the activity, so it matches
                // the label.
                if (restTime < 500) {
                    restTime = restTime + 10;
                    ((CustomWorkoutActivity) getActivity()).setRest(restTime);
                    textView.setText(restTime + " s");
                }
            }
        });
    }


    /**
     * A method to setup the edit text for the WorkOut Name.
     * @param view View
     */
    private void editText_setup(View view) {
        editTextName = (EditText) view.findViewById(R.id.editText_customWorkoutSetup);
        // Prefills the field with the name the activity holds.
        editTextName.setText(((CustomWorkoutActivity) getActivity()).getWorkoutName());
        textInputLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_customWorkoutSetup);
    }
}
