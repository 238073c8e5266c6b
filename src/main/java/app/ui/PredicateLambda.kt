/*
 * Three shared function objects each cast their argument, to Number or to String, and return true.
 * An argument of the wrong type throws instead.
 */
package app.ui

class PredicateLambda private constructor(private val mode: Int) : (Any?) -> Any {

    companion object {
        val NUMERIC_PREDICATE = PredicateLambda(0)
        val TEXT_PREDICATE_A = PredicateLambda(1)
        val TEXT_PREDICATE_B = PredicateLambda(2)
    }

    override fun invoke(p1: Any?): Any {
        return when (mode) {
            0 -> { (p1 as Number).toDouble(); true }
            1 -> { (p1 as String); true }
            else -> { (p1 as String); true }
        }
    }
}
