package app.ui.listeners;

import com.app.musicplayer.Activity.LanguageSelect_Activity;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Keeps the language activity. The picked value itself is read when the button is tapped.
 */
public class NumberPickerListener implements NumberPicker.OnValueChangeListener {

    public final LanguageSelect_Activity activity;

    public NumberPickerListener(LanguageSelect_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Nothing to do here: LanguageSelectClickListener reads the picker's value on the tap.
    }
}
