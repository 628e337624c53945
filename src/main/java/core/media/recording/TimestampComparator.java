package core.media.recording;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders samples by ascending timestamp, with equal timestamps comparing as 0. Relational tests
 * are used instead of subtraction, so large differences cannot overflow the int result.
 */
public final class TimestampComparator implements Comparator {
    public static final TimestampComparator INSTANCE = new TimestampComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        SampleBuffer.Sample s1 = (SampleBuffer.Sample) o1;
        SampleBuffer.Sample s2 = (SampleBuffer.Sample) o2;
        Map<Integer, Integer> indexMap = SampleBuffer.indexMap;
        long t1 = s1.timestamp;
        long t2 = s2.timestamp;
        return t1 > t2 ? 1 : (t1 < t2 ? -1 : 0);
    }
}
