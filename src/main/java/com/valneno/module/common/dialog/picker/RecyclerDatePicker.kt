/*
 * Date picker made of three wheels for year, month and day, kept inside a min/max range that
 * starts out wide and fixed. The selected values live in the year, month and day fields. Each
 * wheel's listener maps its index back to a value, refreshes the wheels below it and then reports
 * the date. The refresh chain (years, months, days) clamps each held value into the bounds set by
 * the values above it before refilling that wheel. Refilling does not fire wheel listeners, so
 * refreshing never loops back into them.
 */
package com.valneno.module.common.dialog.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valneno.module.common.databinding.JdCommonPickerViewRecyclerDateBinding
import java.util.Calendar

/**
 * 年、月、日三个滚轮组成的日期选择器，日期限制在 [minDate, maxDate] 内
 */
class RecyclerDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with this view as parent and attached, so the three wheels are children of the
     * picker itself.
     */
    private val binding = JdCommonPickerViewRecyclerDateBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only year, month and day-of-month are read from the bounds; their time-of-day fields are
     * never used.
     */
    private var minDate: Calendar = Calendar.getInstance().apply { set(1900, Calendar.JANUARY, 1) }
    private var maxDate: Calendar = Calendar.getInstance().apply { set(2100, Calendar.DECEMBER, 31) }

    /**
     * Starts from the current date; refreshAll in init then clamps it into the range.
     */
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    private var month = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /** 选中日期改变时回调，month 从 1 开始 */
    var onDateChangedListener: ((year: Int, month: Int, day: Int) -> Unit)? = null

    init {
        // Year index plus the minimum year gives the year. The month and day are then re-clamped
        // before the listener hears of the change.
        binding.wheelYear.onSelectedListener = {
            year = minYear() + it
            refreshMonths()
            notifyChanged()
        }
        // The month index is offset by firstMonth, which is above 1 only in the minimum year.
        binding.wheelMonth.onSelectedListener = {
            month = firstMonth() + it
            refreshDays()
            notifyChanged()
        }
        // The day index is offset by firstDay, which is above 1 only in the minimum year and
        // month.
        binding.wheelDay.onSelectedListener = {
            day = firstDay() + it
            notifyChanged()
        }
        refreshAll()
    }

    /** 可选范围 */
    fun setRange(min: Calendar, max: Calendar) {
        // The bounds are cloned, so later changes to the caller's Calendar objects do not move the
        // range.
        minDate = min.clone() as Calendar
        maxDate = max.clone() as Calendar
        refreshAll()
    }

    /** 选中日期，month 从 1 开始；超出范围时取范围内最近的日期 */
    fun setDate(year: Int, month: Int, day: Int) {
        val minMonth = minDate.get(Calendar.MONTH) + 1
        val maxMonth = maxDate.get(Calendar.MONTH) + 1
        val minDay = minDate.get(Calendar.DAY_OF_MONTH)
        val maxDay = maxDate.get(Calendar.DAY_OF_MONTH)
        // Packs the date into one number for single comparisons. Month*100+day stays under 10000
        // (month 5, day 1 adds 501), so year outweighs month and month outweighs day.
        val key = year * 10000 + month * 100 + day
        when {
            key < minYear() * 10000 + minMonth * 100 + minDay -> {
                this.year = minYear()
                this.month = minMonth
                this.day = minDay
            }
            key > maxYear() * 10000 + maxMonth * 100 + maxDay -> {
                this.year = maxYear()
                this.month = maxMonth
                this.day = maxDay
            }
            else -> {
                // An in-range date is kept as given. An impossible day, such as 31 in a 30-day
                // month, is cut down later by refreshDays.
                this.year = year
                this.month = month
                this.day = day
            }
        }
        // Rebuilds all three wheels without calling onDateChangedListener.
        refreshAll()
    }

    fun getYear() = year

    fun getMonth() = month

    fun getDay() = day

    /**
     * clear() resets every field, so the result is midnight of the selected day. The 1-based month
     * is turned back into Calendar's 0-based form.
     */
    fun getDate(): Calendar = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
    }

    private fun minYear() = minDate.get(Calendar.YEAR)

    private fun maxYear() = maxDate.get(Calendar.YEAR)

    /**
     * Outside the minimum year, months start at 1.
     */
    private fun firstMonth() = if (year == minYear()) minDate.get(Calendar.MONTH) + 1 else 1

    private fun lastMonth() = if (year == maxYear()) maxDate.get(Calendar.MONTH) + 1 else 12

    /**
     * The day range starts at the minimum's day only when both year and month equal the minimum's.
     */
    private fun firstDay() =
        if (year == minYear() && month == minDate.get(Calendar.MONTH) + 1) minDate.get(Calendar.DAY_OF_MONTH) else 1

    /**
     * getActualMaximum on the first of the month gives the month length, 29 for a leap February.
     * In the maximum year and month, the length is further capped by the maximum's day.
     */
    private fun lastDay(): Int {
        val days = Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
        return if (year == maxYear() && month == maxDate.get(Calendar.MONTH) + 1) {
            minOf(days, maxDate.get(Calendar.DAY_OF_MONTH))
        } else days
    }

    private fun refreshAll() {
        // Order matters: year is clamped here first, then refreshMonths clamps month against that
        // year and refreshDays clamps day against that month.
        year = year.coerceIn(minYear(), maxYear())
        // Wheel index is the offset from minYear, matching how the year listener maps it back.
        binding.wheelYear.setData((minYear()..maxYear()).map { "${it}年" }, year - minYear())
        refreshMonths()
    }

    private fun refreshMonths() {
        month = month.coerceIn(firstMonth(), lastMonth())
        // In the minimum year with the minimum in month 3, this lists 3 to 12, and a held month 1
        // is raised to 3 at index 0.
        binding.wheelMonth.setData((firstMonth()..lastMonth()).map { "${it}月" }, month - firstMonth())
        refreshDays()
    }

    private fun refreshDays() {
        // Example: with the minimum on month 3, day 15, and year and month at the minimum,
        // firstDay is 15. A held day 10 becomes 15, and the wheel lists 15 up to lastDay.
        day = day.coerceIn(firstDay(), lastDay())
        binding.wheelDay.setData((firstDay()..lastDay()).map { "${it}日" }, day - firstDay())
    }

    private fun notifyChanged() {
        // Only wheel selections call this; setDate and setRange update the wheels silently.
        onDateChangedListener?.invoke(year, month, day)
    }
}
