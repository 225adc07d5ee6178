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
     * All three factors multiply before the add: (2, 3, 4, 1) gives 25.
     */
    public static double multiplyAdd(double factor1, double factor2, double factor3, double addend) {
        return (factor1 * factor2 * factor3) + addend;
    }

    /**
     * b is subtracted before scaling: (5, 1, 2, 10) gives (5 - 1) * 2 + 10 = 18.
     */
    public static float mapRange(float a, float b, float s, float e) {
        return (a - b) * s + e;
    }

    public static String concatInt(String s, int e) {
        return s + "" + e;
    }

    public static String concatLong(String b, long e) {
        return b + "" + e;
    }

    /**
     * A null u is appended as the text "null" rather than throwing.
     */
    public static String concatUri(String s, Uri u) {
        return s + u;
    }

    public static String concatFragment(String f, Fragment m, String s2) {
        return f + m + s2;
    }

    public static String concatPair(String f, String s2) {
        return f + s2;
    }

    public static String concatTriple(String s, String u, String g) {
        return s + u + g;
    }

    public static String appendParserPosition(XmlPullParser p, StringBuilder g, String e) {
        g.append(p.getPositionDescription());
        g.append(e);
        return g.toString();
    }


    /**
     * f is only the starting capacity, not content. A negative f throws
     * NegativeArraySizeException.
     */
    public static StringBuilder buildFourStrings(int f, String a, String b, String c, String d) {
        return new StringBuilder(f).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }

    /**
     * A null a counts as the four characters of "null", so lengthPlus(null, 3) returns 7.
     */
    public static int lengthPlus(String a, int d) {
        return String.valueOf(a).length() + d;
    }


    public static StringBuilder newBuilderPair(String b, String c) {
        return new StringBuilder().append(b).append(c);
    }


    /**
     * The background is set before the lookup. findViewById returns null when no view has that id.
     */
    public static View setBackgroundAndFind(int color, Window w, Dialog d, int id) {
        w.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(d.getContext(), color)));
        return d.findViewById(id);
    }

    /**
     * With a non-null parent, inflate attaches the new views to it and returns parent, not the
     * inflated root.
     */
    public static View inflateView(ViewGroup v, int id, ViewGroup parent) {
        LayoutInflater l = LayoutInflater.from(v.getContext());
        return l.inflate(id, parent);
    }



    /**
     * capacity only presizes the buffer; the text is the same for any non-negative value.
     */
    public static String concatWithCapacity(int capacity, String s, int i) {
        return new StringBuilder(capacity).append(s).append(i).toString();
    }



    public static String concatPairWithCapacity(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String concatTripleWithCapacity(int capacity, String str, String a, String b) {
        return new StringBuilder(capacity).append(str).append(a).append(b).toString();
    }


}
