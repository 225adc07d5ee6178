// Stand-in for the app-updater library's listener that AppUpdaterUtils gives its lookup task
// (compiled name c.g.a.a.a_2): tells the checker's UpdateListener what the lookup found. The
// stand-in's store has nothing newer than the installed version, so there is never an update.
package c.g.a.a;

public class a_2 {
    public final b_2 checker;

    public a_2(b_2 checker) {
        this.checker = checker;
    }

    public void onSuccess(Update update) {
        checker.b.onSuccess(update, Boolean.FALSE);
    }
}
