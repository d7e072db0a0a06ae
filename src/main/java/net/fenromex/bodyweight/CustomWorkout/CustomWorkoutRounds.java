/*
 * Shows every round of the custom workout being built as a card labelled "Round n", with one
 * nested row per exercise. The data comes from the nested lists held by CustomWorkoutActivity: the
 * outer index is the round, and the inner lists hold parallel exercise-id and rep strings. Opening
 * this screen clears the activity's edit flag, and the Edit button sets it. Both Add and Edit open
 * fragment 1 with a one-based round number. Deletion goes through the activity's delete methods
 * before the adapter is refreshed.
 */
package net.fenromex.bodyweight.CustomWorkout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.Helper.ArrayListStringHelper;
import net.fenromex.bodyweight.R;

public class CustomWorkoutRounds extends Fragment {

    private Button buttonAddRound;
    private RecyclerView recyclerView;
    private RoundAdapter adapter;
    private Exercises allExercises = new Exercises();
    /**
     * These start empty but are replaced in onCreateView by the lists the activity returns, which
     * the adapter then reads.
     */
    ArrayList<ArrayList<String>> roundsExercisesArray = new ArrayList<>();
    ArrayList<ArrayList<String>> roundsRepsArray = new ArrayList<>();
    private LinearLayout linearLayoutEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_workout_rounds, container, false);


        roundsExercisesArray = ((CustomWorkoutActivity) getActivity()).getExercisesArray();
        roundsRepsArray = ((CustomWorkoutActivity) getActivity()).getRepsArray();
        ((CustomWorkoutActivity) getActivity()).setIsEdit(false);
        linearLayoutEmpty = (LinearLayout) view.findViewById(R.id.linearLayout_customWorkoutRounds);
        ArrayListStringHelper arrayListStringHelper = new ArrayListStringHelper();
        Log.e("ExBug", arrayListStringHelper.arrayListToString(roundsExercisesArray));
        Log.e("RepsBug", arrayListStringHelper.arrayListToString(roundsRepsArray));

        button_setup(view);
        // The list is set up only when rounds exist, and the check is on the reps list. Otherwise
        // the adapter stays null and the empty placeholder is shown.
        if (!roundsRepsArray.isEmpty()) {
            recyclerView_setup(view);
        } else {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void recyclerView_setup(View view) {
        adapter = new RoundAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_customWorkoutRounds);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void button_setup(View view) {
        buttonAddRound = (Button) view.findViewById(R.id.button_addRound_customWorkoutRounds);
        buttonAddRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomWorkoutActivity) getActivity()).setWorkoutName();
                ((CustomWorkoutActivity) getActivity()).setFragment(1, ((CustomWorkoutActivity) getActivity()).getExercisesArray().size() + 1);
            }
        });
    }

    private class RoundAdapter extends RecyclerView.Adapter<RoundAdapter.MyViewHolder> {

        LayoutInflater inflater;

        public RoundAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RoundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.custom_workout_rounds_singlrow, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RoundAdapter.MyViewHolder holder, int position) {
            // Adapter positions are zero-based, so position 0 is labelled "Round 1".
            int roundNumber = position + 1;
            holder.textView.setText("Round " + roundNumber);
            // A recycled holder still has the exercise rows from its previous binding. Clearing
            // them first stops rows from piling up.
            holder.linearLayout.removeAllViews();
            for (int i = 0; i < roundsExercisesArray.get(position).size(); i++) {
                LayoutInflater inflaterToTab = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each exercise of the round gets its own inflated row carrying its name, reps and
                // image. The row is inflated with no parent and then added to the card's
                // LinearLayout.
                View singleRow = inflaterToTab.inflate(R.layout.custom_workout_rounds_exercise_singlerow, null);
                TextView textViewExercise = (TextView) singleRow.findViewById(R.id.textView_exerciseName_customWorkoutRoundSingleRow);
                TextView textViewReps = (TextView) singleRow.findViewById(R.id.textView_reps_customWorkoutRoundSingleRow);
                ImageView imageView = (ImageView) singleRow.findViewById(R.id.imageView_customWorkoutRoundSingleRow);
                // getExercise(id)[0] is a string resource id, resolved here to the exercise name;
                // [1] is the image given to Picasso.
                textViewExercise.setText(getResources().getString(allExercises.getExercise(Integer.parseInt(roundsExercisesArray.get(position).get(i)))[0]));
                textViewReps.setText("" + roundsRepsArray.get(position).get(i));
                Picasso.with(getActivity())
                        .load(allExercises.getExercise(Integer.parseInt(roundsExercisesArray.get(position).get(i)))[1])
                        .placeholder(R.drawable.exercise_place_holder)
                        .into(imageView);
                holder.linearLayout.addView(singleRow);
            }
        }

        @Override
        public int getItemCount() {
            // The round count comes from the exercise list, which the reps list is expected to
            // match one-to-one.
            return roundsExercisesArray.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            LinearLayout linearLayout;
            Button buttonEdit;
            Button buttonDelete;

            public MyViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView_round_customWorkoutRoundsSingleRow);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_customWorkoutRoundsSingleRow);
                buttonEdit = (Button) itemView.findViewById(R.id.button_edit_customWorkoutRoundsSingleRow);
                buttonEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CustomWorkoutActivity) getActivity()).setWorkoutName();
                        ((CustomWorkoutActivity) getActivity()).setFragment(1, getAdapterPosition() + 1);
                        ((CustomWorkoutActivity) getActivity()).setIsEdit(true);
                    }
                });
                buttonDelete = (Button) itemView.findViewById(R.id.button_delete_customWorkoutRoundsSingleRow);
                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.customWorkout_deleteRound_dialog_title);
                        builder.setPositiveButton(R.string.customWorkout_deleteRound_dialog_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((CustomWorkoutActivity) getActivity()).deleteExercisesRound(getAdapterPosition());
                                ((CustomWorkoutActivity) getActivity()).deleteRoundReps(getAdapterPosition());

                                // Every card is rebound, because the positions of all later rounds
                                // shift down by one.
                                adapter.notifyDataSetChanged();
                                // Checks this fragment's reference to the exercises list and shows
                                // the placeholder once no rounds remain.
                                if (roundsExercisesArray.isEmpty()) {
                                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.customWorkout_deleteRound_dialog_negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                });
            }
        }
    }
}
