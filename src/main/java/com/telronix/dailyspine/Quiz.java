/*
 * Runs a timed, fifty-question quiz that pays points through ad rewards, keeping progress in
 * PrefManager so it survives restarts. loadQuestions posts to the quiz endpoint, shows one random
 * question and stores its answer letter. An option handler then counts the attempt, scores it and
 * calls startCountdown. That either runs a five-second timer that loads the next question, or,
 * every fifth attempt, opens a level-up dialog whose ad leads back to loadQuestions. When the
 * count reaches fifty, loadQuestions shows the game-over dialog instead. Its ad resets the
 * counters, submits a reward after a delay and closes the activity.
 */
package com.telronix.dailyspine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.app.helper.AppConfig;
import com.app.helper.PrefManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view, dialog and ad object is created in onCreate, so no other method here may run before
 * it.
 */
public class Quiz extends AppCompatActivity {
    public TextView quizCounterText, pointsText, questionText, countdownText, optionATextView, optionBTextView, optionCTextView, optionDTextView;
    public ImageView levelArrow1, levelArrow2, levelArrow3, levelArrow4, levelArrow5, levelArrow6, levelArrow7, levelArrow8, levelArrow9, levelArrow10;
    public LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    /**
     * The three dialogs are built once in onCreate and reused; later code only rewires their
     * buttons and shows or hides them.
     */
    public Dialog levelUpDialog, gameOverDialog,adPromptDialog;
    public CircularProgressBar timerProgressBar;
    public PrefManager quizPrefs;
    public AdColonyInterstitialListener adColonyListener;
    public AppConfig config;
    public AdColonyInterstitial adColonyInterstitial;

    /**
     * Shown while a question is loading or an ad is pending; loadQuestions' success callback and
     * several timers dismiss it.
     */
    public ProgressDialog loadingDialog;
    /**
     * Shown while a reward is being submitted; it is dismissed by the fetchUserPoints response or
     * by a failed submitScore.
     */
    public ProgressDialog processingDialog;
    public StartAppAd startAppAd;
    /**
     * Filled asynchronously by the AppLovin preload in onCreate, so it stays null until that load
     * succeeds.
     */
    public AppLovinAd appLovinAd;
    /**
     * Set to true only when an AppLovin level-up ad is hidden, and never reset within this class.
     */
    public boolean adWatched = false;
    /**
     * Holds only the per-question countdown from startCountdown, so onDestroy can cancel it; the
     * other timers here are not stored.
     */
    public CountDownTimer countDownTimer;
    /**
     * Main-looper handler for the five-second network retries; onDestroy clears it so no retry
     * fires on a dead activity.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {

        // If AdColony has filled a request (see onResume), its ad is shown before the normal back
        // handling finishes the activity.
        if (adColonyInterstitial != null) {
            adColonyInterstitial.show();
        }
        super.onBackPressed();
    }

    /**
     * Static entry point used by the inner callbacks and timers to trigger a fresh question load.
     */
    public static void reloadQuestions(Quiz quiz) {
        quiz.loadQuestions();
    }

    /**
     * Answers true while a network is connected or still connecting; a null active network
     * (airplane mode, no data) gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();
        quizPrefs = new PrefManager(Quiz.this);
        config = new AppConfig();
        optionATextView = findViewById(R.id.optionatx);
        optionBTextView = findViewById(R.id.optionbtx);
        optionCTextView = findViewById(R.id.optionctx);
        optionDTextView = findViewById(R.id.optiondtx);
        pointsText = findViewById(R.id.btvx);
        quizCounterText = findViewById(R.id.quizlenthtext);
        timerProgressBar = findViewById(R.id.circularProgressBar);
        timerProgressBar.setProgressMax(5f);
        questionText = findViewById(R.id.questionid);
        countdownText = findViewById(R.id.circletextic);

        levelArrow1 = findViewById(R.id.arra1);
        levelArrow2 = findViewById(R.id.arra2);
        levelArrow3 = findViewById(R.id.arra3);
        levelArrow4 = findViewById(R.id.arra4);
        levelArrow5 = findViewById(R.id.arra5);
        levelArrow6 = findViewById(R.id.arra6);
        levelArrow7 = findViewById(R.id.arra7);
        levelArrow8 = findViewById(R.id.arra8);
        levelArrow9 = findViewById(R.id.arra9);
        levelArrow10 = findViewById(R.id.arra10);

        optionALayout = findViewById(R.id.optional);
        optionBLayout = findViewById(R.id.optionbl);
        optionCLayout = findViewById(R.id.optioncl);
        optionDLayout = findViewById(R.id.optiondl);
        startAppAd = new StartAppAd(this);

        // Offline starts only show a toast: no question request is sent and the loading dialog
        // stays hidden, so the screen stays empty until the activity is reopened.
        boolean online = isOnline();
        if (online) {
            // The request runs asynchronously and Volley delivers its result on the main thread
            // after onCreate returns, so loadingDialog, created further down, exists before the
            // callback dismisses it.
            loadQuestions();
        } else {
            Toast.makeText(Quiz.this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }


        // Preloads one AppLovin interstitial into appLovinAd for the level-up and game-over
        // buttons; a failed load leaves the field null.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                appLovinAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
        // AdColony must be configured before onResume issues its first interstitial request with
        // the same zone id.
        AdColony.configure(this, config.adAppId, config.adZoneId);

        // Set listener to capture the interstitial.
        adColonyListener = new AdColonyInterstitialListener() {

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {

                adColonyInterstitial = ad;
            }
        };

        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (online) {
            loadingDialog.show();
        }

        processingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        processingDialog.setCancelable(false);
        processingDialog.setMessage("processing...");
        processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        levelUpDialog = new Dialog(Quiz.this);
        levelUpDialog.setContentView(R.layout.lavel_up);
        levelUpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        levelUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gameOverDialog = new Dialog(Quiz.this);
        gameOverDialog.setContentView(R.layout.game_over);
        gameOverDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        gameOverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        adPromptDialog = new Dialog(Quiz.this);
        adPromptDialog.setContentView(R.layout.ad_prompt);
        adPromptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        adPromptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must come after adPromptDialog is built, because a saved count of 25 opens that dialog
        // right away when the activity is reopened.
        updateLevelArrows();
    }

    @Override
    public void onResume() {
        // Request a new interstitial when none is loaded or the current one has expired
        if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
            AdColony.requestInterstitial(config.adZoneId, adColonyListener);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending onFinish from reloading questions and showing a dialog after
        // the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Maps the stored attempt count to one of ten arrows in five-attempt bands: arrow n is visible
     * for counts 5n-4 through 5n, and the first band also covers 0. For example, count 13 shows
     * only arrow 3 and count 50 only arrow 10. A count below 0 or above 50 matches no branch and
     * leaves the arrows as they were.
     */
    public void updateLevelArrows() {
        if (quizPrefs.getQuizCount() >= 0 && quizPrefs.getQuizCount() <= 5) {
            levelArrow1.setVisibility(View.VISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 6 && quizPrefs.getQuizCount() <= 10) {
            levelArrow2.setVisibility(View.VISIBLE);
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 11 && quizPrefs.getQuizCount() <= 15) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.VISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 16 && quizPrefs.getQuizCount() <= 20) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.VISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 21 && quizPrefs.getQuizCount() <= 25) {
            // At exactly 25 attempts a non-cancelable prompt offers an install ad. Since
            // startCountdown calls this method first and 25 is a multiple of five, the level-up
            // dialog opens on top of this prompt in the same step.
            if (quizPrefs.getQuizCount() == 25) {
                adPromptDialog.findViewById(R.id.adsshow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ad reward itself is handled in showStartAppInstallAd's display
                        // callback; the ten-second loading dialog only covers the wait for the ad
                        // to appear.
                        showStartAppInstallAd();
                        loadingDialog.show();
                        new CountDownTimer(10000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                            }
                        }.start();
                    }
                });
                adPromptDialog.setCancelable(false);
                adPromptDialog.show();
            }
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.VISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 26 && quizPrefs.getQuizCount() <= 30) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.VISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 31 && quizPrefs.getQuizCount() <= 35) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.VISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 36 && quizPrefs.getQuizCount() <= 40) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.VISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 41 && quizPrefs.getQuizCount() <= 45) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.VISIBLE);
            levelArrow10.setVisibility(View.INVISIBLE);
        } else if (quizPrefs.getQuizCount() >= 46 && quizPrefs.getQuizCount() <= 50) {
            levelArrow1.setVisibility(View.INVISIBLE);
            levelArrow2.setVisibility(View.INVISIBLE);
            levelArrow3.setVisibility(View.INVISIBLE);
            levelArrow4.setVisibility(View.INVISIBLE);
            levelArrow5.setVisibility(View.INVISIBLE);
            levelArrow6.setVisibility(View.INVISIBLE);
            levelArrow7.setVisibility(View.INVISIBLE);
            levelArrow8.setVisibility(View.INVISIBLE);
            levelArrow9.setVisibility(View.INVISIBLE);
            levelArrow10.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts catagory=ok to config.quizUrl. On success it refreshes the balance, shows the counter,
     * and either ends the game at fifty attempts or shows one random question. On a network error
     * it retries every five seconds until a response arrives or the activity is destroyed.
     */
    public final void loadQuestions() {

        StringRequest request = new StringRequest(Request.Method.POST, config.quizUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closes the loading dialog opened by onCreate or by the timer that led
                        // here; it closes on any response, even one that fails to parse.
                        loadingDialog.dismiss();
                        Log.v("tag", "responce" + response);
                        try {
                            // The balance refresh is its own request, so it runs even if the quiz
                            // JSON below fails to parse.
                            fetchUserPoints();

                            JSONObject obj = new JSONObject(response);
                            // A missing "catagory" key throws JSONException, which is only logged;
                            // the previous question and disabled options then stay on screen.
                            JSONArray array = obj.getJSONArray("catagory");


                            // The counter is the number of attempts made so far, e.g. after 7
                            // answers it reads "Quiz 7/50".
                            quizCounterText.setText("Quiz " + String.valueOf(quizPrefs.getQuizCount()) + "/50");

                            // Uses >= so a count that somehow passed 50 still ends the game and is
                            // reset to zero.
                            if (quizPrefs.getQuizCount() >= 50) {
                                showGameOver();
                                levelUpDialog.dismiss();
                                // Reset the quiz count
                                quizPrefs.addQuizCount(-quizPrefs.getQuizCount());
                                optionALayout.setClickable(false);
                                optionBLayout.setClickable(false);
                                optionCLayout.setClickable(false);
                                optionDLayout.setClickable(false);
                            } else {
                                // Re-enables the four options and restores their neutral
                                // backgrounds, undoing what the handler and highlightCorrectOption
                                // did to the previous question.
                                enableOptions();
                                // Draws array.length() random indices, and each one overwrites the
                                // one before, so only the last draw is shown; the loop amounts to
                                // a single random pick. An empty array skips the loop, so
                                // nextInt(0) is never reached and the old question stays.
                                for (int i = 0; i < array.length(); i++) {
                                    // Generate a random index within the range of array elements
                                    Random random = new Random();
                                    // Indices may repeat across loads, so the same question can
                                    // come up again.
                                    int randomIndex = random.nextInt(array.length());

                                    // Get the data object at the random index
                                    JSONObject dataObject = array.getJSONObject(randomIndex);

                                    // Set the question and options
                                    questionText.setText(dataObject.getString("quiz"));
                                    optionATextView.setText(dataObject.getString("optionA"));
                                    optionBTextView.setText(dataObject.getString("optionB"));
                                    optionCTextView.setText(dataObject.getString("optionC"));
                                    optionDTextView.setText(dataObject.getString("optionD"));
                                    // The option handlers compare getAnswer() with "a" to "d", so
                                    // Ans_No is expected to be one of those lowercase letters; any
                                    // other value makes every choice count as wrong.
                                    quizPrefs.getEditor().putString("anser", dataObject.getString("Ans_No")).commit();
                                    quizPrefs.getEditor().putString("description", dataObject.getString("Ans_Descrp")).commit();
                                }
                            }


                        } catch (JSONException e) {
                            // A malformed item (a missing optionX or Ans_No key) stops processing
                            // here, possibly after the question text was already replaced.
                            Log.v("tag", "e" + e);
                            e.printStackTrace();
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Try again after a pause
                        retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadQuestions(Quiz.this);
                            }
                        }, 5000);
                    }
                }
        ) {

            @Override

            public Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("catagory", "ok");
                return params;
            }


        };
        // A new request queue is built for each call rather than shared.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Paints the stored correct option green after a wrong choice, so both the chosen red option
     * and the right one are visible. An unknown answer letter paints nothing.
     */
    public void highlightCorrectOption() {
        if (quizPrefs.getAnswer().equals("a")) {
            optionALayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
        } else if (quizPrefs.getAnswer().equals("b")) {
            optionBLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
        } else if (quizPrefs.getAnswer().equals("c")) {
            optionCLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
        } else if (quizPrefs.getAnswer().equals("d")) {
            optionDLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
        }
    }

    /**
     * Shows the StartApp interstitial at each fifth-attempt level-up; only its display callback
     * does anything, dismissing the loading dialog.
     */
    public void showInterstitialAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {}

            @Override
            public void adDisplayed(Ad ad) {
                // This method is called when the interstitial ad is displayed
                loadingDialog.dismiss();
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                // This method is called when the interstitial ad is not displayed
            }

            @Override
            public void adClicked(Ad ad) {
                // This method is called when the interstitial ad is clicked
            }

        });
    }

    public void showSuccessToast(String suc) {
        Toasty.success(Quiz.this, "" + suc, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Click handler for option A. The other three handlers are identical apart from their letter.
     * Each counts the attempt before startCountdown so the arrows and the multiple-of-five check
     * see the new count. Options are disabled at once, so a second tap cannot count the same
     * question twice.
     */
    public void optional(View view) {
        quizPrefs.addQuizCount(1);
        startCountdown();
        disableOptions();
        if (quizPrefs.getAnswer().equals("a")) {
            // Scoring the answer is delegated to AppConfig; the right-answer tally read by
            // showGameOver is kept separately in preferences.
            AppConfig.onRightAnswer(Quiz.this);
            optionALayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
            showSuccessToast("Right Answe !");
            quizPrefs.addRightAnswers(1);
        } else {
            AppConfig.onWrongAnswer(Quiz.this);
            optionALayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_wrong));
            // The chosen option is painted red first, then the correct one green; if they were the
            // same, this branch would not be taken.
            highlightCorrectOption();
            showErrorToast("Wrong Answer !");
            quizPrefs.addWrongAnswers(1);
        }


    }

    /**
     * Option B variant of optional: it counts, disables the options and scores against the letter
     * "b".
     */
    public void optionbl(View view) {
        quizPrefs.addQuizCount(1);
        startCountdown();
        disableOptions();
        if (quizPrefs.getAnswer().equals("b")) {
            AppConfig.onRightAnswer(Quiz.this);
            optionBLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
            showSuccessToast("Right Answe !");
            quizPrefs.addRightAnswers(1);
        } else {
            AppConfig.onWrongAnswer(Quiz.this);
            optionBLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_wrong));
            highlightCorrectOption();
            showErrorToast("Wrong Answer !");
            quizPrefs.addWrongAnswers(1);

        }
    }

    /**
     * Option C variant of optional, scoring against the letter "c".
     */
    public void optioncl(View view) {
        quizPrefs.addQuizCount(1);
        startCountdown();
        disableOptions();
        if (quizPrefs.getAnswer().equals("c")) {
            AppConfig.onRightAnswer(Quiz.this);
            optionCLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
            showSuccessToast("Right Answe !");
            quizPrefs.addRightAnswers(1);
        } else {
            AppConfig.onWrongAnswer(Quiz.this);
            optionCLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_wrong));
            highlightCorrectOption();
            showErrorToast("Wrong Answer !");
            quizPrefs.addWrongAnswers(1);

        }


    }

    /**
     * Option D variant of optional, scoring against the letter "d".
     */
    public void optiondl(View view) {
        quizPrefs.addQuizCount(1);
        startCountdown();
        disableOptions();
        if (quizPrefs.getAnswer().equals("d")) {
            AppConfig.onRightAnswer(Quiz.this);
            optionDLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_green));
            showSuccessToast("Right Answe !");
            quizPrefs.addRightAnswers(1);
        } else {
            AppConfig.onWrongAnswer(Quiz.this);
            optionDLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_wrong));
            highlightCorrectOption();
            showErrorToast("Wrong Answer !");
            quizPrefs.addWrongAnswers(1);

        }


    }

    /**
     * Decides what follows an answer, using the count the handler has just raised. Counts 5, 10,
     * ... 50 go to the level-up path, which waits for the user's ad tap. Any other count, e.g. 7,
     * starts a five-second countdown that loads the next question by itself.
     */
    public void startCountdown() {
        updateLevelArrows();

        // The > 0 guard leaves out zero, which would otherwise pass the modulo check.
        if (quizPrefs.getQuizCount() > 0 && quizPrefs.getQuizCount() % 5 == 0) {
            // Show interstitial ad every 5 quizzes
            showInterstitialAd();

            // The listener is replaced on each level-up, so a tap runs only the latest one. The
            // next question comes from showAppLovinAd's adHidden callback, not from this handler.
            levelUpDialog.findViewById(R.id.adsshow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showAppLovinAd();
                    loadingDialog.show();
                    // After five seconds the loading dialog closes and the balance is refreshed,
                    // whether or not the ad was watched.
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            loadingDialog.dismiss();
                            fetchUserPoints();
                        }
                    }.start();
                }
            });
            // Not cancelable, so the only way forward is the ad button; the dialog closes in
            // showAppLovinAd's adHidden or when loadQuestions reaches fifty.
            levelUpDialog.setCancelable(false);
            levelUpDialog.show();
        } else {
            // Stored in the field so onDestroy can cancel it. The progress bar max was set to 5 in
            // onCreate, so the ring empties along with the seconds shown.
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining milliseconds, e.g. 4999 ms shows 4.
                    // The first tick comes just after start, so the text runs 4, 3, 2, 1 rather
                    // than starting at 5.
                    countdownText.setText("" + millisUntilFinished / 1000);
                    timerProgressBar.setProgress(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {

                    // The loading dialog opened here is closed by loadQuestions' response; a
                    // failed request keeps it open through the retries.
                    reloadQuestions(Quiz.this);
                    loadingDialog.show();

                }
            }.start();
        }
    }

    /**
     * Shows the preloaded AppLovin interstitial and attaches the listener after showAndRender. The
     * returned flag is read before this ad's adHidden can run, so it reflects earlier ads only.
     */
    public boolean showAppLovinAd() {

        final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        adDialog.showAndRender(appLovinAd);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // This method is called when the interstitial ad is hidden
                loadingDialog.dismiss();
                // Hiding the ad is what moves the quiz on: it closes the level-up dialog and, a
                // second later, loads the next question.
                adWatched = true;
                levelUpDialog.dismiss();
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        reloadQuestions(Quiz.this);
                        loadingDialog.show();

                    }
                }.start();
            }
        });
        return adWatched;
    }

    /**
     * Posts the stored email and password to config.pointsUrl and shows the returned balance. A
     * server-side error shows its message; a network failure retries every five seconds until
     * onDestroy clears the handler.
     */
    public void fetchUserPoints() {

        StringRequest request = new StringRequest(Request.Method.POST, config.pointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Also closes the processing dialog left open by the reward flows,
                            // since submitScore's success path ends here.
                            processingDialog.dismiss();
                            JSONObject obj = new JSONObject(response);


                            if (!obj.getBoolean("error")) {
                                // The balance is shown as the "poin" string prefixed with the
                                // currency sign, without any parsing.
                                pointsText.setText("৳  " + obj.getString("poin"));
                            } else {
                                Toast.makeText(Quiz.this, "" + obj.getString("message"), Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Try again after a pause
                        retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchUserPoints();
                            }
                        }, 5000);
                    }
                }
        ) {

            @Override

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", quizPrefs.getEmail());
                params.put("password", quizPrefs.getPassword());
                return params;
            }


        };

        Volley.newRequestQueue(Quiz.this).add(request);

    }

    /**
     * Stops further taps on the four options until enableOptions runs in the next successful load.
     */
    public void disableOptions() {
        optionALayout.setClickable(false);
        optionBLayout.setClickable(false);
        optionCLayout.setClickable(false);
        optionDLayout.setClickable(false);
    }

    /**
     * Resets every option to the neutral background, removing the green and red marks from the
     * previous question.
     */
    public void enableOptions() {
        optionALayout.setClickable(true);
        optionBLayout.setClickable(true);
        optionCLayout.setClickable(true);
        optionDLayout.setClickable(true);
        optionALayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_right));
        optionBLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_right));
        optionCLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_right));
        optionDLayout.setBackgroundDrawable(ContextCompat.getDrawable(Quiz.this, R.drawable.option_button_back_right));
    }

    /**
     * Fills the non-cancelable end-of-game dialog with the tallies read straight from the
     * "rightanswer" and "wronganswer" preference keys (0 if absent). Its collect button leads to
     * showCollectAd, which resets those tallies.
     */
    public void showGameOver() {

        TextView rightAnswerTextView = gameOverDialog.findViewById(R.id.rightanswer);
        TextView wrongAnswerTextView = gameOverDialog.findViewById(R.id.wronganswer);

        // Display right and wrong answer count
        int rightAnswerCount = quizPrefs.getPreferences().getInt("rightanswer", 0);
        int wrongAnswerCount = quizPrefs.getPreferences().getInt("wronganswer", 0);
        rightAnswerTextView.setText(String.valueOf(rightAnswerCount));
        wrongAnswerTextView.setText(String.valueOf(wrongAnswerCount));

        // Set OnClickListener for the collect button
        gameOverDialog.findViewById(R.id.collect5tk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ten-second loading dialog covers the wait for the ad; the reset and reward
                // happen in showCollectAd's adDisplayed callback.
                showCollectAd();
                loadingDialog.show();
                new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();

                    }
                }.start();

            }
        });

        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

            }
        }.start();
        gameOverDialog.setCancelable(false);

        gameOverDialog.show();
    }



    /**
     * Shows the StartApp ad offered at attempt 25. Once it is displayed, the prompt closes, the
     * processing dialog opens and a 3-point "install3" reward is submitted 100 seconds later.
     */
    public void showStartAppInstallAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(Ad ad) {
                adPromptDialog.dismiss();
                processingDialog.show();
                // The reward is sent only when this 100-second timer finishes, and the timer is
                // not stored, so onDestroy does not cancel it.
                new CountDownTimer(100000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {

                        submitScoreFor(Quiz.this, "3", "install3");

                    }
                }.start();
                Toast.makeText(getApplicationContext(), "3 টাকা পেতে এই এপ্সটি ইনিস্টাল করুন ।", Toast.LENGTH_LONG).show();
            }

            @Override
            public void adHidden(Ad ad) {
                // This method is called when the interstitial ad is hidden
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                // This method is called when the interstitial ad is not displayed
            }

            @Override
            public void adClicked(Ad ad) {
                // This method is called when the interstitial ad is clicked
            }
        });


    }

    /**
     * Game-over reward ad using the preloaded AppLovin interstitial. Showing it resets all
     * counters, submits 5 points via "install5" after 100 seconds, and closes the activity five
     * seconds after that.
     */
    public void showCollectAd() {
        final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(Quiz.this), Quiz.this);


        adDialog.showAndRender(appLovinAd);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Toast.makeText(getApplicationContext(), "৫ টাকা পেতে এই এপ্সটি ইনিস্টাল করুন ।", Toast.LENGTH_LONG).show();
                gameOverDialog.dismiss();
                processingDialog.show();

                // Each tally is zeroed by adding its own negative, the same delta pattern used for
                // the quiz count; this happens as soon as the ad is shown, before any reward is
                // sent.
                quizPrefs.addRightAnswers(-quizPrefs.getPreferences().getInt("rightanswer", 0));
                quizPrefs.addWrongAnswers(-quizPrefs.getPreferences().getInt("wronganswer", 0));
                quizPrefs.addQuizCount(- quizPrefs.getQuizCount());
                new CountDownTimer(100000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The reward request runs asynchronously, so the five-second delay before
                        // finish() gives its response a chance to refresh the balance while the
                        // activity is still alive.
                        submitScoreFor(Quiz.this, "5", "install5");
                        new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {

                                finish();

                            }
                        }.start();
                    }
                }.start();

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // This method is called when the interstitial ad is hidden
            }
        });

    }

    /**
     * Static entry point for the reward timers, forwarding to submitScore.
     */
    public static void submitScoreFor(Quiz quiz, String point, String way) {
        quiz.submitScore(point, way);
    }

    /**
     * Posts a reward to config.addPointsUrl together with the user's email, password and stored
     * location. The point and way strings come from the ad flows, e.g. "5" and "install5". A
     * response with error false triggers fetchUserPoints, which then closes the processing dialog.
     */
    public final void submitScore(String point, String way) {

        StringRequest request = new StringRequest(Request.Method.POST, config.addPointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Closes the loading dialog here; the processing dialog opened by the
                            // ad flows is left to fetchUserPoints.
                            loadingDialog.dismiss();
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                fetchUserPoints();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the other requests, a failed submission is not retried: the
                        // processing dialog closes and an error toast is shown.
                        processingDialog.dismiss();
                        showErrorToast("Points not added !");
                    }
                }
        ) {

            @Override

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", quizPrefs.getEmail());
                params.put("points", point);
                params.put("way", way);
                // The server field name "locationa" is sent exactly as written.
                params.put("locationa", quizPrefs.getLocation());
                params.put("password", quizPrefs.getPassword());
                return params;
            }


        };

        Volley.newRequestQueue(Quiz.this).add(request);

    }

    /**
     * Long red toast with an icon, for wrong answers and failed submissions; the "" + prefix turns
     * a null message into the text "null" rather than throwing.
     */
    public void showErrorToast(String err) {
        Toasty.error(Quiz.this, "" + err, Toast.LENGTH_LONG, true).show();
    }

}
