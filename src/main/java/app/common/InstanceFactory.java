/*
 * Declares a factory that builds an object from a Kotlin class and an argument list.
 */
package app.common;

import java.util.ArrayList;

import kotlin.reflect.KClass;

public interface InstanceFactory {
    Object create(KClass type, ArrayList args);
}
