/*
 * Holds three ints, parsed as colors when built from strings, plus a flag, for use as a value key.
 */
package app.chat.items;

import app.core.AppUtils;

import java.util.Objects;

public class TripleKey {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final boolean flag;

    public TripleKey(int firstValue, int secondValue, int thirdValue, boolean flag) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.flag = flag;
    }

    public TripleKey(String firstText, String secondText, String thirdText, boolean flag) {
        int first = AppUtils.parseColor(firstText);
        int second = AppUtils.parseColor(secondText);
        int third = AppUtils.parseColor(thirdText);
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
        this.flag = flag;
    }

    /**
     * Two keys are equal when all three values match. The flag plays no part, so keys that differ
     * only in flag are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return obj != null && TripleKey.class == obj.getClass() && this.firstValue == ((TripleKey) obj).firstValue && this.thirdValue == ((TripleKey) obj).thirdValue && this.secondValue == ((TripleKey) obj).secondValue;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal keys always get the same
        // hash.
        return Objects.hash(this.firstValue, this.thirdValue, this.secondValue);
    }
}
