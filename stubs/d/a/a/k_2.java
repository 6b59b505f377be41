// Stand-in for the AdColony SDK: an interstitial, which expires once shown.
package d.a.a;

public class k_2 {
    private boolean expired;

    /** Shows the interstitial. */
    public void c() {
        expired = true;
    }

    /** Whether the interstitial has expired. */
    public boolean b() {
        return expired;
    }
}
