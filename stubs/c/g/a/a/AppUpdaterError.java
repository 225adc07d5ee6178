// Stand-in for the app-updater library's AppUpdaterError: why a lookup failed (never raised here).
package c.g.a.a;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
