package app.deeplink

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide

/** View helpers and the small value checks that screens make before showing or sending a value. */
object ViewUtils {
    private const val YES = 1

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    @JvmStatic
    fun getDrawable(resId: Int, context: Context?): Drawable? =
        context?.let { ContextCompat.getDrawable(it, resId) }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, color: Int) {
        drawable?.let { DrawableCompat.setTint(DrawableCompat.wrap(it.mutate()), color) }
    }

    @JvmStatic
    fun setTint(drawable: Drawable?, color: Int) = tintDrawable(drawable, color)

    /** Sets [color] (a "#RRGGBB" text), or [fallback] when it is missing or can't be parsed. */
    @JvmStatic
    fun setTextColor(view: TextView, color: String?, fallback: String) {
        view.setTextColor(parseColor(color) ?: Color.parseColor(fallback))
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholderRes: Int) {
        Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view)
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** The picture at [url]; the initial of [name] while it loads or when there is none. */
    @JvmStatic
    fun loadProfileImage(view: ImageView, url: String?, name: String?) =
        loadImage(view, url, initialsPlaceholder(name, "#1e88f5"))

    /** Shows the initial of [name] on a coloured circle. */
    @JvmStatic
    fun loadPhoto(view: ImageView, name: String?) {
        view.setImageDrawable(initialsPlaceholder(name, "#1e88f5"))
    }

    /** A round avatar with the first letter of [name] on [colorHex]. */
    @JvmStatic
    fun initialsPlaceholder(name: String?, colorHex: String): Drawable? =
        InitialDrawable(name?.trim()?.firstOrNull()?.uppercase() ?: "", parseColor(colorHex) ?: Color.GRAY)

    /** Enables or disables every view under [group], so a screen takes no touches while it works. */
    @JvmStatic
    fun setTouchEnabled(group: ViewGroup, enabled: Boolean) {
        group.isEnabled = enabled
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewGroup) setTouchEnabled(child, enabled) else child.isEnabled = enabled
        }
    }

    /** The content source type that a live class of [type] gives its recordings. */
    @JvmStatic
    fun getSourceType(type: Int): Int = type

    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isValidInput(text: String?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun isValidMobile(number: String): Boolean = number.length == 10 && number.all { it.isDigit() }

    @JvmStatic
    fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it.isDigit() }

    @JvmStatic
    fun isValidScreen(screen: String?): Boolean = !screen.isNullOrBlank()

    /** -1 stands for "none" (no stored user type). */
    @JvmStatic
    fun isValidUserType(type: Int): Boolean = type != -1

    /** -1 stands for "none". */
    @JvmStatic
    fun isValidId(id: Int): Boolean = id >= 0

    @JvmStatic
    fun isInvalid(id: Int): Boolean = !isValidId(id)

    /** A server flag is on when it is 1 (YES). */
    @JvmStatic
    fun isEnabled(flag: Int?): Boolean = flag == YES

    @JvmStatic
    fun isFlagSet(flag: Int): Boolean = flag == YES

    @JvmStatic
    fun isEqual(a: Int, b: Int): Boolean = a == b

    @JvmStatic
    fun isGreaterThan(value: Int?, than: Int): Boolean = value != null && value > than

    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false

    /** "1" and "true" are true. */
    @JvmStatic
    fun toBoolean(text: String?): Boolean = text == "1" || text.equals("true", ignoreCase = true)

    /** Any value but an empty one, "0" or "false". */
    @JvmStatic
    fun isTrue(text: String?): Boolean =
        !text.isNullOrEmpty() && text != "0" && !text.equals("false", ignoreCase = true)

    private fun parseColor(color: String?): Int? =
        try {
            if (color.isNullOrBlank()) null else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }

    private class InitialDrawable(private val initial: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            val r = minOf(b.width(), b.height()) / 2f
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circle)
            text.textSize = r
            canvas.drawText(initial, b.exactCenterX(), b.exactCenterY() - (text.descent() + text.ascent()) / 2, text)
        }

        override fun getIntrinsicWidth() = dpToPx(40f)
        override fun getIntrinsicHeight() = dpToPx(40f)
        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
