/*
 * A no-argument function object whose result depends only on kind: 0 and 1 return true, and every
 * other kind returns Unit.
 */
package app.ui

class ConstantLambda(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0, 1 -> true
            2, 3 -> Unit
            else -> Unit
        }
    }

    /**
     * Shared instances, one per kind; the Alt and Default ones return the same values as their
     * counterparts.
     */
    companion object {
        val returningTrue = ConstantLambda(0)
        val returningTrueAlt = ConstantLambda(1)
        val returningUnit = ConstantLambda(2)
        val returningUnitAlt = ConstantLambda(3)
        val returningUnitDefault = ConstantLambda(4)
    }
}
