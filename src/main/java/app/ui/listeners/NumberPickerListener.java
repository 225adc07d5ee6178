package app.ui.listeners;

import com.app.musicplayer.Activity.LanguageSelect_Activity;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Keeps the language activity. No callback body is declared in this class.
 */
public class NumberPickerListener implements NumberPicker.e_2 {

    public final LanguageSelect_Activity activity;

    public NumberPickerListener(LanguageSelect_Activity activity) {
        this.activity = activity;
    }

}
