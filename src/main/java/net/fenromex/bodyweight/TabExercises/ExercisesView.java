/*
 * Reads an exercise id from the intent's extras and gets that exercise's int array from Exercises.
 * It fills the toolbar title, the focus text, the level text and a looping video from that array.
 * Four positions are read: 0 is the name's string resource, 2 is the video's raw resource id, 3 is
 * the focus code and 4 is the level code. The intent must carry extras, because getExtras is
 * called without a check.
 */
package net.fenromex.bodyweight.TabExercises;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.VideoView;

import net.fenromex.bodyweight.AplicationContent.Exercises;
import net.fenromex.bodyweight.R;

/**
 * Shows one exercise (int extra "exercise", an Exercises id): its name, its video, its focus and level.
 */
public class ExercisesView extends AppCompatActivity {

    // Indexed by the focus code 1 to 4 and the level code 1 to 3 that Exercises stores.
    private static final int[] FOCUS = {R.string.filter_menu_focus_defult, R.string.filter_menu_focus_upperBody,
            R.string.filter_menu_focus_lowerBody, R.string.filter_menu_focus_cardio, R.string.filter_menu_focus_abs};
    /**
     * Position 0 of each table holds the filter's default label, so a code of 0 would show that
     * label.
     */
    private static final int[] LEVEL = {R.string.filter_menu_level_defult, R.string.filter_menu_level_basic,
            R.string.filter_menu_level_intermediate, R.string.filter_menu_level_tough};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercises_view);

        // getInt gives 0 when the extras have no "exercise" key.
        int[] exercise = new Exercises().getExercise(getIntent().getExtras().getInt("exercise"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_exercisesView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(exercise[0]));

        ((TextView) findViewById(R.id.textView_focus_exercisesView)).setText(FOCUS[exercise[3]]);
        ((TextView) findViewById(R.id.textView_level_exercisesView)).setText(LEVEL[exercise[4]]);

        VideoView videoView = (VideoView) findViewById(R.id.videoView_exercisesView);
        // An android.resource URI of the form package/number loads a resource by its numeric id,
        // so exercise[2] must be a resource of this package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + exercise[2]));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set here because the MediaPlayer is only handed out once the video is
                // prepared.
                mp.setLooping(true);
            }
        });
        // Called before preparing finishes; the VideoView begins playing once it is ready.
        videoView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
