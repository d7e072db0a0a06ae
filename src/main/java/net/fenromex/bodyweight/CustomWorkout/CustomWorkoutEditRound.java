/*
 * Lets the user edit one round of a custom workout. It reads the round number and that round's
 * exercise-id and rep-count string lists from the hosting CustomWorkoutActivity and shows them in
 * a RecyclerView. Rows can be swiped away with a short-lived undo, dragged to reorder, or tapped
 * to change reps in steps of five. The two lists are parallel, so index i of each describes the
 * same row, and every change removes or inserts at the same index in both. Next writes both lists
 * back for this round, unless the round is empty, and then switches fragments.
 */
package net.fenromex.bodyweight.CustomWorkout;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.CustomWorkout.RecyclerViewHelper.ItemTouchHelperAdapter;
import net.fenromex.bodyweight.CustomWorkout.RecyclerViewHelper.ItemTouchHelperViewHolder;
import net.fenromex.bodyweight.CustomWorkout.RecyclerViewHelper.SimpleItemTouchHelperCallback;
import net.fenromex.bodyweight.R;

public class CustomWorkoutEditRound extends Fragment {

    /**
     * Round number taken from the activity; it is passed back unchanged to setRoundExercises,
     * setRoundReps and setFragment.
     */
    private int round;
    /**
     * Exercise ids stored as decimal strings and parsed with Integer.parseInt for every lookup.
     * Edits change this list object, the one returned by getCurrentRoundExercises, in place.
     */
    private ArrayList<String> exercisesArray;
    /**
     * Rep counts as strings, kept index-aligned with exercisesArray.
     */
    private ArrayList<String> repsArray;
    private Button buttonNext;
    private Button buttonUndo;
    private Button buttonGoBack;
    private RecyclerView recyclerView;
    private EditRoundAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * getExercise(id)[0] is used as the string resource for the exercise name and [1] as the image
     * handed to Picasso.
     */
    private Exercises allExercises;
    private LinearLayout linearLayoutEmpty;
    /**
     * Snapshot of the most recently swiped row, so only one level of undo exists. For example,
     * swiping row 2 holding "7" and "15" stores undoExercise 7, undoReps 15 and undoPosition 2.
     */
    private int undoExercise;
    private int undoReps;
    private int undoPosition;
    private FrameLayout frameLayoutTut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_workout_edit_round, container, false);
        linearLayoutEmpty = (LinearLayout) view.findViewById(R.id.linearLayout_empty_customWorkoutEditRound);
        round = ((CustomWorkoutActivity) getActivity()).getRound();
        exercisesArray = ((CustomWorkoutActivity) getActivity()).getCurrentRoundExercises();
        repsArray = ((CustomWorkoutActivity) getActivity()).getCurrentRoundReps();
        allExercises = new Exercises();
        // The lists must already be loaded here, because the adapter's getItemCount and
        // onBindViewHolder read them directly.
        recyclerView_setup(view);
        button_setup(view);

        //tut
        if (((CustomWorkoutActivity) getActivity()).isTutDone() == 0) {
            // The tutorial overlay is inflated only when isTutDone() returns 0, and is added on
            // top of the edit list inside the frame container.
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View viewTut = inflater1.inflate(R.layout.custom_workout_edit_round_tut, null);
            frameLayoutTut = (FrameLayout) view.findViewById(R.id.frameLayout_tutConiner_customWorkoutEditRound);
            Button gotIt = (Button) viewTut.findViewById(R.id.button_gotIt_editRoundTut);
            gotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CustomWorkoutActivity) getActivity()).tutDone();
                    // Emptying the container removes the overlay from this screen; whether it
                    // appears again depends on what isTutDone reports next time.
                    frameLayoutTut.removeAllViews();
                }
            });
            frameLayoutTut.addView(viewTut);
        }

        return view;
    }

    private void recyclerView_setup(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_customWorkoutEditRound);
        adapter = new EditRoundAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback is given the adapter so that drag and swipe gestures reach its onItemMove
        // and onItemDismiss.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void button_setup(View view) {
        buttonNext = (Button) view.findViewById(R.id.button_customWorkoutEditRound);
        buttonUndo = (Button) view.findViewById(R.id.button_undo_customWorkoutEditRound);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an empty round nothing is written back to the activity; only the fragment
                // switch happens.
                if (exercisesArray.isEmpty()) {
                    ((CustomWorkoutActivity) getActivity()).setFragment(0, round);
                } else {
                    ((CustomWorkoutActivity) getActivity()).setRoundExercises(exercisesArray, round);
                    ((CustomWorkoutActivity) getActivity()).setRoundReps(repsArray, round);
                    ((CustomWorkoutActivity) getActivity()).setFragment(0, round);
                }
            }
        });

        buttonUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reinserts the saved values as strings at their old index in both lists. For
                // example, removing index 1 from [3,7,9] leaves [3,9], and undo puts 7 back to
                // give [3,7,9].
                exercisesArray.add(undoPosition, "" + undoExercise);
                repsArray.add(undoPosition, "" + undoReps);
                adapter.notifyDataSetChanged();
                buttonUndo.setVisibility(View.GONE);
                // At least one row exists after reinsertion, so the empty placeholder can always
                // be hidden.
                linearLayoutEmpty.setVisibility(View.GONE);
            }
        });

        buttonGoBack = (Button) view.findViewById(R.id.button_goBack_customWorkoutEditRound);
        buttonGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the activity's done item while a round is being edited. The menu must contain this
        // id, otherwise findItem returns null.
        menu.findItem(R.id.menu_customWorkout_done).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Works directly on the fragment's exercisesArray and repsArray rather than on copies, so
     * every gesture changes the data that Next writes back.
     */
    private class EditRoundAdapter extends RecyclerView.Adapter<EditRoundAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

        LayoutInflater inflater;
        /**
         * Holds the pending hide-undo timer so that a newer swipe can cancel it.
         */
        Handler handler;

        public EditRoundAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EditRoundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.custom_workout_edit_round_singlerow, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final EditRoundAdapter.MyViewHolder holder, int position) {
            // Integer.parseInt throws NumberFormatException if an entry is not a plain integer
            // string.
            holder.name.setText(allExercises.getExercise(Integer.parseInt(exercisesArray.get(position)))[0]);
            holder.reps.setText(repsArray.get(position));
            Picasso.with(getActivity())
                    .load(allExercises.getExercise(Integer.parseInt(exercisesArray.get(position)))[1])
                    .placeholder(R.drawable.exercise_place_holder)
                    .into(holder.image);
        }

        @Override
        public int getItemCount() {
            return exercisesArray.size();
        }

        @Override
        public void onItemDismiss(int position) {
            // The values are captured before removal, because remove shifts every later entry down
            // by one.
            undoExercise = Integer.parseInt(exercisesArray.get(position));
            undoPosition = position;
            undoReps = Integer.parseInt(repsArray.get(position));

            buttonUndo.setVisibility(View.VISIBLE);

            // hide the undo button again after a few seconds
            if (handler != null) {
                // Cancels the earlier timer so that the 5000 ms window restarts from the latest
                // swipe. Without this, swipes at 0 s and 4 s would hide the button at 5 s, only
                // one second after the second swipe.
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonUndo.setVisibility(View.GONE);
                }
            }, 5000);

            // Both lists are removed at the same index to keep them aligned.
            exercisesArray.remove(position);
            repsArray.remove(position);

            if (exercisesArray.isEmpty()) {
                linearLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                linearLayoutEmpty.setVisibility(View.GONE);
            }
            // Notifying only the removed position lets RecyclerView animate that single row away
            // instead of rebinding every row.
            notifyItemRemoved(position);

        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // A move is a remove followed by an insert. For example, moving from 0 to 2 in [A,B,C]
            // gives [B,C] and then [B,C,A]; the reps list gets the same treatment.
            String prev = exercisesArray.remove(fromPosition);
            String prevReps = repsArray.remove(fromPosition);
            exercisesArray.add(toPosition, prev);
            repsArray.add(toPosition, prevReps);
            Log.e("ex", exercisesArray.toString());
            Log.e("reps", repsArray.toString());


            notifyItemMoved(fromPosition, toPosition);
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

            ImageView image;
            TextView name;
            TextView reps;
            FrameLayout frameLayout;
            /**
             * Working value for the reps dialog. It is a field because the anonymous listeners
             * must change it, and Java only lets them capture final locals.
             */
            int dialogReps;
            CardView cardView;

            public MyViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.imageView_customWorkoutEditRoundSingleRow);
                name = (TextView) itemView.findViewById(R.id.textView_exerciseName_customWorkoutEditRoundSingleRow);
                reps = (TextView) itemView.findViewById(R.id.textView_reps_customWorkoutEditRoundSingleRow);
                cardView = (CardView) itemView.findViewById(R.id.cardView_customWorkoutEditRoundSingleRow);
                frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout_customWorkoutEditRoundSingleRow);

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read when the card is clicked, so it reflects any
                        // earlier drags or swipes.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getResources().getString(allExercises.getExercise(Integer.parseInt(exercisesArray.get(getAdapterPosition())))[0]))
                                .setTitle(R.string.customWorkout_editRound_dialog_title);
                        dialogReps = Integer.parseInt(repsArray.get(getAdapterPosition()));
                        View viewDialog = inflater.inflate(R.layout.custom_workout_edit_round_dialog, null);
                        final TextView textReps = (TextView) viewDialog.findViewById(R.id.textView_customWorkoutEditRoundDialog);
                        ImageButton buttonMinus = (ImageButton) viewDialog.findViewById(R.id.button_minus_customWorkoutEditRoundDialog);
                        ImageButton buttonPlus = (ImageButton) viewDialog.findViewById(R.id.button_plus_customWorkoutEditRoundDialog);
                        textReps.setText("" + dialogReps);
                        buttonMinus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Subtracts only while the value is above 5, so 10 goes to 5 and
                                // stops there, while a value that is not a multiple of five, such
                                // as 7, can drop to 2.
                                if (dialogReps > 5) {
                                    dialogReps = dialogReps - 5;
                                    textReps.setText("" + dialogReps);
                                }
                            }
                        });
                        buttonPlus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Adds only while the value is below 70, so 65 goes to 70 and
                                // stops there, while 68 would go to 73.
                                if (dialogReps < 70) {
                                    dialogReps = dialogReps + 5;
                                    textReps.setText("" + dialogReps);
                                }
                            }
                        });
                        builder.setView(viewDialog);
                        builder.setPositiveButton(R.string.customWorkout_editRound_dialog_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Replaces only the reps entry at the row's current position;
                                // exercisesArray is left untouched, then every row is rebound.
                                repsArray.remove(getAdapterPosition());
                                repsArray.add(getAdapterPosition(), "" + dialogReps);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton(R.string.customWorkout_editRound_dialog_negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling drops dialogReps, so repsArray stays as it was.
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }

            @Override
            public void onItemSelected() {
                // Highlights the row while it is held for dragging; onItemClear removes the
                // highlight when the row is released.
                frameLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightDarkTransparent));
            }

            @Override
            public void onItemClear() {
                frameLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
