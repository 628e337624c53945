/*
 * Small static helpers that join strings, append to a caller's StringBuilder, write single
 * SharedPreferences values and build layout parameters or list entries. None keeps state; several
 * perform one action and then return an unrelated singleton or new object for the caller to use.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.JsonReader;
import android.util.Log;

import app.adapters.AvatarOptionAdapter;
import app.controller.ThemeManager;
import app.core.EventBus;
import app.header.TextHolder;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;

import b.c.h;
import b.g.a.d_2;
import b.l.b.y;

import d.e1.b.b.d.l;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class Helpers {
    /**
     * apply writes to memory at once and to disk in the background; the returned EventBus instance
     * does not depend on the write.
     */
    public static EventBus commitIntPref(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
        return EventBus.getInstance();
    }

    public static ThemeManager appendResourceString(Context context, int id, StringBuilder builder) {
        builder.append(context.getString(id));
        return ThemeManager.getInstance();
    }

    /**
     * The parcel is recycled after reading, so the caller must not touch it again.
     */
    public static d.e1.b.b.e.a_2 readInterface(Parcel parcel) {
        d.e1.b.b.e.a_2 result = d.e1.b.b.e.a_2.a_3.g0(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    public static FormLayout.LayoutParams setTextWithLayout(TextHolder textHolder, int id, int width, int height) {
        textHolder.setText(id);
        return new FormLayout.LayoutParams(width, height);
    }

    /**
     * initialCapacity only sizes the builder and does not appear in the result; example: (16,
     * "id", 7) gives id7.
     */
    public static String concatIntStringInt(int initialCapacity, String middle, int last) {
        return new StringBuilder(initialCapacity).append(middle).append(last).toString();
    }

    /**
     * Shifts value by initialValue, scales it and adds offset; example: (5, 2, 3, 1) gives (5 - 2)
     * * 3 + 1 = 10.
     */
    public static float lerpScaled(float value, float initialValue, float factor, float offset) {
        return ((value - initialValue) * factor) + offset;
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String concatMixed(int initialCapacity, String first, int second, String third, int fourth) {
        return new StringBuilder(initialCapacity).append(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * nextName throws if the next token is not a property name; the name is returned as read.
     */
    public static String readName(JsonReader jsonReader) throws IOException {
        String name = jsonReader.nextName();
        name.hashCode();
        return name;
    }

    /**
     * The returned string is the whole builder content, including anything already in it before
     * the result of source.A() was appended.
     */
    public static String appendTextSource(y source, StringBuilder builder) {
        builder.append(source.A());
        return builder.toString();
    }

    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    public static String concatWithAttributes(String prefix, d_2 attributes, String suffix) {
        return prefix + attributes + suffix;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Like the other append helpers, returns the full builder content, not just the added text,
     * and leaves that text in the builder.
     */
    public static String appendPair(StringBuilder builder, String text1, String text2) {
        builder.append(text1);
        builder.append(text2);
        return builder.toString();
    }

    public static String appendTriple(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static String appendFourAndGet(StringBuilder builder, String string1, String string2, String string3, String string4) {
        builder.append(string1);
        builder.append(string2);
        builder.append(string3);
        builder.append(string4);
        return builder.toString();
    }

    /**
     * Multiplies first, then divides with integer truncation toward zero; example: (7, 3, 2, 1)
     * gives 21 / 2 = 10, plus 1 = 11. A divisor of 0 throws ArithmeticException, and a large
     * product can overflow int before the division.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        return (value * factor) / divisor + offset;
    }

    public static StringBuilder newBuilderWith(String initialValue) {
        return new StringBuilder().append(initialValue);
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void addViewAt(int width, int height, FormLayout viewGroup, ChildView view) {
        viewGroup.addView(view, new FormLayout.LayoutParams(width, height));
    }

    public static void addItemEntry(int color, List itemList) {
        itemList.add(new AvatarOptionAdapter.ColorSwatch(color));
    }

    public static void removePref(SharedPreferences sharedPreferences, String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Same write as commitIntPref, without the returned singleton.
     */
    public static void storeIntPref(SharedPreferences predefined, String AS_COLOR_1, int i) {
        predefined.edit().putInt(AS_COLOR_1, i).apply();
    }

    public static void storeBoolPref(SharedPreferences predefined, String AS_COLOR_1, boolean i) {
        predefined.edit().putBoolean(AS_COLOR_1, i).apply();
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for text it cannot parse, in which case nothing is put.
     */
    public static void putParsedColor(String hexColor, h colorMap, Integer key) {
        colorMap.put(key, Color.parseColor(hexColor));
    }

    /**
     * The long is appended in decimal between the two strings.
     */
    public static void appendLongSegment(StringBuilder builder, String s, long id, String s2) {
        builder.append(s);
        builder.append(id);
        builder.append(s2);
    }

    public static void appendFourStrings(StringBuilder builder, String string1, String string2, String string3, String string4) {
        builder.append(string1);
        builder.append(string2);
        builder.append(string3);
        builder.append(string4);
    }

    /**
     * Sets the order on the buffer itself, so it stays in effect for later reads, and reads four
     * bytes at the current position without moving it.
     */
    public static int readIntAt(ByteBuffer byteBuffer, ByteOrder byteOrder) {
        byteBuffer.order(byteOrder);
        return byteBuffer.getInt(byteBuffer.position());
    }

    /**
     * Logs the whole builder at warning level, so text already in it is logged too.
     */
    public static void logAppended(StringBuilder builder, String part1, String part2, String part3, String tag) {
        builder.append(part1);
        builder.append(part2);
        builder.append(part3);
        Log.w(tag, builder.toString());
    }

    /**
     * The message and throwable go only to l.R2; the returned RemoteException carries neither and
     * is not thrown here.
     */
    public static RemoteException createRemoteException(String message, Throwable throwable) {
        l.R2(message, throwable);
        return new RemoteException();
    }
}
