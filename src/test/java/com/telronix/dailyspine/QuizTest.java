/*
 * Drives the quiz screen end to end against the HTTP backend, checking its widgets and the shared
 * preferences for questions, answer feedback, level-ups, ads, point posts, game over, retries and
 * failure messages. Each test seeds counters in preferences before opening the screen, then clicks
 * options and advances the looper clock to fire the screen's timers.
 */
package com.telronix.dailyspine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends BackendTest {
    private ActivityController<Quiz> screen;

    /**
     * The screen counts as open once the points text is filled and the loading dialog has closed,
     * so later asserts see a loaded question and balance.
     */
    private Quiz open() throws InterruptedException {
        screen = Robolectric.buildActivity(Quiz.class).setup();
        Quiz quiz = screen.get();
        waitFor(() -> quiz.pointsText.getText().length() > 0 && !quiz.loadingDialog.isShowing());
        return quiz;
    }

    private static LinearLayout option(Quiz quiz, String letter) {
        // The letter picks a layout by its position in abcd, so c gives optionCLayout; any other
        // letter gives index -1 and throws.
        return new LinearLayout[] {quiz.optionALayout, quiz.optionBLayout, quiz.optionCLayout, quiz.optionDLayout}
                ["abcd".indexOf(letter)];
    }

    private static int art(View view) {
        // Returns the drawable resource id the background was created from, so asserts can compare
        // an option's colour with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensWithAQuestionThePointsAndTheLevel() throws Exception {
        Quiz quiz = open();
        // The question, the four options and the stored answer, joined by tabs, must begin a row
        // of questions.tsv, which ties the display to one served question and its answer column.
        String shown = String.join("\t", quiz.questionText.getText(), quiz.optionATextView.getText(),
                quiz.optionBTextView.getText(), quiz.optionCTextView.getText(), quiz.optionDTextView.getText(),
                prefs().getString("anser", ""));
        assertTrue(shown, Files.readAllLines(Paths.get("stubs/backend/questions.tsv")).stream()
                .anyMatch(row -> row.startsWith(shown + "\t")));
        assertEquals("Quiz 0/50", quiz.quizCounterText.getText().toString());
        assertEquals("৳  0", quiz.pointsText.getText().toString());
        // With a count of 0, only the first level arrow shows.
        assertEquals(View.VISIBLE, quiz.levelArrow1.getVisibility());
        assertEquals(View.INVISIBLE, quiz.levelArrow2.getVisibility());
    }

    @Test
    public void aRightAnswerTurnsGreenAndAWrongOneRedShowingTheRightOne() throws Exception {
        Quiz quiz = open();
        String right = prefs().getString("anser", "");
        option(quiz, right).performClick();
        shadowOf(quiz.getMainLooper()).idle();
        assertEquals(R.drawable.option_button_back_green, art(option(quiz, right)));
        assertEquals("Right Answe !", ShadowToast.getTextOfLatestToast());
        // Ints widen to doubles here, and a delta of 1 accepts a countdown of 3, 4 or 5 after the
        // idle.
        assertEquals(4, Integer.parseInt(quiz.countdownText.getText().toString()), 1);
        assertFalse(quiz.optionALayout.isClickable() || quiz.optionDLayout.isClickable());
        assertEquals(1, prefs().getInt("rightanswer", 0));

        // Five seconds finish the countdown, after which the next question must load and the
        // counter read Quiz 1/50.
        advance(5);
        waitFor(() -> quiz.quizCounterText.getText().toString().equals("Quiz 1/50"));
        assertTrue(quiz.optionALayout.isClickable());
        right = prefs().getString("anser", "");
        // Any letter other than the right one is wrong; b stands in when a is right.
        String wrong = right.equals("a") ? "b" : "a";
        option(quiz, wrong).performClick();
        assertEquals(R.drawable.option_button_back_wrong, art(option(quiz, wrong)));
        assertEquals(R.drawable.option_button_back_green, art(option(quiz, right)));
        assertEquals("Wrong Answer !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("wronganswer", 0));
        // Two answers have been given, so quizcount is 2 while the right and wrong totals are 1
        // each.
        assertEquals(2, prefs().getInt("quizcount", 0));
    }

    @Test
    public void everyFifthAnswerLevelsUpAndTheAdLoadsTheNextQuestion() throws Exception {
        // Starting from 4, this answer is the fifth, and the level-up dialog must show whether or
        // not option C is right.
        prefs().edit().putInt("quizcount", 4).commit();
        Quiz quiz = open();
        quiz.optionCLayout.performClick();
        assertTrue(quiz.levelUpDialog.isShowing());
        assertEquals(View.VISIBLE, quiz.levelArrow1.getVisibility());

        // adsshow starts the ad; one second later the next question must load, showing Quiz 5/50.
        quiz.levelUpDialog.findViewById(R.id.adsshow).performClick();
        shadowOf(quiz.getMainLooper()).idle();
        assertFalse(quiz.levelUpDialog.isShowing());
        advance(1);
        waitFor(() -> quiz.quizCounterText.getText().toString().equals("Quiz 5/50") && !quiz.loadingDialog.isShowing());
        assertTrue(quiz.optionCLayout.isClickable());
    }

    /** Answers the 25th question and takes the install offer: the prompt closes once the ad is displayed. */
    private Quiz takeTheInstallOffer() throws InterruptedException {
        // Starting from 24, the next answer is the 25th, which brings up the ad prompt.
        prefs().edit().putInt("quizcount", 24).commit();
        Quiz quiz = open();
        quiz.optionALayout.performClick();
        assertTrue(quiz.adPromptDialog.isShowing());

        quiz.adPromptDialog.findViewById(R.id.adsshow).performClick();
        shadowOf(quiz.getMainLooper()).idle();
        assertFalse(quiz.adPromptDialog.isShowing());
        return quiz;
    }

    @Test
    public void theInstallOfferAtAnswer25Posts3Points() throws Exception {
        Quiz quiz = takeTheInstallOffer();
        // The reward post waits on the screen's timers; 100 fake seconds cover them, after which
        // the balance must read 3.
        advance(100);
        waitFor(() -> quiz.pointsText.getText().toString().equals("৳  3"));
    }

    @Test
    public void anInstallRewardThatCannotBePostedSaysSo() throws Exception {
        Quiz quiz = takeTheInstallOffer();
        assertTrue(quiz.processingDialog.isShowing());
        // Stopping the server before the timers fire makes the post fail, which must close the
        // processing dialog and show the failure toast.
        backend.stop();
        advance(100);
        waitFor(() -> !quiz.processingDialog.isShowing());
        assertEquals("Points not added !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameOverAt50ShowsTheCountsAndCollects5PointsThenCloses() throws Exception {
        // At 50 the game-over dialog shows on open and quizcount resets to 0; the totals 30 and 20
        // let the test see them copied into the dialog.
        prefs().edit().putInt("quizcount", 50).putInt("rightanswer", 30).putInt("wronganswer", 20).commit();
        Quiz quiz = open();
        assertTrue(quiz.gameOverDialog.isShowing());
        assertEquals("30", ((android.widget.TextView) quiz.gameOverDialog.findViewById(R.id.rightanswer)).getText());
        assertEquals("20", ((android.widget.TextView) quiz.gameOverDialog.findViewById(R.id.wronganswer)).getText());
        assertEquals(0, prefs().getInt("quizcount", -1));

        quiz.gameOverDialog.findViewById(R.id.collect5tk).performClick();
        shadowOf(quiz.getMainLooper()).idle();
        assertFalse(quiz.gameOverDialog.isShowing());
        // The -1 defaults make a removed key show up as a non-zero sum, for example -2 when both
        // are gone; a sum of 0 means both totals were cleared.
        assertEquals(0, prefs().getInt("rightanswer", -1) + prefs().getInt("wronganswer", -1));
        advance(100);
        waitFor(() -> quiz.pointsText.getText().toString().equals("৳  5"));
        // The screen stays open after the 5 points arrive and finishes only five seconds later.
        assertFalse(quiz.isFinishing());
        advance(5);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backShowsTheLoadedAdThenLeavesStoppingTheCountdown() throws Exception {
        Quiz quiz = open();
        quiz.optionALayout.performClick();
        // The first answer has loaded an interstitial, and it must still be unexpired before back
        // is pressed.
        assertFalse(quiz.adColonyInterstitial.isExpired());
        quiz.onBackPressed();
        assertTrue(quiz.adColonyInterstitial.isExpired());
        assertTrue(quiz.isFinishing());
        // With the activity destroyed and the server stopped, advancing past the countdown checks
        // that no timer fires to reload and show the loading dialog.
        screen.pause().stop().destroy();
        backend.stop();
        advance(5);
        assertFalse(quiz.loadingDialog.isShowing());
    }

    @Test
    public void failedRequestsAreTriedAgainAfterAPauseNotAtOnce() throws Exception {
        // A local server answers every path other than /quiz with 500, fails the first /quiz
        // request, then returns an empty question list, counting each try.
        AtomicInteger quizTries = new AtomicInteger(), pointsTries = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] noQuestions = "{\"catagory\":[]}".getBytes();
            if (!exchange.getRequestURI().getPath().equals("/quiz")) {
                pointsTries.incrementAndGet();
                exchange.sendResponseHeaders(500, -1);
            } else if (quizTries.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, noQuestions.length);
                exchange.getResponseBody().write(noQuestions);
            }
            exchange.close();
        });
        failing.start();
        System.setProperty("dailyspine.server", "http://localhost:" + failing.getAddress().getPort() + "/");
        try {
            Robolectric.buildActivity(Quiz.class).setup();
            // settle waits half a second more, so an immediate retry would already have made
            // quizTries 2 and failed the next assert.
            settle(() -> quizTries.get() >= 1);
            assertEquals(1, quizTries.get());
            // Only the 5-second pause releases the second quiz try, and the first points request
            // must be seen by then too.
            advance(5);
            settle(() -> pointsTries.get() >= 1);
            assertEquals(2, quizTries.get());
            assertEquals(1, pointsTries.get());
            // Another five seconds must bring exactly one more points try, so failed points
            // requests also wait instead of repeating at once.
            advance(5);
            settle(() -> pointsTries.get() >= 2);
            assertEquals(2, pointsTries.get());
        } finally {
            failing.stop(0);
        }
    }

    /** Waits for the condition, then half a second more for anything that would follow at once. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition);
        // Uses the wall clock, not the looper clock, so the app's timers stay put while real
        // network threads run.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void withoutNetworkOrWithARefusedLoginItSaysWhy() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the screen must toast and skip loading; the saved network info is
        // put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Quiz offline = Robolectric.buildActivity(Quiz.class).setup().get();
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.loadingDialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A bad password reaches the backend, whose error message must appear as the toast text.
        prefs().edit().putString("password", "wrong").commit();
        Robolectric.buildActivity(Quiz.class).setup();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
    }
}
