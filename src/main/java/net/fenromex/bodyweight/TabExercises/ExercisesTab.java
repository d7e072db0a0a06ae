/*
 * Shows the app's exercises as a two-column grid, with a filter row in the first, full-width cell.
 * filterExercises turns the two filter codes, filter_focus and filter_level, into exercisesArray,
 * a list of exercise indexes kept as decimal strings. The inner adapter maps adapter position p (p
 * ≥ 1) to exercisesArray.get(p - 1). The filter row's popup menus change the codes, rebuild the
 * list and call notifyDataSetChanged. On first use, a flag kept by the hosting Main activity
 * triggers a one-time showcase tutorial over the first grid child.
 */
package net.fenromex.bodyweight.TabExercises;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.Main;
import net.fenromex.bodyweight.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * A class for all the exercises in the app and a filter to get specific exercises.
 */
public class ExercisesTab extends Fragment {

    private RecyclerView recyclerView;
    private ExercisesAdapter adapter;
    /**
     * Focus ranges 0..4 and level 0..3, and 0 means no restriction. Both codes are also used as
     * item indexes in the popup menus (getItem(filter_focus)), so menu item order must match these
     * codes.
     */
    private int filter_focus = 0, filter_level = 0;
    /**
     * Holds exercise indexes as strings; binding and card clicks turn them back into ints with
     * Integer.parseInt.
     */
    ArrayList<String> exercisesArray;
    /**
     * Local copy of Main's tutorial flag; 0 means the tutorial has not been shown yet.
     */
    private int tutFilter;
    /**
     * Guard read by the attach listener in tutorialForExercises: once it is non-zero, later child
     * attachments show nothing.
     */
    int done = 0;


    /**
     * Generate the view and run a Materil-Showcase-view tutorial.
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercises_tab, container, false);

        // Must run before recyclerView_setup, because the adapter's getItemCount reads
        // exercisesArray.size(), and a null list would throw.
        filterExercises();
        recyclerView_setup(view);

        // Casts the host to Main, so this fragment only works inside that activity.
        tutFilter = ((Main) getActivity()).getFilterTutDone();

        // The flag is set in Main right away, so the tutorial is requested only in this first view
        // creation.
        if (tutFilter == 0){
            tutorialForExercises(0);
            ((Main) getActivity()).setFilterTutDone();
            tutFilter = 1;
        }


        return view;
    }

    /**
     * Registers a child-attach listener instead of showing the tutorial at once, because child 0
     * does not exist until the RecyclerView lays out its first row. Passing a non-zero value turns
     * the listener into a no-op. Each call adds one more listener, which stays registered.
     */
    public void tutorialForExercises(int donee) {
        done = donee;

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The first attachment sets done to 1 and shows the tutorial. Every later
                // attachment, such as rows scrolling in, skips this block.
                if (done == 0) {
                    done++;
                    // getChildAt(0) is the filter row when the list is at the top, because
                    // position 0 always holds the filter.
                    new MaterialShowcaseView.Builder(getActivity())
                            .setTarget(recyclerView.getChildAt(0))
                            .setDismissOnTouch(true)
                            .withRectangleShape()
                            .setShapePadding(50)
                            .setDismissText(getResources().getString(R.string.tutorial_gotiIt))
                            .setContentText(getResources().getString(R.string.tutorial_exercises))
                            .setDelay(1000)
                            .singleUse("1") // provide a unique ID used to ensure it is only shown once
                            .show();


                    ShowcaseConfig config = new ShowcaseConfig();
                    config.setDelay(500); // half second between each showcase view

                    // The sequence uses the same ID string as the single view above and holds one
                    // item with a blank title and text, targeting the same child.
                    MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "1");
                    sequence.setConfig(config);
                    sequence.addSequenceItem(recyclerView.getChildAt(0), " ", " ");


                    sequence.start();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }




    /**
     * A method to set up the main recyclerView.
     * @param view View
     */
    private void recyclerView_setup(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_exercisesTab);
        adapter = new ExercisesAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Two spans per row. The lookup below gives position 0 both spans, so the filter row fills
        // the width and every exercise card takes one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 ? 2 : 1);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * A filter method to collect exercises by the user selection.
     */
    private void filterExercises() {
        // Scans a fixed range of exercise indexes 0..33. Entry [3] of each getExercise result is
        // compared with the focus code and entry [4] with the level code. Which of the four
        // branches runs depends on which codes are zero. Example: focus 2 and level 0 take the
        // third branch and keep every i whose [3] equals 2. The result may be empty, and then the
        // grid shows only the filter row.
        Exercises exercisesInfo = new Exercises();
        ArrayList<String> filter = new ArrayList<>();

        /** case 0: defult
         * case 1: upper body
         * case 2: lower body
         * case 3: cardio
         * case 4: abs
         */

        /** case 0: defult
         * case 1: basic
         * case 2: Intermediate
         * case 3: tough
         */

        // (0, 0)
        if (filter_focus == 0 && filter_level == 0){
            // With no filter, all 34 indexes are added in ascending order.
            for (int i = 0; i < 34; i ++){
                filter.add("" + i);
            }
        }


        // (0, 1) (0, 2) (0, 3)
        else if (filter_focus == 0){
            for (int i = 0; i < 34; i ++){
                // Only the level is restricted; entry [4] holds an exercise's level code.
                if (exercisesInfo.getExercise(i)[4] == filter_level){
                    filter.add("" + i);
                }
            }
        }

        // (1, 0) (2, 0) (3, 0) (4, 0)
        else if (filter_level == 0){
            for (int i = 0; i < 34; i ++){
                // Only the focus is restricted; entry [3] holds an exercise's focus code.
                if (exercisesInfo.getExercise(i)[3] == filter_focus){
                    filter.add("" + i);
                }
            }
        }


        // (1, 1) (1, 2) (1, 3) ... (4, 3)
        else {
            for (int i = 0; i < 34; i++) {
                // Both codes are set, so both entries must match.
                if (exercisesInfo.getExercise(i)[3] == filter_focus && exercisesInfo.getExercise(i)[4] == filter_level) {
                    filter.add("" + i);
                }
            }
        }

        // Replaces the list rather than editing it. The adapter reads the field each time, so the
        // next notifyDataSetChanged picks up the new contents.
        exercisesArray = filter;
    }



    /**
     * Custom recyclerView adapter to collect the original exercises and the filter.
     */
    private class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.MyViewHolder> {

        /**
         * View type codes: position 0 uses FILTER and every other position uses EXERCISES.
         */
        private static final int FILTER = 0, EXERCISES = 1;
        Context context;
        LayoutInflater inflater;
        int sdk = Build.VERSION.SDK_INT;

        public ExercisesAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
                // Position 0 is always the filter row, whatever the filter result.
                return position == 0 ? FILTER : EXERCISES;
        }


        /**
         * Method to overwrite by case
         * @param parent Parent
         * @param viewType type
         * @return Holder
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type other than the two returned by getItemViewType.
            MyViewHolder holder = null;

            switch (viewType) {
                case FILTER: {
                    View view = inflater.inflate(R.layout.exercises_tab_filter_singlerow, parent, false);
                    holder = new FilterViewHolder(view);

                    break;
                }
                case EXERCISES: {
                    View view_round = inflater.inflate(R.layout.exercises_tab_singlerow, parent, false);
                    holder = new ExercisesViewHolder(view_round);

                    break;
                }
            }

            return holder;
        }


        /**
         * Method to overwrite by case.
         * @param holder Holder
         * @param position Position
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            switch (holder.getItemViewType()) {
                case FILTER: {
                    FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
                    // Label texts follow the current codes. A code outside the listed cases leaves
                    // the previous text in place.
                    switch (filter_focus){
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
                    switch (filter_level){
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
                }
                case EXERCISES: {
                    final ExercisesViewHolder exercisesViewHolder = (ExercisesViewHolder) holder;
                    Exercises exercisesInfo = new Exercises();

                    // Subtracts 1 to skip the filter row. Entry [0] is used as a string resource
                    // ID, and entry [1] is the image given to Picasso, with a placeholder shown
                    // until it loads. Example: if exercisesArray is ["5", "12"], position 2 reads
                    // get(1), which is "12", and binds exercise 12.
                    exercisesViewHolder.name.setText(getResources().getString(exercisesInfo.getExercise(Integer.parseInt(exercisesArray.get(position-1)))[0]));
                    Picasso.with(context).load(exercisesInfo.getExercise(Integer.parseInt(exercisesArray.get(position-1)))[1]).placeholder(R.drawable.exercise_place_holder).into(exercisesViewHolder.image);

                    break;
                }

            }


        }

        @Override
        public int getItemCount() {
            // Adds 1 for the filter row, so an empty filter result still gives a count of 1.
            return exercisesArray.size() + 1;
        }


        /**
         * Filter view holder
         */
        class FilterViewHolder extends MyViewHolder {
            TextView textView_focus, textView_level;
            LinearLayout linearLayout_Focus, linearLayout_Level;


            public FilterViewHolder(View itemView) {

                super(itemView);
                textView_focus = (TextView) itemView.findViewById(R.id.textView_focus_exercisesTabFilterSingleRow);
                textView_level = (TextView) itemView.findViewById(R.id.textView_level_exercisesTabFilterSingleRow);
                linearLayout_Focus = (LinearLayout) itemView.findViewById(R.id.linearLayout_focus_exercisesTabFilterSingleRow);
                linearLayout_Level = (LinearLayout) itemView.findViewById(R.id.linearLayout_level_exercisesTabFilterSingleRow);


                linearLayout_Focus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.filter_focus_exercisestab, popup.getMenu());
                        // Pre-checks the item whose index equals the current focus code. The popup
                        // is rebuilt on each click, so the stored code is what keeps the check
                        // mark between openings.
                        popup.getMenu().getItem(filter_focus).setChecked(true);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // The check mark only lasts while this popup instance exists; the
                                // filter_focus field is what persists.
                                item.setChecked(true);
                                switch (item.getItemId())
                                {

                                    case R.id.menu_filter_focus_exerciseTab_all:
                                        filter_focus = 0;
                                        filterExercises();
                                        // Each case sets the code, rebuilds exercisesArray and
                                        // then notifies. The full refresh also rebinds the filter
                                        // row, so its label shows the new choice.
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


                                }

                                // Unknown menu IDs leave the filter unchanged and report the click
                                // as not handled.
                                return false;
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
                        // Same scheme as the focus popup: the item index must equal the level
                        // code.
                        popup.getMenu().getItem(filter_level).setChecked(true);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                item.setChecked(true);

                                switch (item.getItemId())
                                {


                                    case R.id.menu_filter_level_exerciseTab_all:
                                        filter_level = 0;
                                        filterExercises();
                                        // Rebuilds with the new level while keeping the current
                                        // focus, so the two filters combine.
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


                                }
                                // Unknown menu IDs leave the level unchanged and report the click
                                // as not handled.
                                return false;
                            }
                        });

                        popup.show();
                    }
                });
            }
        }


        /**
         * Original exercises view holder
         */
        class ExercisesViewHolder extends MyViewHolder{
            ImageView image;
            TextView name;
            CardView cardView;
            private LinearLayout linearLayoutFilter;

            public ExercisesViewHolder(View itemView) {
                super(itemView);
                linearLayoutFilter = (LinearLayout) itemView.findViewById(R.id.linearLayout_filter_exercisesTabFilterSingleRow);
                image = (ImageView) itemView.findViewById(R.id.imageView_exercises_exercisesTabSingleRow);
                name = (TextView) itemView.findViewById(R.id.textView_exerciseName_exercisesTabSingleRow);
                cardView = (CardView) itemView.findViewById(R.id.cardView_exercisesTabSingleRow);

                // getAdapterPosition() - 1 maps the card back to its entry in exercisesArray. Its
                // index is sent to ExercisesView as the "exercise" int extra.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentS = new Intent(getActivity(), ExercisesView.class);
                        intentS.putExtra("exercise", Integer.parseInt(exercisesArray.get(getAdapterPosition() - 1)));
                        startActivity(intentS);
                    }
                });

            }
        }

        /**
         * Common base type, so the adapter's generic type covers both the filter and exercise
         * holders.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
