// Stand-in for the toast library the quiz calls (not served by any registry here): plain toasts.
package h.a.a;

import android.content.Context;
import android.widget.Toast;

public class e_2 {
    /** A success toast. */
    public static Toast b(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    /** An error toast. */
    public static Toast a(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
