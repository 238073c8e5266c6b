/*
 * Declares a source that returns a Set of keys when asked.
 */
package app.common;

import java.util.Set;

public interface KeySource {
    Set getKeys();
}
