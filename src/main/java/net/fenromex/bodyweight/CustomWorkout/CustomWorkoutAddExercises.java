/*
 * Lets the user pick the exercises for one round of a custom workout from a list that can be
 * filtered, with a filter row at the top. onCreateView reads the round number and the back and
 * edit flags from the hosting CustomWorkoutActivity. It then fills two parallel lists, one of
 * exercise indices and one of rep counts, both stored as strings, either from the activity or as
 * empty lists. It builds the filtered index list before it attaches the adapter. The filter row's
 * popup menus rewrite filter_focus or filter_level and rebuild exercisesArray, and tapping an
 * exercise row toggles it in the two selection lists; both actions end with a full refresh of the
 * list. The Next button hands both lists back to the activity and calls setFragment(2, round).
 */
package net.fenromex.bodyweight.CustomWorkout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.R;

public class CustomWorkoutAddExercises extends Fragment {

    private RecyclerView recyclerView;
    private ExercisesAdapter adapter;
    private Button buttonNext;
    /**
     * Indices of the chosen exercises as decimal strings; selectedRepsArray holds that exercise's
     * rep count at the same position, so every add or remove must touch both lists at the same
     * index.
     */
    private ArrayList<String> selectedExercisesArray;
    private ArrayList<String> selectedRepsArray;
    /**
     * Indices, as strings, of the exercises that pass the current filters; adapter position p (p ≥
     * 1) shows exercisesArray.get(p - 1).
     */
    private ArrayList<String> exercisesArray;
    private Exercises allExercises;
    /**
     * Round this screen edits; it is read from the activity and passed back to it through
     * setFragment.
     */
    private int round;
    private boolean isBack;
    private boolean isEdit;

    /**
     * A filter value of 0 means no restriction; each value is also used as the index of the popup
     * menu entry that gets pre-checked.
     */
    private int filter_focus = 0;
    private int filter_level = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_workout_add_exercises, container, false);

        // When isBack and isEdit are both true, the isBack branch below wins because it is tested
        // first.
        round = ((CustomWorkoutActivity) getActivity()).getRound();
        isBack = ((CustomWorkoutActivity) getActivity()).getIsBack();
        isEdit = ((CustomWorkoutActivity) getActivity()).getIsEdit();

        if (isBack){
            selectedExercisesArray = ((CustomWorkoutActivity) getActivity()).getCurrentRoundExercises();
            selectedRepsArray = ((CustomWorkoutActivity) getActivity()).getCurrentRoundReps();
        }
        else if (isEdit){
            // In edit mode the selection and reps for this round are copies from the activity, so
            // toggles below reach the stored round only through Edit round's Save.
            selectedExercisesArray = ((CustomWorkoutActivity) getActivity()).getExercisesRound(round);
            selectedRepsArray = ((CustomWorkoutActivity) getActivity()).getRoundReps(round);
        }
        else {
            // A fresh round starts with nothing selected.
            selectedExercisesArray = new ArrayList<>();
            selectedRepsArray = new ArrayList<>();
        }

        // Lookup used by the row binding to get each exercise's name and image.
        allExercises = new Exercises();
        // Must run before the adapter is created, because getItemCount and getItemViewType read
        // exercisesArray.
        filterExercises();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_customWorkoutAddExercises);
        adapter = new ExercisesAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        buttonNext = (Button) view.findViewById(R.id.button_customWorkoutAddExercise);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty selection, an error toast is shown and the screen stays put, so
                // this button never passes an empty round on to the activity.
                if (selectedExercisesArray.isEmpty())
                    Toast.makeText(getActivity(), getResources().getString(R.string.customWorkout_toastErrorExercises),
                            Toast.LENGTH_LONG).show();
                else{
                    ((CustomWorkoutActivity) getActivity()).setFragment(2, round);
                    ((CustomWorkoutActivity) getActivity()).setCurrentRoundExercises(selectedExercisesArray);
                    ((CustomWorkoutActivity) getActivity()).setCurrentRoundReps(selectedRepsArray);
                    ((CustomWorkoutActivity) getActivity()).setIsBack(false);
                }

            }
        });

        return view;
    }

    // Builds the list of exercise indices matching the current focus and level filters (0 = any)
    private void filterExercises(){

        Exercises exercisesInfo = new Exercises();
        ArrayList<String> filter = new ArrayList<>();

        // Both filters at zero keep every index from 0 to 33; otherwise element 3 of
        // getExercise(i) is compared with filter_focus and element 4 with filter_level. Example:
        // focus 0 and level 2 take the second branch and keep each i whose element 4 equals 2.
        if (filter_focus == 0 && filter_level ==0)
        {
            for (int i = 0; i < 34; i++) {
                filter.add(i + "");
            }
        }
        else if (filter_focus == 0)
        {
            for (int i = 0; i < 34; i++) {
                if (exercisesInfo.getExercise(i)[4] == filter_level)
                    filter.add(i + "");
            }
        }
        else if (filter_level == 0)
        {
            for (int i = 0; i < 34; i++) {
                if (exercisesInfo.getExercise(i)[3] == filter_focus)
                    filter.add(i + "");
            }
        }
        else
        {
            for (int i = 0; i < 34; i++) {
                if (exercisesInfo.getExercise(i)[3] == filter_focus && exercisesInfo.getExercise(i)[4] == filter_level)
                    filter.add(i + "");
            }
        }

        // The list is replaced as a whole; callers must call notifyDataSetChanged afterwards for
        // the RecyclerView to show the new rows.
        exercisesArray = filter;
    }

    /**
     * Row 0 is always the filter row, and rows from 1 up map to entries of exercisesArray.
     * Selected and unselected exercises share one layout but get separate view types, so a
     * recycled holder never carries the highlight colour or the visible marker into an unselected
     * row, which the EXERCISES binding does not reset.
     */
    private class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.MyViewHolder> {
        private static final int EXERCISES = 1;
        private static final int FILTER = 0;
        private static final int SELECTED_EXERCISES = 2;

        LayoutInflater inflater;
        Context context;

        public ExercisesAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        // Position 0 is the filter row; the rest are exercises, marked if already selected
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return FILTER;
            else {
                // Compares parsed integers. Example: with the selection ["3","17"] and
                // exercisesArray.get(position - 1) equal to "17", the row becomes
                // SELECTED_EXERCISES.
                if (selectedExercisesArray.size() != 0) {
                    for (int i = 0; i < selectedExercisesArray.size(); i++){
                        if (Integer.parseInt(selectedExercisesArray.get(i)) == Integer.parseInt(exercisesArray.get(position - 1))) {
                            return SELECTED_EXERCISES;
                        }
                    }
                    return EXERCISES;
                }
                return EXERCISES;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = null;
            switch (viewType) {
                case FILTER:
                    // The filter row uses its own layout; both exercise types below inflate the
                    // same row layout.
                    View view = inflater.inflate(R.layout.exercises_tab_filter_singlerow, parent, false);
                    holder = new FilterViewHolder(view);
                    break;

                case EXERCISES:
                    View view_round = inflater.inflate(R.layout.custom_workout_add_exercise_singlrow, parent, false);
                    holder = new ExercisesViewHolder(view_round);
                    break;

                case SELECTED_EXERCISES:
                    View view_round1 = inflater.inflate(R.layout.custom_workout_add_exercise_singlrow, parent, false);
                    holder = new ExercisesViewHolder(view_round1);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case FILTER:
                    FilterViewHolder filterViewHolder = (FilterViewHolder) holder;

                    // The labels show the current filter choice; a focus value outside 0–4 or a
                    // level value outside 0–3 would leave the previous text in place.
                    switch (filter_focus) {
                        case 0:
                            filterViewHolder.textView_focus.setText(getResources().getString(R.string.filter_menu_focus_defult));
                            break;
                        case 1:
                            filterViewHolder.textView_focus.setText(getResources().getString(R.string.filter_menu_focus_upperBody));
                            break;
                        case 2:
                            filterViewHolder.textView_focus.setText(getResources().getString(R.string.filter_menu_focus_lowerBody));
                            break;
                        case 3:
                            filterViewHolder.textView_focus.setText(getResources().getString(R.string.filter_menu_focus_cardio));
                            break;
                        case 4:
                            filterViewHolder.textView_focus.setText(getResources().getString(R.string.filter_menu_focus_abs));
                            break;
                    }

                    switch (filter_level) {
                        case 0:
                            filterViewHolder.textView_level.setText(getResources().getString(R.string.filter_menu_level_defult));
                            break;
                        case 1:
                            filterViewHolder.textView_level.setText(getResources().getString(R.string.filter_menu_level_basic));
                            break;
                        case 2:
                            filterViewHolder.textView_level.setText(getResources().getString(R.string.filter_menu_level_intermediate));
                            break;
                        case 3:
                            filterViewHolder.textView_level.setText(getResources().getString(R.string.filter_menu_level_tough));
                            break;
                    }
                    break;

                case EXERCISES:
                    ExercisesViewHolder exercisesViewHolder = (ExercisesViewHolder) holder;
                    // Element 0 of the exercise entry is used as the string resource id of its
                    // name, and element 1 is given to Picasso, which shows the placeholder until
                    // the image loads.
                    exercisesViewHolder.name.setText(getResources().getString(allExercises.getExercise(Integer.parseInt(exercisesArray.get(position - 1)))[0]));
                    Picasso.with(context).load(allExercises.getExercise(Integer.parseInt(exercisesArray.get(position - 1)))[1])
                            .placeholder(R.drawable.exercise_place_holder)
                            .into(exercisesViewHolder.image);
                    break;

                case SELECTED_EXERCISES:
                    ExercisesViewHolder selctedExercisesViewHolder = (ExercisesViewHolder) holder;
                    selctedExercisesViewHolder.name.setText(getResources().getString(allExercises.getExercise(Integer.parseInt(exercisesArray.get(position - 1)))[0]));
                    // A selected row differs only in its primary-coloured name and its visible
                    // marker image.
                    selctedExercisesViewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    Picasso.with(context).load(allExercises.getExercise(Integer.parseInt(exercisesArray.get(position - 1)))[1])
                            .placeholder(R.drawable.exercise_place_holder)
                            .into(selctedExercisesViewHolder.image);
                    selctedExercisesViewHolder.imageSelected.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the filter row; when no exercise matches, only the filter row
            // remains.
            return exercisesArray.size() + 1;
        }

        /**
         * Common base type, so onCreateViewHolder can return either kind of holder.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }

        class FilterViewHolder extends MyViewHolder {

            TextView textView_focus;
            TextView textView_level;
            LinearLayout linearLayout_Focus;
            LinearLayout linearLayout_Level;

            public FilterViewHolder(View itemView) {
                super(itemView);
                textView_focus = (TextView) itemView.findViewById(R.id.textView_focus_exercisesTabFilterSingleRow);
                textView_level = (TextView) itemView.findViewById(R.id.textView_level_exercisesTabFilterSingleRow);
                linearLayout_Focus = (LinearLayout) itemView.findViewById(R.id.linearLayout_focus_exercisesTabFilterSingleRow);
                linearLayout_Level = (LinearLayout) itemView.findViewById(R.id.linearLayout_level_exercisesTabFilterSingleRow);

                // Tapping the focus area opens a popup menu anchored to it.
                linearLayout_Focus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), v);

                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.filter_focus_exercisestab, popup.getMenu());

                        // Pre-checks the entry at index filter_focus, so the menu's items must be
                        // ordered to match the values 0–4 set below.
                        popup.getMenu().getItem(filter_focus).setChecked(true);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Each choice sets the value, rebuilds exercisesArray and
                                // refreshes every row, because both the row count and the view
                                // types can change.
                                item.setChecked(true);
                                switch (item.getItemId()) {
                                    case R.id.menu_filter_focus_exerciseTab_all:
                                        filter_focus = 0;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_focus_exerciseTab_upperBody:
                                        filter_focus = 1;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_focus_exerciseTab_lowerBody:
                                        filter_focus = 2;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_focus_exerciseTab_cardio:
                                        filter_focus = 3;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_focus_exerciseTab_abs:
                                        filter_focus = 4;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    default:
                                        return false;
                                }
                            }
                        });
                        popup.show();
                    }
                });

                linearLayout_Level.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), v);

                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.filter_level_exercisestab, popup.getMenu());

                        // Same indexing rule as the focus menu, here for the level values 0–3.
                        popup.getMenu().getItem(filter_level).setChecked(true);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                item.setChecked(true);
                                switch (item.getItemId()) {
                                    case R.id.menu_filter_level_exerciseTab_all:
                                        filter_level = 0;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_level_exerciseTab_basic:
                                        filter_level = 1;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_level_exerciseTab_intermediat:
                                        filter_level = 2;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    case R.id.menu_filter_level_exerciseTab_tough:
                                        filter_level = 3;
                                        filterExercises();
                                        adapter.notifyDataSetChanged();
                                        return true;

                                    default:
                                        return false;
                                }
                            }
                        });
                        popup.show();
                    }
                });
            }
        }

        class ExercisesViewHolder extends MyViewHolder {
            RelativeLayout relativeLayout;
            ImageView image;
            ImageView imageSelected;
            TextView name;

            public ExercisesViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.imageView_customWorkoutExercisesSingleRow);
                imageSelected = (ImageView) itemView.findViewById(R.id.imageView_selected_customWorkoutExercisesSingleRow);
                name = (TextView) itemView.findViewById(R.id.textView_exerciseName_customWorkoutExercisesSingleRow);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_customWorkoutExercisesSingleRow);

                // Toggles the exercise in the selection; newly added ones default to 10 reps
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Set when the tapped exercise was found and removed, so that it is not
                        // appended again afterwards.
                        boolean ifRemoved = false;

                        // Example: with the selection ["5","12"] and reps ["10","15"], tapping the
                        // row for 12 removes index 1 from both lists, leaving ["5"] and ["10"];
                        // tapping 7 instead appends it, giving ["5","12","7"] and
                        // ["10","15","10"].
                        if (selectedExercisesArray.size() != 0) {

                            for (int i = 0; i < selectedExercisesArray.size(); i++) {

                                // getAdapterPosition() - 1 skips the filter row to reach the
                                // matching entry of exercisesArray.
                                if (Integer.parseInt(selectedExercisesArray.get(i))
                                        == Integer.parseInt(exercisesArray.get(getAdapterPosition() - 1))) {
                                    selectedExercisesArray.remove(i);
                                    selectedRepsArray.remove(i);
                                    ifRemoved = true;
                                    break;
                                }
                            }

                            if (!ifRemoved) {
                                selectedExercisesArray.add(exercisesArray.get(getAdapterPosition() - 1));
                                selectedRepsArray.add(10 + "");
                            }
                        } else {
                            selectedExercisesArray.add(exercisesArray.get(getAdapterPosition() - 1));
                            selectedRepsArray.add(10 + "");
                        }
                        // A full refresh makes getItemViewType run again, so this row switches
                        // between the selected and unselected types.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onPrepareOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the done item while exercises are being chosen; super is called afterwards to keep
        // the default handling.
        menu.findItem(R.id.menu_customWorkout_done).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
}
