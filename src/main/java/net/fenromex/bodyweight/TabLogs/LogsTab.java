/*
 * Lists logged workouts in a RecyclerView, or shows an empty-state layout instead when the hosting
 * Main activity reports no logs. Main is the only source of data: the adapter fetches the count
 * and each row's log map from it at bind time and copies nothing. Each row shows a workout name,
 * the date, the duration text and an optional note. The name comes either from a custom workout
 * record or from a standard workout's string resource.
 */
package net.fenromex.bodyweight.TabLogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.fenromex.bodyweight.AplicationContent.Workouts;
import net.fenromex.bodyweight.Main;
import net.fenromex.bodyweight.R;

public class LogsTab extends Fragment {

    /**
     * These are assigned only when logs exist, so both stay null while the empty-state layout is
     * shown.
     */
    RecyclerView recyclerView;
    LogsAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.logs_tab, container, false);


        // The choice is made once per view creation. With zero logs the list is never set up, and
        // a log added later is not shown until this view is created again.
        if(((Main) getActivity()).getLogCount() == 0){
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_empty_logsTab);
            linearLayout.setVisibility(View.VISIBLE);
        }else{
            recyclerView_setup(view);
        }


        return view;
    }


    private void recyclerView_setup(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_logsTab);
        adapter = new LogsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * As an inner class it can call the fragment's getActivity and getResources, and it holds no
     * row data of its own.
     */
    private class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.MyViewHolder>{

        LayoutInflater inflater;

        public LogsAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.logs_tab_singlerow, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        /**
         * Rows are read in reverse index order: with 5 logs, position 0 reads log 4 and position 4
         * reads log 0, so the highest-indexed log is at the top. The isCustom and workoutId values
         * are parsed as integers, and a custom workout's name comes from Main's custom workout
         * record with that id.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            //načtení log pro pozici
            HashMap<String, String> hashWorkout = ((Main) getActivity()).getLogWorkout(((Main) getActivity()).getLogCount() - position - 1);

            //nastvení indikátoru zda je to workout custom nebo standartní
            if(Integer.parseInt(hashWorkout.get("isCustom")) == 1){
                //custom workout
                HashMap<String, String> hashCustom = ((Main) getActivity()).getCustomWorkout(Integer.parseInt(hashWorkout.get("workoutId")));
                holder.name.setText(hashCustom.get("name"));

            }else{
                //standart workout
                Workouts workouts = new Workouts();
                // Element 0 of the standard workout array is used as the string resource id for
                // the name.
                holder.name.setText(getResources().getString(workouts.getWorkout(Integer.parseInt(hashWorkout.get("workoutId")))[0]));
            }


            //nastavení datanové hodnoty
            holder.date.setText(hashWorkout.get("date"));

            //nastavení doby workoutu
            holder.time.setText(hashWorkout.get("time"));

            //nastavení poznámky
            if(hashWorkout.get("note").isEmpty()){

                // An empty note removes the view from the layout. The note value must not be null,
                // since isEmpty is called on it.
                holder.note.setVisibility(View.GONE);
            }else{

                // A recycled holder may still hide the note of an earlier row without one.
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(hashWorkout.get("note"));
            }




        }

        @Override
        public int getItemCount() {
            return ((Main) getActivity()).getLogCount();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            TextView name, time, date, note;

            RelativeLayout relativeLayout;

            public MyViewHolder(View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.textView_workoutName_LogsTabSingleRow);
                time = (TextView) itemView.findViewById(R.id.textView_workoutTime_LogsTabSingleRow);
                date = (TextView) itemView.findViewById(R.id.textView_date_LogsTabSingleRow);
                note = (TextView) itemView.findViewById(R.id.textView_note_LogsTabSingleRow);

                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout_logsSingleRow);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // kliknutí na řádek zatím nic nedělá
                    }
                });

            }
        }
    }

}
