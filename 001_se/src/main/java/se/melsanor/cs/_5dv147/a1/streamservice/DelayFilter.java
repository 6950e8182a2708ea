/*
 * Simulates network latency: each delay() call blocks the calling thread for a random time between
 * the configured bounds, in milliseconds. The constructor rejects a minimum outside 0..1000, a
 * maximum outside 0..5000, or a minimum above the maximum, and precomputes the range used by every
 * call.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

import java.util.Random;

public class DelayFilter {
    private static final int MIN_MINDELAY = 0;
    private static final int MAX_MINDELAY = 1000;

    private static final int MIN_MAXDELAY = 0;
    private static final int MAX_MAXDELAY = 5000;

    private final static Random RANDOM = new Random();

    private final int minDelay, maxDelay, rangeDelay;

    public DelayFilter(int minDelay, int maxDelay) {
        if (minDelay < MIN_MINDELAY) throw new IllegalArgumentException(Integer.toString(minDelay));
        if (minDelay > MAX_MINDELAY) throw new IllegalArgumentException(Integer.toString(minDelay));

        if (maxDelay < MIN_MAXDELAY) throw new IllegalArgumentException(Integer.toString(maxDelay));
        if (maxDelay > MAX_MAXDELAY) throw new IllegalArgumentException(Integer.toString(maxDelay));

        if (minDelay > maxDelay) throw new IllegalArgumentException(minDelay + " > " + maxDelay);

        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        // Kept so delay() need not subtract on each call; it is never negative after the checks
        // above.
        this.rangeDelay = maxDelay - minDelay;
    }

    public int getMinDelay() {
        return minDelay;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    /**
     * Sleeps minDelay plus a uniform draw from 0 to rangeDelay-1, so bounds 100 and 300 give 100
     * to 299 ms and the maximum itself is never reached.
     */
    public void delay() {
        try {
            // nextInt requires a positive bound, so an empty range adds no extra delay
            Thread.sleep(minDelay + (rangeDelay > 0 ? RANDOM.nextInt(rangeDelay) : 0));
        } catch (InterruptedException e) {
        }
    }
}
