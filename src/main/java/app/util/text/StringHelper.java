/*
 * Static one-line helpers that build strings with StringBuilder; most return the finished String
 * and some return the builder for more appends. A few first do one side effect: running SQL,
 * putting a map entry, logging through android.util.Log or adding intent actions. The helpers
 * share no state. Capacity arguments only size the starting buffer and never limit the result. A
 * null String or object argument is appended as the text "null".
 */
package app.util.text;

import android.content.IntentFilter;
import android.net.Uri;
import android.util.JsonReader;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.xmlpull.v1.XmlPullParser;

/**
 * StringBuilder and concatenation helper methods.
 */
public class StringHelper {
    /**
     * The SQL runs before the builder is created, so if execSQL throws, no builder is returned.
     * The message becomes the builder's first content.
     */
    public static StringBuilder execAndAppend(SupportSQLiteDatabase db, String sql, Object[] args, String message){
        db.execSQL(sql, args);
        return new StringBuilder().append(message);
    }

    /**
     * Puts value under key in the given raw map, then returns a separate empty HashSet whose
     * starting capacity is size.
     */
    public static HashSet putAndCreateSet(HashMap map, String key, TableInfo.Column value, int size){
        map.put(key, value);
        return new HashSet(size);
    }

    /**
     * The size argument only preallocates. A 10-character first and a 20-character second with
     * size 16 still log all 30 characters.
     */
    public static void logWarnPair(int size, String first, String second, String tag){
        Log.w(tag, new StringBuilder(size).append(first).append(second).toString());
    }

    public static void logWarnTriple(int size, String first, String second, String third, String tag){
        Log.w(tag, new StringBuilder(size).append(first).append(second).append(third).toString());
    }

    public static void addIntentActions(IntentFilter intentFilter, String action1, String action2, String action3, String action4){
        intentFilter.addAction(action1);
        intentFilter.addAction(action2);
        intentFilter.addAction(action3);
        intentFilter.addAction(action4);
    }

    /**
     * This appends to the caller's builder, so the fragment text stays in it after logging.
     */
    public static void appendFragmentLog(StringBuilder builder, Fragment fragment, String tag){
        Log.d(tag, builder.append(fragment).toString());
    }

    public static String concatWithCapacity(int capacity, String prefix, String suffix){
        return new StringBuilder(capacity).append(prefix).append(suffix).toString();
    }

    public static String concatThreeWithCapacity(int capacity, String part1, String part2, String part3){
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).toString();
    }

    public static String concatFourWithCapacity(int capacity, String part1, String part2, String part3, String part4){
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).append(part4).toString();
    }

    public static String readNextName(JsonReader reader) throws IOException {
        String name = reader.nextName();
        // fails fast on a null name
        name.hashCode();
        return name;
    }

    /**
     * getAdapter and getLayoutManager can return null, which prints as "null". The text starts
     * with a space placed after whatever the builder already holds.
     */
    public static String appendViewName(RecyclerView recyclerView, StringBuilder builder){
        return builder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext()).toString();
    }

    /**
     * The simple name appears twice: for class Foo, a middle of "->" and a suffix of "!" give
     * "Foo->Foo!".
     */
    public static String appendSimpleNames(Class<?> clazz, StringBuilder builder, String middle, String suffix){
        return builder.append(clazz.getSimpleName()).append(middle).append(clazz.getSimpleName()).append(suffix).toString();
    }

    /**
     * Subtracts before scaling: index 5, dp 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float index, float dp, float scale, float offset){
        return (index - dp) * scale + offset;
    }

    /**
     * Uses integer math and multiplies before dividing: index 7, dp 3, scale 2 and offset 1 give
     * 21 / 2 = 10, plus 1 = 11. A scale of 0 throws ArithmeticException, and index * dp wraps when
     * it exceeds the int range.
     */
    public static int scaleDivideOffset(int index, int dp, int scale, int offset){
        return index * dp / scale + offset;
    }

    /**
     * Gives the same result as concatInt, to which it delegates.
     */
    public static String concatInts(String prefix, int value){ return concatInt(prefix, value); }

    public static String concatInt(String prefix, int value){
        return new StringBuilder().append(prefix).append(value).toString();
    }

    public static String concatIntString(String prefix, int value, String suffix){
        return new StringBuilder().append(prefix).append(value).append(suffix).toString();
    }

    /**
     * For example, ("w=", 4, ", h=", 3) gives "w=4, h=3".
     */
    public static String concatIntStringInt(String prefix, int value, String suffix, int suffixValue){
        return new StringBuilder().append(prefix).append(value).append(suffix).append(suffixValue).toString();
    }

    public static String concatMixedFive(String prefix, int value, String suffix, int suffixValue, String suffix2){
        return new StringBuilder().append(prefix).append(value).append(suffix).append(suffixValue).append(suffix2).toString();
    }

    public static String concatLong(String prefix, long value){
        return new StringBuilder().append(prefix).append(value).toString();
    }

    public static String concatUri(String prefix, Uri uri){
        return new StringBuilder().append(prefix).append(uri).toString();
    }

    public static String concatFragment(String part1, Fragment fragment, String part2){
        return new StringBuilder().append(part1).append(fragment).append(part2).toString();
    }

    public static String concatSources(String part1, TableInfo oldSources, String part2, TableInfo newSources){
        return new StringBuilder().append(part1).append(oldSources).append(part2).append(newSources).toString();
    }

    public static String concatObject(String prefix, Object value){
        return new StringBuilder().append(prefix).append(value).toString();
    }

    public static String concatStrings(String part1, String part2){
        return new StringBuilder().append(part1).append(part2).toString();
    }

    /**
     * String.valueOf turns null into "null", so lengthPlus(null, 2) is 6, while lengthPlus("abc",
     * 5) is 8.
     */
    public static int lengthPlus(String s, int extra){
        return String.valueOf(s).length() + extra;
    }

    public static String concatThreeStrings(String part1, String part2, String part3){
        return new StringBuilder().append(part1).append(part2).append(part3).toString();
    }

    public static String concatType(String prefix, Type type){
        return new StringBuilder().append(prefix).append(type).toString();
    }

    /**
     * This changes the caller's builder and then reads it out, so later appends to that builder
     * continue from this text.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix){
        return builder.append(value).append(suffix).toString();
    }

    public static String appendLongAndString(StringBuilder builder, long value, String suffix){
        return builder.append(value).append(suffix).toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String part1, String part2){
        return builder.append(part1).append(part2).toString();
    }

    /**
     * The parser's current position description is appended before the suffix.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix){
        return builder.append(parser.getPositionDescription()).append(suffix).toString();
    }

    /**
     * Returns the builder, not a String, so callers can keep appending; capacity is only the
     * starting size.
     */
    public static StringBuilder builderWithFourParts(int capacity, String part1, String part2, String part3, String part4){
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).append(part4);
    }

    public static StringBuilder newBuilder(String prefix){
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix){
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Appends the same parts as concatMixedFive, but returns the builder without calling toString.
     */
    public static StringBuilder newBuilderMixed(String prefix, int value, String suffix, int suffixValue, String suffix2){
        return new StringBuilder().append(prefix).append(value).append(suffix).append(suffixValue).append(suffix2);
    }

    /**
     * For example, (16, "x=", 1, ", y=", 2) yields "x=1, y=2".
     */
    public static String concatNumbered(int capacity, String part1, int value1, String part2, int value2){
        return new StringBuilder(capacity).append(part1).append(value1).append(part2).append(value2).toString();
    }

    public static StringBuilder newBuilderTwo(String part1, String part2){
        return new StringBuilder().append(part1).append(part2);
    }

    public static StringBuilder newBuilderThree(String part1, String part2, String part3){
        return new StringBuilder().append(part1).append(part2).append(part3);
    }

}
