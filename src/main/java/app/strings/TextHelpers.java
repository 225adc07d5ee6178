package app.strings;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.h.b.a.b.l.d_2;
import c.h.b.a.c.a_2;
import c.h.b.a.e.a.cw1;
import c.h.b.a.e.a.sb1;

import java.util.LinkedHashMap;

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

    public static String appendExceptionLabel(RecyclerView to, StringBuilder s) {
        s.append(to.exceptionLabel());
        return s.toString();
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
     * Both d_2.z0 calls run before the put. The entry stored is key to value, not one to two.
     */
    public static void putCheckedPair(sb1 one, String onen, cw1 two, String twon, LinkedHashMap m, sb1 key, cw1 value) {
        d_2.z0(one, onen);
        d_2.z0(two, twon);
        m.put(key, value);
    }


    public static void putCheckedPairKeyed(String one, String onen, cw1 two, String twon, LinkedHashMap m, String key, cw1 value) {
        d_2.z0(one, onen);
        d_2.z0(two, twon);
        m.put(key, value);
    }

    /**
     * message and exception go only to d_2.R1, and the returned RemoteException carries neither.
     */
    public static RemoteException newRemoteException(String message, Throwable exception) {
        d_2.R1(message, exception);
        return new RemoteException();
    }


    /**
     * The background is set before the lookup. findViewById returns null when no view has that id.
     */
    public static View setBackgroundAndFind(int color, Window w, Dialog d, int id) {
        w.setBackgroundDrawable(new ColorDrawable(color));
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
     * The binder is read before recycling, and the parcel must not be used after this call.
     */
    public static a_2 readBinderInterface(Parcel parcel) {
        a_2 asInterface = a_2.a_3.f1(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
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
