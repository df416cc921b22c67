/*
 * Builds a row of equal-width tappable labels from a fixed option list and styles them as
 * selected, partially active or idle. The list is chosen once in init from a styled attribute.
 * Each option maps to its inflated view in optionViews, so later calls pass an option rather than
 * a view. The selected and partially active styles are each tracked in their own field, and
 * setting a new holder first clears the previous one.
 */
package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalnelia.calvono.R.styleable as SeekBarAttrs
import app.settings.modes.AssistMode
import app.settings.modes.LabeledOption
import app.settings.modes.OptionMarker
import app.settings.modes.SensitivityLevel
import app.ui.seekbar.ClickCallbackListener
import app.ui.seekbar.FanSpeedClickHandler

import com.zalnelia.calvono.R

class DiscreteSeekBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var options: Array<LabeledOption>
    private val optionViews = HashMap<LabeledOption, View>()
    private var selectedOptionView: View? = null
    private var partiallyActiveOptionView: View? = null
    var onOptionChangeListener: OnOptionChangeListener? = null
        private set

    init {
        val padding = (8f * context.resources.displayMetrics.density + 0.5f).toInt()
        setPadding(padding, paddingTop, padding, paddingBottom)
        // Reads index 1 of the discreteSeekBar attributes and falls back to styleIndex. A value of
        // 0 picks the five assist modes, and any other value picks the four sensitivity levels.
        val styleHint =
            this.context?.obtainStyledAttributes(attrs, SeekBarAttrs.discreteSeekBar)?.getInt(1, styleIndex) ?: 0

        options = when (styleHint) {
            0 /*mode*/ -> arrayOf<LabeledOption>(
                AssistMode.OffMode,
                AssistMode.RegularMode,
                AssistMode.TurboMode,
                AssistMode.BeastMode,
                AssistMode.DynamicMode2
            )
            else -> arrayOf<LabeledOption>(
                SensitivityLevel.LowLevel,
                SensitivityLevel.MediumLevel,
                SensitivityLevel.HighLevel,
                SensitivityLevel.DynamicLevel
            )
        }

        options.forEachIndexed { index, labeledOption ->

            val child = View.inflate(context, R.layout.layout_discrete_option, null).apply {
                // Zero width with weight 1 splits the row evenly, so with four options each gets a
                // quarter of the width left after the 8dp side padding.
                layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).also {
                    it.weight = 1.0f
                    it.topMargin = (10f * context.resources.displayMetrics.density + 0.5f).toInt()
                    it.bottomMargin =
                        (10f * context.resources.displayMetrics.density + 0.5f).toInt()

                }
            }
            val textView = child.findViewById<TextView>(R.id.tvOption).also {
                it.setTextColor(context.getColor(R.color.snow))
                it.text = options[index].toString()
            }

            // OptionMarker options get a differently tinted underline, so they stand apart once
            // the underline is shown.
            if (options[index] is OptionMarker) {
                val underline = child.findViewById<View>(R.id.vUnderline)
                underline.backgroundTintList = context.getColorStateList(R.color.negative)
            }

            // Ids are derived from this bar's hash plus the position, so the children within one
            // bar get distinct ids.
            child.id = hashCode() + index
            child.setOnClickListener(ClickCallbackListener(FanSpeedClickHandler(this)))

            addView(child)

            // The map is keyed by the option itself, so setActiveOption and
            // setPartiallyActiveOption find views by HashMap equality on the option.
            optionViews[options[index]] = child
        }


    }

    /**
     * Clears the previous selection before styling the new one. A null view only clears;
     * setActiveOption passes null when the option is not in this bar's list.
     */
    fun activateOptionView(optionView: View?) {
        // select the selected btn
        deactivateOptionView(selectedOptionView)

        optionView?.also {
            val underline = it.findViewById<View>(R.id.vUnderline)
            underline.visibility = View.VISIBLE
            it.background =
                context.getDrawable(R.drawable.shape_round_rect_8)
            it.backgroundTintList = context.getColorStateList(R.color.sky_blue)

            val textView = it.findViewById<TextView>(R.id.tvOption)
            textView?.setTextColor(context.getColor(R.color.snow))
            textView?.alpha = 1f

            selectedOptionView = it
        }
    }


    fun deactivateOptionView(optionView: View?) {
        // deactivate pre-selected
        optionView?.also {
            val underline = it.findViewById<View>(R.id.vUnderline)
            underline.visibility = View.GONE
            val textView = it.findViewById<TextView>(R.id.tvOption)
            it.background = null
            it.backgroundTintList = null
            // Idle options stay visible at 60% opacity, with no underline or background.
            textView?.alpha = 0.6f
        }
    }

    fun setActiveOption(invoke: LabeledOption) {
        activateOptionView(optionViews[invoke])
    }

    interface OnOptionChangeListener

    fun setOnOptionChangeListener(onOptionChangeListener: OnOptionChangeListener) {
        this.onOptionChangeListener = onOptionChangeListener
    }

    /**
     * Shows the underline and full opacity but not the selected background. Deactivating the
     * previous partial view also removes any background that view had.
     */
    fun setPartiallyActiveOption(option: LabeledOption) {
        val optionView = optionViews[option]
        deactivateOptionView(partiallyActiveOptionView)
        optionView?.also {
            val underline = it.findViewById<View>(R.id.vUnderline)
            underline.visibility = View.VISIBLE
            val textView = it.findViewById<TextView>(R.id.tvOption)
            textView?.alpha = 1f

            partiallyActiveOptionView = it
        }
    }


    companion object {
        const val styleIndex = 0
    }
}
