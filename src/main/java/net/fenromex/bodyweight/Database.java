package net.fenromex.bodyweight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The app's SQLite store: custom workouts, logs, the training plan position and the tutorial flags.
 * Lists are read by index in the order the rows were added, so index 0 is the oldest row.
 */
public class Database {

    private static final String DB_NAME = "bodyweight.db";
    private static final int DB_VERSION = 1;

    private final DbHelper helper;
    private SQLiteDatabase db;

    public Database(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE custom_workouts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, exercises TEXT, reps TEXT, rest INTEGER)");
            db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, isCustom INTEGER, workoutId INTEGER, time TEXT, date TEXT, note TEXT, isPlan INTEGER)");
            db.execSQL("CREATE TABLE training_plan (_id INTEGER PRIMARY KEY, week INTEGER, day INTEGER)");
            // Column 3 is the edit-round flag that CustomWorkoutActivity reads by position.
            db.execSQL("CREATE TABLE tutorials (_id INTEGER PRIMARY KEY, filter INTEGER, customWorkouts INTEGER, editRound INTEGER)");
            // A new install starts at week 1, day 1, with no tutorial done.
            db.execSQL("INSERT INTO training_plan (_id, week, day) VALUES (1, 1, 1)");
            db.execSQL("INSERT INTO tutorials (_id, filter, customWorkouts, editRound) VALUES (1, 0, 0, 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // custom workouts =============================================================================

    public int customWorkouts_getCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "custom_workouts");
    }

    /**
     * The custom workout at index (0 is the oldest), with id, name, exercises, reps and rest.
     */
    public HashMap<String, String> customWorkouts_getWorkouts(int index) {
        return row(db.rawQuery("SELECT _id AS id, name, exercises, reps, rest FROM custom_workouts ORDER BY _id", null), index);
    }

    public void customWorkouts_addWorkout(String name, String exercises, String reps, int rest) {
        db.insert("custom_workouts", null, customWorkoutValues(name, exercises, reps, rest));
    }

    public void customWorkouts_edit(int id, String name, String exercises, String reps, int rest) {
        db.update("custom_workouts", customWorkoutValues(name, exercises, reps, rest), "_id = ?", new String[]{"" + id});
    }

    public void customWorkouts_delete(int id) {
        // Logs name a custom workout by its place in the list: later places move down one, and
        // logs of the deleted workout point at no workout.
        long place = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM custom_workouts WHERE _id < ?", new String[]{"" + id});
        db.delete("custom_workouts", "_id = ?", new String[]{"" + id});
        db.execSQL("UPDATE logs SET workoutId = CASE WHEN workoutId = ? THEN -1 ELSE workoutId - 1 END WHERE isCustom = 1 AND workoutId >= ?", new Object[]{place, place});
    }

    private ContentValues customWorkoutValues(String name, String exercises, String reps, int rest) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("exercises", exercises);
        values.put("reps", reps);
        values.put("rest", rest);
        return values;
    }

    // logs ========================================================================================

    public void logs_addLog(int isCustom, int workoutId, String time, String date, String note, int isPlan) {
        ContentValues values = new ContentValues();
        values.put("isCustom", isCustom);
        values.put("workoutId", workoutId);
        values.put("time", time);
        values.put("date", date);
        values.put("note", note);
        values.put("isPlan", isPlan);
        db.insert("logs", null, values);
    }

    public int logs_getCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "logs");
    }

    /**
     * The log at index (0 is the oldest), with isCustom, workoutId, date, time and note.
     */
    public HashMap<String, String> logs_getLog(int index) {
        return row(db.rawQuery("SELECT isCustom, workoutId, date, time, note FROM logs ORDER BY _id", null), index);
    }

    /**
     * One of the plan logs done this week: the week's day - 1 newest plan logs, index 0 being the
     * newest.
     */
    public HashMap<String, String> logs_getPlanLog(int index, int day) {
        return row(db.rawQuery("SELECT isCustom, workoutId, date, time, note FROM logs WHERE isPlan = 1 ORDER BY _id DESC LIMIT ?",
                new String[]{"" + (day - 1)}), index);
    }

    /**
     * The row at index of the cursor as a map from column name to value; empty when there is none.
     */
    private HashMap<String, String> row(Cursor c, int index) {
        HashMap<String, String> map = new HashMap<>();
        if (c.moveToPosition(index)) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                map.put(c.getColumnName(i), c.getString(i));
            }
        }
        c.close();
        return map;
    }

    // training plan ===============================================================================

    public HashMap<String, String> trainingPlan_getWeekDay() {
        return row(db.rawQuery("SELECT week, day FROM training_plan WHERE _id = 1", null), 0);
    }

    public void trainingPlan_setWeekDay(int week, int day) {
        ContentValues values = new ContentValues();
        values.put("week", week);
        values.put("day", day);
        db.update("training_plan", values, "_id = 1", null);
    }

    // tutorials ===================================================================================

    /**
     * The tutorial flags row, already on its first row: column 1 the exercise filter, column 3 the
     * edit round; 1 means done.
     */
    public Cursor tutorial_getDone() {
        Cursor c = db.rawQuery("SELECT _id, filter, customWorkouts, editRound FROM tutorials WHERE _id = 1", null);
        c.moveToFirst();
        return c;
    }

    public void tutorials_setDoneFilter() {
        setTutorialDone("filter");
    }

    public void tutorials_setDoneEditRound() {
        setTutorialDone("editRound");
    }

    private void setTutorialDone(String column) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        db.update("tutorials", values, "_id = 1", null);
    }
}
