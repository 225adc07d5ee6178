// Stand-in for the app-updater library's UpdateFrom: where the latest version is looked up.
package c.g.a.a;

public enum UpdateFrom {
    GOOGLE_PLAY
}
