/*
 * Passes the user and points URLs of com.app.helper.AppConfig on to the spin code, together with
 * the round size and an FCM id.
 */
package data.helper.app;

public class AppConfig {
    private final com.app.helper.AppConfig server = new com.app.helper.AppConfig();

    public String userDataUrl = server.pointsUrl;
    public String claimPointsUrl = server.addPointsUrl;
    public String fcmAppId = "YOUR_FCM_APP_ID";
    /** The spins in a round; one free-spins claim grants as many. */
    public int maxSpins = 10;
}
