// Stand-in for the dialog library's DialogAction (compiled name c.b.b.b_2): which button was pressed.
package c.b.b;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
