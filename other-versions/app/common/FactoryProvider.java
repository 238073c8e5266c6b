/*
 * Declares a provider that maps a Kotlin class reference to a Scope.
 */
package app.common;

import app.core.Scope;

import kotlin.reflect.KClass;

public interface FactoryProvider {
    Scope provide(KClass clazz);
}
