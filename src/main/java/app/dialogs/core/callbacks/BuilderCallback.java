package app.dialogs.core.callbacks;

import c.b.b.g_2;

public interface BuilderCallback {

    /**
     * There is one abstract method, so a lambda or method reference can implement it.
     */
    void apply(g_2 dialog);
}
