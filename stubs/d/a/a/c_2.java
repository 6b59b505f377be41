// Stand-in for the AdColony SDK: ad options.
package d.a.a;

public class c_2 {
}
