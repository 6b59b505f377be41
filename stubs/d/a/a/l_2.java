// Stand-in for the AdColony SDK: the interstitial listener.
package d.a.a;

public abstract class l_2 {
    /** An interstitial was filled. */
    public abstract void c(k_2 ad);

    /** The interstitial expired. */
    public void a(k_2 ad) {
    }

    /** The interstitial was closed. */
    public void b(k_2 ad) {
    }

    /** No fill for the zone. */
    public void a(m_2 zone) {
    }
}
