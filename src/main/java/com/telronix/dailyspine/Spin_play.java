/*
 * Runs a spin-the-wheel screen that pays out points through a server and shows interstitial ads
 * from three networks between actions. onCreate loads the user's server state with loadUserData,
 * wires up the wheel button, and prepares StartApp, AdColony and AppLovin ads. A spin animates the
 * wheel, and when it stops showWinDialog lets the user claim; claiming updates the spin counters
 * held in SessionManager, rotates to the next ad network and starts a cooldown timer whose end
 * calls claimPoints. claimPoints and loadUserData both post form parameters with Volley, and a
 * successful claim calls loadUserData again so the coin total, bonus rows and spin button follow
 * the server's answer. The single countDownTimer field holds whichever timer was started last, and
 * leaving through back or home cancels it, so a claim or grant waiting on that timer is then never
 * made.
 */
package com.telronix.dailyspine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import data.helper.app.AppConfig;
import data.helper.app.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by the many anonymous listeners below; Volley responses,
 * animation callbacks, timers and dialog clicks all reach them on the main thread.
 */
public class Spin_play extends AppCompatActivity {

    public ImageView wheelImage;
    public Random random;
    public Button spinButton;
    /**
     * Absolute end angle of the last spin in degrees: 0 before the first spin, and between 720 and
     * 4319 after any spin.
     */
    public int currentRotation = 0;
    /**
     * Start angle of the current spin. It is the last end angle reduced modulo 360, so the new
     * animation begins where the wheel visibly rests.
     */
    public int previousRotation = 0;
    public TextView coinText, spinsAvailableText, spinsCompleteText;
    public AppConfig config;
    public SessionManager session;
    public StartAppAd startAppAd;
    /**
     * Filled asynchronously by adColonyListener and null until the first request is filled;
     * showInterstitialAd uses that null check to choose between AdColony and the StartApp
     * fallback.
     */
    public AdColonyInterstitial adColonyInterstitial;
    /**
     * Preloaded AppLovin ad, set by the load callback in onCreate and null until that callback
     * arrives.
     */
    public AppLovinAd interstitialAd;
    public AdColonyAdOptions adColonyAdOptions;
    public AdColonyInterstitialListener adColonyListener;
    public RelativeLayout bonus1Layout, bonus2Layout;
    public Toolbar toolbar;
    /**
     * Shown during onCreate and dismissed by the first server response, a failed user-data fetch,
     * a displayed StartApp ad or the back key.
     */
    public ProgressDialog loadingDialog;

    /**
     * Holds only the most recently started timer. Starting another timer replaces this reference,
     * and back or home cancels only the timer stored here.
     */
    public CountDownTimer countDownTimer;

    /**
     * Posts a claim of points labelled by way. points is sent as text exactly as passed, whether a
     * literal or the stored win rate. The call returns at once, so callers carry on before the
     * server answers.
     */
    public final void claimPoints(final String points, final String way) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed body still releases the loading
                    // dialog.
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an explicit false error flag triggers a refresh; a missing flag throws
                    // a JSONException, which is only logged.
                    if (!jsonObject.getBoolean("error")) {
                        // Re-reads the user record so the coin total, the bonus rows and the spin
                        // button follow the server after the claim.
                        loadUserData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No local state is rolled back here, so spin counters that the caller already
                // changed keep their new values.
                Toast.makeText(Spin_play.this, "Points not added !", Toast.LENGTH_LONG).show();
            }
        };


        // Volley calls getParams when it builds the POST body, so the session values are read at
        // send time, not when claimPoints is called.
        StringRequest request = new StringRequest(Request.Method.POST, config.claimPointsUrl, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("points", points);
                params.put("way", way);
                params.put("locationa", session.getLocation());
                params.put("FCM_APP_ID", config.fcmAppId);
                params.put("password", session.getPassword());


                return params;
            }
        };

        // A new request queue is created on every call instead of being shared with loadUserData.
        RequestQueue requestQueue = Volley.newRequestQueue(Spin_play.this);

        // 50,000 ms initial timeout. DefaultRetryPolicy retries up to its default count and grows
        // the timeout by its default backoff multiplier on each attempt.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);

        requestQueue.add(request);
    }


    /**
     * Order matters here: the views and the session must exist before loadUserData, whose
     * callbacks write to coinText, the bonus layouts and spinButton, and the loading dialog must
     * be built before any response can dismiss it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView and before the SDK is initialised, so no StartApp splash
        // covers this screen.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_spin_play);
        config = new AppConfig();
        session = new SessionManager(this);




        // The StartApp app id is read from preferences; if nothing has been stored under that key,
        // the default literal is passed instead.
        StartAppSDK.init(this, session.getPreferences().getString("save_starapps", "00"), true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the screen and cancels
        // the timer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        // Not cancelable, so it stays until code dismisses it; onBackPressed dismisses it
        // explicitly for that reason.
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();


        coinText = findViewById(R.id.cointxvid);
        spinsAvailableText = findViewById(R.id.spiinavailableid);
        spinsCompleteText = findViewById(R.id.spincompleteid);
        spinButton = findViewById(R.id.playbtnid);
        wheelImage = findViewById(R.id.wheeel);

        bonus1Layout = findViewById(R.id.bonus1);
        bonus2Layout = findViewById(R.id.bonus2);


        // Started only after every view field is assigned, because its response handler writes to
        // them.
        loadUserData();

        // Preloads one AppLovin interstitial for showAppLovinInterstitial; a failed load leaves
        // interstitialAd null.
        AppLovinSdk.getInstance(this).getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        interstitialAd = appLovinAd;
                    }

                    @Override
                    public void failedToReceiveAd(int i) {

                    }
                });




       // Both counters come from the local session, not from the server response.
       spinsAvailableText.setText(String.valueOf(session.getSpinsAvailable()));


       // Shown as completed/max, for example 3/10 when three spins of a round are done and
       // maxSpins is 10.
       spinsCompleteText.setText(String.valueOf(session.getSpinsCompleted()) + "/" + config.maxSpins);


        // A session location equal to this exact string gets a notice that cannot be cancelled,
        // and its Ok button finishes the screen. The setup below still runs while the notice is
        // shown.
        if (session.getLocation().equals("Bangladesh")) {
            // Initialize an AlertDialog.Builder instance
            AlertDialog.Builder builder = new AlertDialog.Builder(Spin_play.this);

            // Set an icon for AlertDialog
            builder.setIcon(R.drawable.bell_ic);

            // Set the dialog message text
            builder.setMessage("This Offer not available on your country .");

            builder.setTitle(" Notice !");


            // Set cancelable false for dialog
            builder.setCancelable(false);


            // Set a positive button and its click listener on alert dialog
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Close this screen
                    dialog.dismiss();
                    // Finishing is the only way out of this dialog, since it cannot be cancelled.
                    Spin_play.this.finish();

                }
            });


            // Display the alert dialog on interface
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);


        }


        random = new Random();

        // The click only drives the animation. The landing angle never picks a prize, because
        // onAnimationEnd always opens showWinDialog.
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the local counter; with zero or fewer spins left, the free-spin offer
                // appears instead of a spin.
                if (session.getSpinsAvailable() > 0) {
                    previousRotation = currentRotation % 360; // Normalize the previous rotation to [0, 360)
                    // Yields 720 to 4319 degrees. Example: a last end angle of 1000 gives a start
                    // of 280; a draw of 500 then ends at 1220, so the wheel turns 940 degrees.
                    currentRotation = 720 + random.nextInt(3600); // Add a multiple of 360 and a random value from 0 to 3599
                    // Generate a random angle
                    RotateAnimation rotate = new RotateAnimation(
                            previousRotation, currentRotation,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    rotate.setDuration(3600); // Set duration for the animation
                    // Needed so the wheel rests at currentRotation; the next spin starts from that
                    // angle modulo 360, which matches what is on screen.
                    rotate.setFillAfter(true); // Keeps the animation result
                    rotate.setInterpolator(new DecelerateInterpolator()); // Animation interpolator
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {


                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Runs once per spin after the 3.6 s deceleration. The counters do not
                            // change here; they change only when the user claims in the win
                            // dialog.
                            showWinDialog();

                        }

                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    wheelImage.startAnimation(rotate);
                }else {
                    // Shows the dialog that offers extra spins after an ad and a one-minute wait.
                    showNoSpinsDialog();
                }




            }
        });





        // Loads a StartApp ad and shows one as soon as the screen opens.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();




        // AdColony is configured here with ids taken from the session. onResume runs after
        // onCreate and requests an interstitial through adColonyListener, so both must already be
        // set.
        AdColony.configure(this, session.getPreferences().getString("save_adcolonyappsid", "00"), session.getAdColonyZoneId());
        adColonyListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                adColonyInterstitial = ad;
            }
        };

        // This second listener replaces the first one, and it is the listener that onResume and
        // showInterstitialAd pass to requestInterstitial.
        adColonyListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                adColonyInterstitial = ad;
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // An expiring ad triggers a fresh request through this same listener, so
                // adColonyInterstitial is filled again when the new ad arrives.
                AdColony.requestInterstitial(session.getAdColonyZoneId(), this);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
            }
        };

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled here; every other item goes to the superclass.
        int id = menuItem.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // finish only schedules the close, so cancelling the timer right after it still stops any
        // later onFinish.
        finish();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Requests a new AdColony interstitial whenever none is loaded or the loaded one has
        // expired, so returning to the screen refreshes it.
        if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
            AdColony.requestInterstitial(session.getAdColonyZoneId(), adColonyListener);
        }
        super.onResume();
    }


    /**
     * A public method that takes a View, the signature that a layout onClick attribute requires.
     */
    public void rating(View view) {
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(getDrawable(R.drawable.review_ic));
        // The library compares the chosen rating with this threshold of 3 to decide between the
        // store page and the feedback form; the form listener below does nothing with the
        // submitted text.
        builder.threshold(3);
        builder.title(getString(R.string.rate_dialog_title));
        builder.titleTextColor(R.color.black);

        builder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        builder.negativeButtonText(getString(R.string.rate_dialog_no));
        builder.positiveButtonTextColor(R.color.colorPrimaryDark);
        builder.negativeButtonTextColor(R.color.grey_500);

        builder.formTitle(getString(R.string.rate_dialog_suggest));
        builder.formHint(getString(R.string.rate_dialog_suggestion));
        builder.formSubmitText(getString(R.string.rate_dialog_submit));
        builder.formCancelText(getString(R.string.rate_form_cancel));

        // The store page is built from the running package name, so it follows the installed
        // application id.
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            public void onFormSubmitted(String message) {
            }
        });
        builder.build().show();
    }


    /**
     * Shows the AdColony ad once one has been filled and dismisses the loading dialog right after
     * the show call. Otherwise it requests another AdColony ad for next time and shows a StartApp
     * ad now.
     */
    public void showInterstitialAd() {
        if (adColonyInterstitial != null) {
            adColonyInterstitial.show();
            loadingDialog.dismiss();
        } else {
            // No AdColony ad loaded yet: request one and fall back to StartApp
            if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
                AdColony.requestInterstitial(session.getAdColonyZoneId(), adColonyListener);
            }
            showStartAppAd();


        }

    }

    /**
     * Shares a plain-text store link for this package through the system chooser, with the app
     * name as the subject.
     */
    public void sharea(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareBody = "Download this APP From : http://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName();
        String shareSub = getResources().getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intent, "Share Now"));
    }


    /**
     * Displays the ad stored by the preload in onCreate; if the dialog reports a failed load, the
     * listener below falls back to a StartApp ad.
     */
    public void showAppLovinInterstitial() {
        // Show the preloaded AppLovin interstitial ad
        AppLovinInterstitialAdDialog interstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitial.showAndRender(interstitialAd);
        interstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }

        });
        interstitial.setAdLoadListener(new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd appLovinAd) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Fall back to a StartApp ad
                startAppAd.loadAd();
                startAppAd.showAd();


            }
        });
    }

    /**
     * Fetches the user record and applies it to the screen: the coin total, which bonus row is
     * visible, and whether the spin button is enabled or a wait dialog appears.
     */
    public void loadUserData() {

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // A true error flag changes nothing on screen except that the loading dialog
                    // is gone.
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {

                        // Any missing key from here on throws JSONException, and every later
                        // update in this response is then skipped.
                        String points = jsonObject.getString("poin");
                        coinText.setText(points);

                        // bonus2 is only looked at when bonus1 is not claimable, so at most one
                        // bonus row shows: Claim and anything shows bonus1; other and Claim shows
                        // bonus2; other and other shows neither.
                        if (jsonObject.getString("quiz_addc").equals("Claim")) {
                            bonus1Layout.setVisibility(View.VISIBLE);
                        } else {
                            bonus1Layout.setVisibility(View.GONE);
                            if (jsonObject.getString("quiz_addc2").equals("Claim")) {
                                bonus2Layout.setVisibility(View.VISIBLE);
                            } else {
                                bonus2Layout.setVisibility(View.GONE);
                            }
                        }

                        // Claim enables spinning. Any other value is treated as the remaining wait
                        // and shown with Left, so a value of 05:00 reads 05:00 Left.
                        if (jsonObject.getString("last_sp_clm1").equals("Claim")) {
                            spinButton.setText(" Play Spin ");
                            spinButton.setClickable(true);
                        } else {
                            spinButton.setClickable(false);
                            spinButton.setText(jsonObject.getString("last_sp_clm1") + " Left");

                            // show Spin Wait Time
                            final Dialog dialogo = new Dialog(Spin_play.this);
                            dialogo.setContentView(R.layout.waiter_layout);
                            dialogo.getWindow().setGravity(Gravity.BOTTOM);
                            dialogo.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            dialogo.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                            TextView txt = dialogo.findViewById(R.id.timer);
                            txt.setText(jsonObject.getString("last_sp_clm1") + " Left");

                            dialogo.getWindow()
                                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            View close = dialogo.findViewById(R.id.closid);
                            close.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dialogo.dismiss();

                                }
                            });

                            dialogo.setCancelable(false);
                            dialogo.show();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the loading dialog so the screen can still be used offline; the views
                // keep their layout defaults.
                loadingDialog.dismiss();
                Toast.makeText(Spin_play.this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        };


        // Sends only the session email and password, read when Volley builds the body.
        StringRequest request = new StringRequest(Request.Method.POST, config.userDataUrl, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());


                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Spin_play.this);

        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);

        requestQueue.add(request);
    }



    // Method to show dialog if user has no spins available



    public void showNoSpinsDialog() {
        // Reuses the bonus1 layout. Its text is the stored free_spin_notice value, or the default
        // literal when none is stored.
        final Dialog dia = new Dialog(this);
        dia.setContentView(R.layout.bonus1);
        dia.getWindow().setGravity(Gravity.BOTTOM);
        dia.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dia.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        TextView textView = dia.findViewById(R.id.freespintext);
        String freeSpinNotice = session.getPreferences().getString("free_spin_notice", "00");
        textView.setText("" + freeSpinNotice);
        dia.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        // Claiming shows an ad, then keeps the button disabled for 60 s and adds 10 spins locally;
        // no server call is made for these spins.
        View claim = dia.findViewById(R.id.doubleid);
        claim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStartAppAd();
                dia.dismiss();
                spinButton.setClickable(false);
                spinButton.setText("Loading..");

                countDownTimer = new CountDownTimer(60000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        // Runs only if the timer is not cancelled first; back and home cancel it,
                        // and then the grant never happens.
                        session.addSpinsAvailable(10); // grant 10 spins

                        spinsAvailableText.setText(" " + String.valueOf(session.getSpinsAvailable()));

                        spinsCompleteText.setText(String.valueOf(session.getSpinsCompleted()) + "/" + config.maxSpins);


                        spinButton.setText("Play Spin");
                        spinButton.setClickable(true);

                    }
                }.start();

            }
        });

        // Closing without claiming also disables the spin button, and nothing in this path turns
        // it back on.
        View close = dia.findViewById(R.id.closeid);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinButton.setClickable(false);
                dia.dismiss();
            }
        });

        dia.setCancelable(false);
        dia.show();
    }








    /**
     * Ends a round once the completed count reaches maxSpins: it reports the round with way
     * spinplayc, passes the negated completed count to addSpinsCompleted, and redraws both
     * counters from the session.
     */
    public void closeRound() {
        claimPoints("00", "spinplayc");
        session.addSpinsCompleted(-session.getSpinsCompleted());
        spinsAvailableText.setText(String.valueOf(session.getSpinsAvailable()));
        spinsCompleteText.setText(String.valueOf(session.getSpinsCompleted()) + "/" + config.maxSpins);
    }


    /**
     * Loads and shows a StartApp interstitial. The listener dismisses the loading dialog once an
     * ad is displayed, and loads and shows again when one is not displayed.
     */
    public void showStartAppAd() {
        // Load StartApp interstitial ad
        startAppAd.loadAd(); // Load the StartApp ad
        startAppAd.showAd(); // Show the StartApp ad as an interstitial ad
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
            }

            @Override
            public void adDisplayed(Ad ad) {
                loadingDialog.dismiss();
            }

            @Override
            public void adClicked(Ad ad) {
            }

            // A failed display loads a fresh ad and shows it once more through the showAd call
            // that takes no listener.
            @Override
            public void adNotDisplayed(Ad ad) {

                // Retry when the ad fails to display
                startAppAd.loadAd();
                startAppAd.showAd();
            }
        });
    }

    /**
     * Opened when a spin animation ends. It shows an ad and a full-screen win dialog whose claim
     * button commits the spin.
     */
    public void showWinDialog() {

        showStartAppAd();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.win_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        View claim = dialog.findViewById(R.id.doubleid);
        claim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The spin is counted only on claim; closing the dialog uses no spin and adds no
                // completed count.
                session.addSpinsCompleted(1);
                session.addSpinsAvailable(-1);
                // Rotate through the ad networks on each win
                if (session.getMathQuiz().equals("A")) {
                    // Advances one step per claim through A, B, C, D and back to A: A and C show
                    // StartApp, B takes the AdColony path, and D shows AppLovin.
                    session.getPreferences().edit().putString("save_math_quiz", "B").apply();
                    showStartAppAd();
                } else if (session.getMathQuiz().equals("B")) {
                    session.getPreferences().edit().putString("save_math_quiz", "C").apply();
                    showInterstitialAd();

                } else if (session.getMathQuiz().equals("C")) {
                    session.getPreferences().edit().putString("save_math_quiz", "D").apply();
                    showStartAppAd();

                } else {
                    // Any value other than A, B or C lands here, so an unset or unexpected stored
                    // value restarts the cycle at A.
                    session.getPreferences().edit().putString("save_math_quiz", "A").apply();
                    showAppLovinInterstitial();



                }

                // Checked after the counters change: with maxSpins at 10, the tenth claim brings
                // the completed count to 10 and closes the round.
                if (session.getSpinsCompleted() >= config.maxSpins) {
                    closeRound();
                }



                // Redrawn after closeRound, so the display reflects a round that was just closed.
                spinsAvailableText.setText(String.valueOf(session.getSpinsAvailable()));
                spinsCompleteText.setText(String.valueOf(session.getSpinsCompleted()) +  "/" + config.maxSpins);








                spinButton.setClickable(false);

                // A 20 s cooldown: the button stays disabled and shows whole seconds left, and the
                // win is reported through claimPoints only when the timer finishes.
                countDownTimer = new CountDownTimer(20000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 4,600 ms left shows 4.
                        spinButton.setText("Remaining : " + millisUntilFinished / 1000); // Convert to seconds
                    }

                    public void onFinish() {
                        showStartAppAd();

                        spinButton.setClickable(true);
                        spinButton.setText("play Spin");

                        // The stored win rate is sent as the points value, or the fallback literal
                        // when none is stored. If leaving the screen cancels this timer, the claim
                        // is never made.
                        claimPoints(session.getPreferences().getString("save_spin_win_rate", "0.001"), "Spin_Play");

                    }
                }.start();

            }
        });

        View close = dialog.findViewById(R.id.closeid);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Opens the bonus dialog. Claiming hides the bonus1 row, shows an ad that tries AdColony
     * first, reports add_quizc at once, and 120 s later reports 100 points under add_quiz_bonmus.
     */
    public void bonus1(View view) {
        showStartAppAd();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bonus1);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = dialog.findViewById(R.id.freespintext);
        textView.setText(""+session.getBonusNotice());

        TextView title = dialog.findViewById(R.id.titileid);
        title.setText("Collect Your Bonus");
        Button claim = dialog.findViewById(R.id.doubleid);
        claim.setText("Get Bonus");
        claim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bonus1Layout.setVisibility(View.GONE);
                showInterstitialAd();
                claimPoints("00", "add_quizc");
                dialog.dismiss();


                // 120,000 ms with 1,000 ms ticks gives 120 empty ticks, then onFinish about two
                // minutes later unless back or home cancels it first.
                countDownTimer = new CountDownTimer(120000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        showStartAppAd();

                        claimPoints("100", "add_quiz_bonmus");


                    }
                }.start();
            }
        });

        View close = dialog.findViewById(R.id.closeid);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Same flow as bonus1 for the second row, but with the AppLovin ad and the add_quizc2 and
     * add_quiz_bonmus2 labels.
     */
    public void bonus2(View view) {
        showStartAppAd();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bonus1);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = dialog.findViewById(R.id.freespintext);
        textView.setText(""+session.getBonusNotice());

        TextView title = dialog.findViewById(R.id.titileid);
        title.setText("Collect Your Bonus");
        Button claim = dialog.findViewById(R.id.doubleid);
        claim.setText("Get Bonus");
        claim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bonus2Layout.setVisibility(View.GONE);
                showAppLovinInterstitial();
                claimPoints("00", "add_quizc2");
                dialog.dismiss();

                countDownTimer = new CountDownTimer(120000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        showStartAppAd();
                        claimPoints("100", "add_quiz_bonmus2");


                    }
                }.start();
            }
        });

        View close = dialog.findViewById(R.id.closeid);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Dismisses the loading dialog first, because it is not cancelable, then lets the activity
     * finish and cancels the stored timer so its pending claim or grant never runs.
     */
    @Override
    public void onBackPressed() {



        loadingDialog.dismiss();
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
