/*
 * Builds the backend endpoint URLs from one base address, and buzzes the device briefly on a right
 * answer and longer on a wrong one.
 */
package com.app.helper;

import android.content.Context;
import android.os.Vibrator;

import com.telronix.dailyspine.Quiz;

public class AppConfig {
    /** The backend's base address: the system property dailyspine.server, else port 8080 on this machine. */
    public static String serverUrl() {
        return System.getProperty("dailyspine.server", "http://localhost:8080/");
    }

    public String adAppId = "YOUR_ADCOLONY_APP_ID";
    public String adZoneId = "YOUR_ADCOLONY_ZONE_ID";
    /**
     * These URLs are fixed when an instance is made, so a change to the dailyspine.server property
     * only reaches instances built afterwards; the tests set it before any screen opens.
     */
    public String quizUrl = serverUrl() + "quiz";
    public String pointsUrl = serverUrl() + "user";
    public String addPointsUrl = serverUrl() + "points";

    public static void onRightAnswer(Quiz quiz) {
        vibrate(quiz, 100);
    }

    public static void onWrongAnswer(Quiz quiz) {
        vibrate(quiz, 400);
    }

    /**
     * The Quiz passed in serves as the Context here; vibrate(long) needs the VIBRATE permission in
     * the manifest.
     */
    private static void vibrate(Context context, long millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }
}
