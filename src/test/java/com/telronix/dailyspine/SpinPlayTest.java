/*
 * Drives the spin screen against the HTTP backend: spins, claims, closing a round, the free-spins
 * offer, daily bonuses, the rating and share intents, leaving, and the location notice. Tests seed
 * spin counters through preferences, tap widgets or dialog buttons, advance the looper's fake
 * clock to fire the screen's timers, then read the text views and the balance the backend returns.
 */
package com.telronix.dailyspine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SpinPlayTest extends BackendTest {

    private Spin_play open() throws InterruptedException {
        Spin_play spin = Robolectric.buildActivity(Spin_play.class).setup().get();
        // The screen counts as open once its loading dialog has closed.
        waitFor(() -> !spin.loadingDialog.isShowing());
        return spin;
    }

    private static void tap(Spin_play spin, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches visible text as a case-insensitive substring and clicks the first match; with no
        // match, get(0) throws.
        spin.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Dialog spinTheWheel(Spin_play spin) {
        spin.spinButton.performClick();
        // Four fake seconds let the spin finish so that its dialog is the latest one created.
        advance(4);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensWithCoinsBonusesAndSpins() throws Exception {
        Spin_play spin = open();
        assertEquals("0", spin.coinText.getText().toString());
        assertEquals(View.VISIBLE, spin.bonus1Layout.getVisibility());
        assertEquals(View.GONE, spin.bonus2Layout.getVisibility());
        assertEquals(" Play Spin ", spin.spinButton.getText().toString());
        assertEquals("0", spin.spinsAvailableText.getText().toString());
        // The 0/10 reads spinscompleted against maxSpins.
        assertEquals("0/10", spin.spinsCompleteText.getText().toString());
        // Home-as-up is on, so the up item used in the leaving test exists.
        assertTrue((spin.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void aWinIsClaimedCountedAndPaidAfter20Seconds() throws Exception {
        // Three spins are stored; one spin takes them to 2 and completes 1 of 10.
        prefs().edit().putInt("spinsavailable", 3).commit();
        Spin_play spin = open();
        spinTheWheel(spin).findViewById(R.id.doubleid).performClick();
        assertEquals("2", spin.spinsAvailableText.getText().toString());
        assertEquals("1/10", spin.spinsCompleteText.getText().toString());
        // The claim also writes B over save_math_quiz, whose default is A.
        assertEquals("B", prefs().getString("save_math_quiz", ""));
        assertFalse(spin.spinButton.isClickable());
        // The button stays blocked until a 20-second countdown ends and the 0.001 win has posted.
        advance(20);
        waitFor(() -> spin.coinText.getText().toString().equals("0.001"));
        assertTrue(spin.spinButton.isClickable());
    }

    @Test
    public void theLastSpinOfARoundClosesItOnTheBackend() throws Exception {
        // With 9 of 10 done this spin ends the round: the count wraps to 0/10 and the backend's
        // 24-hour wait begins, shown on the button and in a timer dialog.
        prefs().edit().putInt("spinsavailable", 1).putInt("spinscompleted", 9).commit();
        Spin_play spin = open();
        spinTheWheel(spin).findViewById(R.id.doubleid).performClick();
        assertEquals("0/10", spin.spinsCompleteText.getText().toString());
        waitFor(() -> spin.spinButton.getText().toString().endsWith(" Left"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // The wait was just set, so it reads 23:59 plus some seconds in HH:MM:SS form.
        assertTrue(text(waiting, R.id.timer).matches("23:59:\\d\\d Left"));
    }

    @Test
    public void withNoSpinsLeftTheFreeSpinsDialogGrants10AfterTheAd() throws Exception {
        prefs().edit().putString("free_spin_notice", "Watch an ad for 10 spins").commit();
        Spin_play spin = open();
        // With 0 spins available, spinning brings the free-spins offer, whose text comes from the
        // free_spin_notice preference.
        Dialog offer = spinTheWheel(spin);
        assertEquals("Watch an ad for 10 spins", text(offer, R.id.freespintext));
        offer.findViewById(R.id.closeid).performClick();
        assertFalse(offer.isShowing());
        // Closing the offer leaves the button unclickable.
        assertFalse(spin.spinButton.isClickable());

        spinTheWheel(spin).findViewById(R.id.doubleid).performClick();
        // Accepting shows Loading.. while the ad runs; after 60 fake seconds the 10 spins are
        // granted, shown with a leading space, and the button is clickable again.
        assertEquals("Loading..", spin.spinButton.getText().toString());
        advance(60);
        assertEquals(" 10", spin.spinsAvailableText.getText().toString());
        assertTrue(spin.spinButton.isClickable());
    }

    @Test
    public void bothBonusesAreMarkedOnTheBackendAndPay100Each() throws Exception {
        Spin_play spin = open();
        spin.bonus1Layout.performClick();
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertEquals("Collect Your Bonus", text(bonus, R.id.titileid));
        assertEquals("00", text(bonus, R.id.freespintext));
        bonus.findViewById(R.id.doubleid).performClick();
        assertEquals(View.GONE, spin.bonus1Layout.getVisibility());
        // Bonus 2 appears only after the backend has recorded bonus 1.
        waitFor(() -> spin.bonus2Layout.getVisibility() == View.VISIBLE);

        spin.bonus2Layout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doubleid).performClick();
        assertEquals(View.GONE, spin.bonus2Layout.getVisibility());
        // After the timers and posts, 100 per bonus gives 200, and both layouts stay hidden.
        advance(120);
        waitFor(() -> spin.coinText.getText().toString().equals("200"));
        assertEquals(View.GONE, spin.bonus1Layout.getVisibility());
        assertEquals(View.GONE, spin.bonus2Layout.getVisibility());
    }

    @Test
    public void withoutTheBackendAClaimSaysItFailedAndTheLoadingEnds() throws Exception {
        Spin_play spin = open();
        // With the server stopped, the claim post fails; a screen opened afterwards must show the
        // connection message.
        backend.stop();
        spin.bonus1Layout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doubleid).performClick();
        waitFor(() -> "Points not added !".equals(ShadowToast.getTextOfLatestToast()));

        open();
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHighRatingOpensTheStorePageAndALowOneTheForm() throws Exception {
        Spin_play spin = open();
        tap(spin, "Rate");
        RatingDialog high = (RatingDialog) ShadowDialog.getLatestDialog();
        // Five stars must start a VIEW intent for the store page; one star starts nothing and
        // shows the feedback form instead.
        high.getRatingBarView().setRating(5);
        Intent store = shadowOf(spin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.telronix.dailyspine", store.getDataString());

        tap(spin, "Rate");
        RatingDialog low = (RatingDialog) ShadowDialog.getLatestDialog();
        low.getRatingBarView().setRating(1);
        assertNull(shadowOf(spin).getNextStartedActivity());
        assertEquals(View.VISIBLE, low.getFormTitleTextView().getVisibility());
    }

    @Test
    public void shareOpensTheChooserWithTheStoreLink() throws Exception {
        Spin_play spin = open();
        tap(spin, "Share");
        Intent chooser = shadowOf(spin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download this APP From : http://play.google.com/store/apps/details?id=com.telronix.dailyspine",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upOrBackLeavesAndStopsTheCountdown() throws Exception {
        Spin_play spin = open();
        spinTheWheel(spin).findViewById(R.id.doubleid).performClick();
        shadowOf(spin).clickMenuItem(android.R.id.home);
        assertTrue(spin.isFinishing());
        // The free-spins offer was accepted with no spins stored, so leaving must cancel its
        // countdown: 60 seconds later spinsavailable is still 0.
        assertNull(spin.countDownTimer);
        advance(60);
        assertEquals(0, prefs().getInt("spinsavailable", 0));

        Spin_play again = open();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRefusedLoginShowsNoCoinsAndBangladeshGetsTheNoticeThatCloses() throws Exception {
        // A wrong password makes the user reply an error, so no balance or bonus shows.
        prefs().edit().putString("password", "wrong").commit();
        Spin_play refused = open();
        assertEquals("", refused.coinText.getText().toString());
        assertEquals(View.GONE, refused.bonus1Layout.getVisibility());

        // For location Bangladesh an alert shows, and its positive button must finish the screen.
        prefs().edit().putString("location", "Bangladesh").commit();
        Spin_play spin = Robolectric.buildActivity(Spin_play.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(spin.getMainLooper()).idle();
        assertTrue(spin.isFinishing());
    }
}
