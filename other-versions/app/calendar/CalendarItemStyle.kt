/*
 * Reads item insets and colours from a style resource, forwards log calls to each registered
 * logger, and pads a view by the system window insets. create rejects a zero style id, reads a
 * typed array that it recycles before finishing, and checks that the insets are non-negative. Each
 * logging helper copies the arguments once per logger. onApplyWindowInsets adds the insets to a
 * padding state and applies it relative to the layout direction.
 */
package app.calendar

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.util.Preconditions
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ble.DebugLog
import app.gnss.util.PaddingState
import app.gnss.util.WindowInsetsListener
import app.res.styleables.StyleableAttrs
import app.resources.RadioCard

open class CalendarItemStyle : WindowInsetsListener {

    companion object {

        @JvmStatic
        fun create(context: Context, styleResId: Int): CalendarItemStyle {
            // A zero id is rejected up front, so obtainStyledAttributes never receives it.
            Preconditions.checkArgument(
                styleResId != 0,
                "Cannot create a CalendarItemStyle with a styleResId of 0"
            )
            val a = context.obtainStyledAttributes(styleResId, StyleableAttrs.switchAttrs)
            // Indexes run left 0, right 1, top 2, bottom 3, so the Rect arguments are reordered; a
            // missing attribute gives 0.
            val left: Int = a.getDimensionPixelOffset(0, 0)
            val top: Int = a.getDimensionPixelOffset(2, 0)
            val right: Int = a.getDimensionPixelOffset(1, 0)
            val bottom: Int = a.getDimensionPixelOffset(3, 0)
            val itemInsets = Rect(left, top, right, bottom)
            RadioCard.getColorStateList(context, a, 4)
            RadioCard.getColorStateList(context, a, 9)
            RadioCard.getColorStateList(context, a, 7)
            a.getDimensionPixelSize(8, 0)
            ShapeAppearance
                .builder(
                    context,
                    a.getResourceId(5, 0),
                    a.getResourceId(6, 0),
                    FixedCornerSize(0)
                )
                .build()
            // The typed array is recycled only once all reads are done; reading from it afterwards
            // would be invalid.
            a.recycle()
            val calendarItemStyle = CalendarItemStyle()
            // A negative offset throws IllegalArgumentException after the array has already been
            // recycled.
            Preconditions.checkArgumentNonnegative(itemInsets.left)
            Preconditions.checkArgumentNonnegative(itemInsets.top)
            Preconditions.checkArgumentNonnegative(itemInsets.right)
            Preconditions.checkArgumentNonnegative(itemInsets.bottom)
            return calendarItemStyle
        }

        @JvmStatic
        fun debug(vararg args: Any?) {
            for (logger in DebugLog.loggers) {
                // Each logger gets its own copy of the arguments, so one logger changing the array
                // does not affect the next.
                val parameters = java.util.Arrays.copyOf(args, args.size)
                logger.debug(*parameters)
            }
        }

        @JvmStatic
        fun error(vararg args: Any?) {
            for (logger in DebugLog.loggers) {
                val parameters = java.util.Arrays.copyOf(args, args.size)
                logger.error(*parameters)
            }
        }

        @JvmStatic
        fun info(vararg args: Any?) {
            for (logger in DebugLog.loggers) {
                val parameters = java.util.Arrays.copyOf(args, args.size)
                logger.info(*parameters)
            }
        }

        @JvmStatic
        fun warn(vararg args: Any?) {
            for (logger in DebugLog.loggers) {
                val parameters = java.util.Arrays.copyOf(args, args.size)
                logger.warn(*parameters)
            }
        }

        @JvmStatic
        fun verbose(vararg args: Any?) {
            for (logger in DebugLog.loggers) {
                val parameters = java.util.Arrays.copyOf(args, args.size)
                logger.verbose(*parameters)
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, initialPadding: PaddingState): WindowInsetsCompat {
        // The padding state is changed in place, so every call adds the insets again on top of the
        // stored values.
        initialPadding.bottom = initialPadding.bottom + insets.getSystemWindowInsetBottom()
        val rtl: Boolean = (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL)
        val paddingLeft: Int = insets.getSystemWindowInsetLeft()
        val paddingRight: Int = insets.getSystemWindowInsetRight()
        // Start and end swap sides in RTL: with a left inset of 10, a right inset of 20 and start
        // 5, RTL gives start 25 and adds 10 to end.
        initialPadding.start = initialPadding.start + (if (rtl) paddingRight else paddingLeft)
        initialPadding.end = initialPadding.end + (if (rtl) paddingLeft else paddingRight)
        ViewCompat.setPaddingRelative(
            view,
            initialPadding.start,
            initialPadding.top,
            initialPadding.end,
            initialPadding.bottom
        )
        return insets
    }

    /**
     * The base implementation ignores both fractions and returns 1.
     */
    open fun scaleFactor(startFraction: Float, endFraction: Float): Float {
        return 1.0f
    }
}
