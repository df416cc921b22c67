package com.zalnelia.calvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnelia.calvono.R
import timber.log.Timber

class WizardStatusView(context: Context?, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    sealed class StepState {
        object Active : StepState()
        object Pending : StepState()
        object Done : StepState()
        object Skipped : StepState()
    }

    // 22dp converted to pixels
    private val dotSize = (this.context.resources.displayMetrics.density * 22f + 0.5f).toInt()
    private val steps = ArrayList<StepState>()

    init {
        orientation = HORIZONTAL
    }

    /**
     * A null list leaves the view unchanged. An empty list removes every dot.
     */
    fun updateState(stateList: ArrayList<StepState>?) {
        Timber.d("updateState ${stateList?.size}")
        stateList?.let {
            // Dots are rebuilt only when the count changes. Otherwise the existing children are
            // restyled in place, so each state branch has to set every property it depends on.
            if (steps.size != it.size) {
                setStepCount(it.size)
            }
            steps.clear()
            steps.addAll(it)
            // Child i shows step i, because setStepCount adds one root per step in order.
            for (index in 0 until it.size) {
                it[index].let {
                    when {
                        it == StepState.Active -> setActive(index)
                        it == StepState.Skipped -> setSkipped(index)
                        it == StepState.Pending -> {
                            val child = getChildAt(index)
                            val text: TextView = child.findViewById(R.id.wizard_label)
                            val image: ImageView = child.findViewById(R.id.wizard_img)
                            text.visibility = View.GONE

                            image.alpha = 0.2f
                            image.setImageResource(R.drawable.shape_blubble_rect)
                        }
                        it == StepState.Done -> setDone(index)
                    }
                }
            }
        }
    }

    /**
     * A null or zero count leaves the view with no children. Each root stacks a dot and a numbered
     * label; the label shows index + 1, so the first dot reads "1".
     */
    fun setStepCount(count: Int?) {
        Timber.d("setStepCount")
        removeAllViews()
        for (index in 0 until (count ?: 0)) {
            val root = FrameLayout(context).apply {
                // Every root shares these ids. Lookups always start from getChildAt(index), so
                // they search only within that child.
                id = R.id.wizard_root
                // Height is fixed at dotSize and width wraps the dot. The 8dp gap is added before
                // every dot except the first.
                LayoutParams(LayoutParams.WRAP_CONTENT, dotSize).apply {
                    // 8dp converted to pixels
                    if (index != 0) marginStart = (context.resources.displayMetrics.density * 8f + 0.5f).toInt()
                }.let {
                    _it->
                    layoutParams = _it
                }
            }

            val dot = ImageView(context).apply {
                id = R.id.wizard_img
                setImageResource(R.drawable.shape_blubble_rect)
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // With the height filling dotSize and the width wrapping, adjustViewBounds sizes
                // the width to the drawable's aspect ratio.
                adjustViewBounds = true
                imageTintList = context.getColorStateList(R.color.snow)
                alpha = 0.2f
            }

            val text = TextView(context, null, 0, R.style.typo_Caption_Bold).apply {
                id = R.id.wizard_label
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).let { _it ->
                    layoutParams = _it
                }
                gravity = Gravity.CENTER
                this.text = (index + 1).toString()
                setTextAppearance(R.style.typo_Caption_Bold)
                setTextColor(context.getColor(R.color.shark_dark))
                // Hidden until the step becomes Active.
                visibility = View.GONE
            }
            root.addView(dot)
            root.addView(text)
            addView(root)
        }
    }

    private fun setActive(index: Int) {
        getChildAt(index).let {
            Timber.d("setActive: $childCount")
            if (it != null) {
                val text: TextView = it.findViewById(R.id.wizard_label)
                val image: ImageView = it.findViewById(R.id.wizard_img)
                text.visibility = View.VISIBLE
                image.alpha = 1f
                image.setImageResource(R.drawable.shape_blubble_rect)
                image.imageTintList = context.getColorStateList(R.color.snow)
            }
        }

    }

    private fun setDone(index: Int) {
        getChildAt(index).let {
            val text: TextView = it.findViewById(R.id.wizard_label)
            val image: ImageView = it.findViewById(R.id.wizard_img)
            text.visibility = View.GONE
            image.alpha = 1f
            // The tint is cleared so the done icon keeps its own colours.
            image.imageTintList = null
            image.setImageResource(R.drawable.ic_done_box)

        }
    }

    private fun setSkipped(index: Int) {
        getChildAt(index).let {
            val text: TextView = it.findViewById(R.id.wizard_label)
            val image: ImageView = it.findViewById(R.id.wizard_img)
            text.visibility = View.GONE
            image.alpha = 1f
            image.setImageResource(R.drawable.shape_blubble_rect)
            image.imageTintList = context.getColorStateList(R.color.negative)
        }
    }
}
