// Stand-in for the app-updater library's Update: what the store lookup found. The app reads
// nothing from it.
package c.g.a.a;

public class Update {
}
