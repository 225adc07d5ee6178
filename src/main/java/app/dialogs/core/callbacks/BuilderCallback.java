/*
 * Single-method callback that receives a MaterialDialog to act on.
 */
package app.dialogs.core.callbacks;

import com.afollestad.materialdialogs.MaterialDialog;

public interface BuilderCallback {

    void apply(MaterialDialog dialog);
}
