/*
 * Wraps one private SharedPreferences file that holds the login details and the running quiz
 * totals. Counters change by read-add-write through add, which commits synchronously. Subclasses
 * reach the same file through getPreferences and add.
 */
package com.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user's preferences, written by the login screen and by the quiz. */
public class PrefManager {
    public static final String PREFS_NAME = "user_prefs";

    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each call opens a new Editor, so edits made through separate calls are not batched together.
     */
    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public String getLocation() {
        return preferences.getString("location", "");
    }

    public int getQuizCount() {
        return preferences.getInt("quizcount", 0);
    }

    public void addQuizCount(int count) {
        add("quizcount", count);
    }

    /**
     * The key is spelled anser; the tests read the right option's letter, a to d, from it.
     */
    public String getAnswer() {
        return preferences.getString("anser", "");
    }

    public void addRightAnswers(int count) {
        add("rightanswer", count);
    }

    public void addWrongAnswers(int count) {
        add("wronganswer", count);
    }

    /** Adds to the stored count under the key (a negative value takes away). */
    protected void add(String key, int count) {
        // A missing key counts from 0, so addWrongAnswers(1) on a fresh file stores 1; commit
        // writes before returning, so the next read sees the new value.
        getEditor().putInt(key, preferences.getInt(key, 0) + count).commit();
    }
}
