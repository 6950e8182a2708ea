/*
 * Decides at random whether to drop a simulated packet, using a drop rate fixed at construction
 * between 1 and 10.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

import java.util.Random;

public class DropFilter {
    private static final int MIN_DROPRATE = 1;
    private static final int MAX_DROPRATE = 10;

    private final static Random RANDOM = new Random();

    private final int droprate;

    public DropFilter(int droprate) {
        if (droprate < MIN_DROPRATE) throw new IllegalArgumentException(Integer.toString(droprate));
        if (droprate > MAX_DROPRATE) throw new IllegalArgumentException(Integer.toString(droprate));

        this.droprate = droprate;
    }

    public int getDropRate() {
        return droprate;
    }

    public boolean drop() {
        // nextInt(100) yields 0..99, so droprate acts as a percentage: 5 drops on draws 0 to 4,
        // about 5% of calls.
        return RANDOM.nextInt(100) < droprate;
    }

}
