/*
 * Holds one final Scope reference, fixed when the holder is constructed.
 */
package app.common;

import app.core.Scope;

public final class ScopeHolder {
    public final Scope scope;

    public ScopeHolder(Scope scope) {
        this.scope = scope;
    }
}
