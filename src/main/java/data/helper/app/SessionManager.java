/*
 * Adds spin counters and saved server texts to the same preference file as PrefManager, and
 * changes counts with the same add-to-stored-value rule.
 */
package data.helper.app;

import android.content.Context;

import com.app.helper.PrefManager;

/** The spin screen's view of the logged-in user's preferences. */
public class SessionManager extends PrefManager {

    public SessionManager(Context context) {
        super(context);
    }

    public int getSpinsAvailable() {
        return getPreferences().getInt("spinsavailable", 0);
    }

    public void addSpinsAvailable(int count) {
        add("spinsavailable", count);
    }

    public int getSpinsCompleted() {
        return getPreferences().getInt("spinscompleted", 0);
    }

    public void addSpinsCompleted(int count) {
        add("spinscompleted", count);
    }

    /**
     * The defaults are A here and 00 for the zone id and bonus notice; the tests see
     * save_math_quiz become B after a claimed spin, and the 00 shown as the bonus dialog's text.
     */
    public String getMathQuiz() {
        return getPreferences().getString("save_math_quiz", "A");
    }

    public String getAdColonyZoneId() {
        return getPreferences().getString("save_adcolonyzoneid", "00");
    }

    public String getBonusNotice() {
        return getPreferences().getString("save_bonus_notice", "00");
    }
}
