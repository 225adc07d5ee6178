/*
 * Gathers small static helpers: arithmetic on doubles and floats, string joins made with + or a
 * StringBuilder, and view calls that set a dialog window background, find a dialog view or inflate
 * a layout. No method keeps state; each result depends only on its arguments and the objects
 * passed in.
 */
package app.strings;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

public  class TextHelpers {

    /**
     * Example: (2, 3, 4, 1) gives 2 * 3 * 4 + 1 = 25.
     */
    public static double multiplyAdd(double factor1, double factor2, double factor3, double addend) {
        return (factor1 * factor2 * factor3) + addend;
    }

    /**
     * offset is subtracted before scaling: (5, 1, 2, 10) gives (5 - 1) * 2 + 10 = 18.
     */
    public static float mapRange(float value, float offset, float scale, float addend) {
        return (value - offset) * scale + addend;
    }

    /**
     * The empty string forces string concatenation from the start; a null text gives "null5" for
     * number 5.
     */
    public static String concatInt(String text, int number) {
        return text + "" + number;
    }

    public static String concatLong(String text, long number) {
        return text + "" + number;
    }

    /**
     * A null uri is appended as the text "null" rather than throwing.
     */
    public static String concatUri(String text, Uri uri) {
        return text + uri;
    }

    /**
     * Uses the fragment's toString(), and a null fragment appears as "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder, so the returned string also holds whatever the builder
     * contained before.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }


    /**
     * capacity is only the starting capacity, not content. A negative capacity throws
     * NegativeArraySizeException.
     */
    public static StringBuilder buildFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * A null text counts as the four characters of "null", so lengthPlus(null, 3) returns 7.
     */
    public static int lengthPlus(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }


    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }


    /**
     * color is a color resource id resolved with the dialog's context. Returns null when no view
     * with that id exists in the dialog.
     */
    public static View setBackgroundAndFind(int color, Window window, Dialog dialog, int id) {
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), color)));
        return dialog.findViewById(id);
    }

    /**
     * The inflater uses contextView's context. With a non-null parent, inflate attaches the new
     * view and returns parent, not the inflated view.
     */
    public static View inflateView(ViewGroup contextView, int id, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(contextView.getContext());
        return inflater.inflate(id, parent);
    }



    /**
     * capacity only sets the builder's starting size; the result is text followed by number.
     */
    public static String concatWithCapacity(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }



    public static String concatPairWithCapacity(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatTripleWithCapacity(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }


}
