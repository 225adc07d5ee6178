/*
 * Enumerates two values, LIGHT and DARK, with no fields or methods.
 */
package app.dialogs.core;

public enum ThemeMode {
    LIGHT,
    DARK
}
