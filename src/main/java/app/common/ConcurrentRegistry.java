/*
 * Holds one ConcurrentHashMap, created together with the holder, for entries that several threads
 * may touch.
 */
package app.common;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentRegistry {

    public final ConcurrentHashMap entries = new ConcurrentHashMap<>();

}
