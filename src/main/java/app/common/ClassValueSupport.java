/*
 * Checks once, during class initialization, whether java.lang.ClassValue can be loaded; any
 * Throwable from the lookup yields false.
 */
package app.common;

public abstract class ClassValueSupport {

    public static final boolean hasClassValue;

    static {
        boolean available;
        try {
            Class.forName("java.lang.ClassValue");
            available = true;
        } catch (Throwable e) {
            available = false;
        }
        hasClassValue = available;
    }
}
