// Stand-in for the Toasty library the quiz calls (not served by any registry here): plain toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    /** A success toast. */
    public static Toast success(Context context, CharSequence text, int duration, boolean withIcon) {
        // withIcon is ignored here, unlike Toasty.
        return Toast.makeText(context, text, duration);
    }

    /** An error toast. */
    public static Toast error(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
