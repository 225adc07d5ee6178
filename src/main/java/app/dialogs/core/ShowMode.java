/*
 * Enumerates three values, ALWAYS, ADAPTIVE and NEVER, with no further behavior.
 */
package app.dialogs.core;

public enum ShowMode {
    ALWAYS,
    ADAPTIVE,
    NEVER
}
