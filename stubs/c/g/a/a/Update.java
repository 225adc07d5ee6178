// Stand-in for the app-updater library's Update: the latest version the store lookup found.
package c.g.a.a;

public class Update {
    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
