/*
 * Abstract value holder with an int count; increment adds one by reading getCount, then passing
 * the result to setCount.
 */
package app.common;

public abstract class Counter {



    public abstract Object getValue();

    public static void increment(Counter counter) {
        int current = counter.getCount();
        counter.setCount(current + 1);
    }

    public abstract int getCount();

    public abstract void setCount(int value);
}
