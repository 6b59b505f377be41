// Stand-in for the AdColony SDK: an ad zone.
package d.a.a;

public class m_2 {
}
