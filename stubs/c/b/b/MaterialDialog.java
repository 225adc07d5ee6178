// Stand-in for the dialog library's MaterialDialog (compiled names c.b.b.g_2, builder g_2.a_2, callback
// g_2.i_2), which is not served here. A plain working dialog: title, content text, a negative and a
// positive button; a press calls that button's callback, then closes the dialog.
// Builder members keep the names the app's code sets: b_4 title, k content, m positive text,
// o negative text, z positive callback, A negative callback, a() builds and shows.
package c.b.b;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    /** Called when a button is pressed, with the dialog and which button it was. */
    public interface SingleButtonCallback {
        void a(MaterialDialog dialog, DialogAction which);
    }

    /** The text input of an input dialog; this stand-in makes none, so it stays null. */
    public EditText h;

    MaterialDialog(Builder builder) {
        super(builder.a);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.a;
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        if (builder.b_4 != null) {
            TextView title = new TextView(context);
            title.setText(builder.b_4);
            title.setTextSize(20);
            title.setPadding(0, 0, 0, pad / 2);
            root.addView(title);
        }
        if (builder.k != null) {
            TextView content = new TextView(context);
            content.setText(builder.k);
            content.setTextSize(16);
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad / 2, 0, 0);
        if (builder.o != null) {
            buttons.addView(button(builder.o, DialogAction.NEGATIVE, builder.A));
        }
        if (builder.m != null) {
            buttons.addView(button(builder.m, DialogAction.POSITIVE, builder.z));
        }
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(CharSequence text, final DialogAction action, final SingleButtonCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.a(MaterialDialog.this, action);
                }
                dismiss();
            }
        });
        return button;
    }

    public static class Builder {
        public final Context a;
        public CharSequence b_4;
        public CharSequence k;
        public CharSequence m;
        public CharSequence o;
        public SingleButtonCallback z;
        public SingleButtonCallback A;

        public Builder(Context context) {
            this.a = context;
        }

        /** Builds the dialog and shows it. */
        public MaterialDialog a() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
