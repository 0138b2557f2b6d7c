/*
 * Shows three rating icons (yes, neutral, no) and a message input inside a padded
 * ConstraintLayout, and keeps the icon images matched to the chosen rating. A click on an icon and
 * an assignment to selectedRatingType both go through toggleSelectedFeedbackRatingType. That
 * method gives one icon its selected drawable and the others their plain drawable, then stores the
 * rating. The variant sets icon size and message visibility, and only the large variant lets the
 * icons take taps. Every constructor inflates the layout, attaches click listeners and then
 * applies the small variant, in that order.
 */
package com.ixroro.ui.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixroro.R
import com.ixroro.models.survey.FeedbackRatingType
import com.ixroro.utils.extensions.inflate
import com.ixroro.utils.extensions.setTextIfChanged
import kotlinx.android.synthetic.main.feedback_view.view.*

/** Lets the user pick a yes, neutral or no rating and optionally enter a message */
class FeedbackView : ConstraintLayout {

    // Stays null until the first variant has been applied
    private var currentVariant: FeedbackViewVariant? = null

    /** The text of the feedback title view */
    var title: String
        get() = text_feedback_title.text.toString()
        set(value) {
            text_feedback_title.text = value
        }

    // The equality guard ends the loop with toggleSelectedFeedbackRatingType, which assigns this
    // property again. For example, going from NONE to YES stores YES and redraws, and the inner
    // assignment of YES then returns at once. Assigning the current value redraws nothing.
    var selectedRatingType: FeedbackRatingType = FeedbackRatingType.NONE
        set(value) {
            if (field == value) return
            field = value
            toggleSelectedFeedbackRatingType(value)
        }

    var message: String
        get() = input_feedback_message.text.toString()
        set(value) {
            input_feedback_message.setTextIfChanged(value)
        }

    var messageHint: String
        get() = input_feedback_message.hint.toString()
        set(value) {
            input_feedback_message.hint = value
        }

    // Writes the visibility directly, so a later change of variant overrides it. Assigning the
    // same variant again leaves it as it is, because the variant setter returns early.
    var showMessageInput: Boolean
        get() = input_feedback_message.visibility == View.VISIBLE
        set(value) {
            input_feedback_message.visibility = if (value) View.VISIBLE else View.GONE
        }

    // Never null after construction, because each constructor assigns a variant. currentVariant is
    // updated only after setUpViewVariant has applied the new layout.
    var variant: FeedbackViewVariant
        get() = currentVariant!!
        set(value) {
            if (currentVariant == value) return
            setUpViewVariant(value)
            currentVariant = value
        }

    // Listeners are attached before the variant because setOnClickListener makes a view clickable,
    // and applying the small variant afterwards turns clicking back off. This first assignment
    // always runs, since currentVariant starts as null.
    constructor(context: Context) : super(context) {
        inflate(R.layout.feedback_view, true)

        setUpParent()
        observePositiveFeedbackClicks()
        observeNeutralFeedbackClicks()
        observeNegativeFeedbackClicks()

        variant = FeedbackViewVariant.SMALL_ICONS_NO_MESSAGE
    }

    // Same steps as the one-argument constructor, so a change to setup has to be made in all
    // three.
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        inflate(R.layout.feedback_view, true)

        setUpParent()
        observePositiveFeedbackClicks()
        observeNeutralFeedbackClicks()
        observeNegativeFeedbackClicks()

        variant = FeedbackViewVariant.SMALL_ICONS_NO_MESSAGE
    }

    constructor(context: Context, attributes: AttributeSet, defStyle: Int) :
            super(context, attributes, defStyle) {
        inflate(R.layout.feedback_view, true)

        setUpParent()
        observePositiveFeedbackClicks()
        observeNeutralFeedbackClicks()
        observeNegativeFeedbackClicks()

        variant = FeedbackViewVariant.SMALL_ICONS_NO_MESSAGE
    }

    // Pads all four sides with the default_margin dimension, converted to whole pixels.
    private fun setUpParent() {
        val defaultMargin = context.resources.getDimensionPixelOffset(R.dimen.default_margin)
        setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin)
    }

    // The large variant shows the message input and sizes each icon to feedback_icons_large. The
    // small variant hides the input and lets each icon wrap its content.
    private fun setUpViewVariant(variant: FeedbackViewVariant) {
        val iconDimension =
                when (variant) {
                    FeedbackViewVariant.LARGE_ICONS_WITH_MESSAGE -> {
                        input_feedback_message.visibility = View.VISIBLE
                        context.resources.getDimensionPixelOffset(R.dimen.feedback_icons_large)
                    }
                    FeedbackViewVariant.SMALL_ICONS_NO_MESSAGE -> {
                        input_feedback_message.visibility = View.GONE
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

        // Copies the layout's current constraints and changes only the width and height of the
        // three icons. It then applies the result to this layout, so other constraints from the
        // layout file stay as they were.
        ConstraintSet().apply {
            clone(this@FeedbackView)
            constrainWidth(R.id.icon_feedback_yes, iconDimension)
            constrainHeight(R.id.icon_feedback_yes, iconDimension)
            constrainWidth(R.id.icon_feedback_neutral, iconDimension)
            constrainHeight(R.id.icon_feedback_neutral, iconDimension)
            constrainWidth(R.id.icon_feedback_no, iconDimension)
            constrainHeight(R.id.icon_feedback_no, iconDimension)
            setConstraintSet(this)
        }

        setUpAllowInteraction(variant)
    }

    // Clickable and focusable are set together, so in the small variant the icons neither react to
    // taps nor take focus.
    private fun setUpAllowInteraction(variant: FeedbackViewVariant) {
        val allowInteraction = variant == FeedbackViewVariant.LARGE_ICONS_WITH_MESSAGE

        with(icon_feedback_yes) {
            this.isClickable = allowInteraction
            this.isFocusable = allowInteraction
        }

        with(icon_feedback_neutral) {
            this.isClickable = allowInteraction
            this.isFocusable = allowInteraction
        }

        with(icon_feedback_no) {
            this.isClickable = allowInteraction
            this.isFocusable = allowInteraction
        }
    }

    // Clicking an icon that is already selected keeps it selected. Only another icon or an
    // assignment of NONE clears it.
    private fun observePositiveFeedbackClicks() {
        icon_feedback_yes.setOnClickListener {
            toggleSelectedFeedbackRatingType(FeedbackRatingType.YES)
        }
    }

    private fun observeNeutralFeedbackClicks() {
        icon_feedback_neutral.setOnClickListener {
            toggleSelectedFeedbackRatingType(FeedbackRatingType.NEUTRAL)
        }
    }

    private fun observeNegativeFeedbackClicks() {
        icon_feedback_no.setOnClickListener {
            toggleSelectedFeedbackRatingType(FeedbackRatingType.NO)
        }
    }

    // Redraws all three icons so exactly one shows its selected drawable, or none for NONE, then
    // records the rating. When the value changed, recording it re-enters this method once through
    // the selectedRatingType setter.
    private fun toggleSelectedFeedbackRatingType(selectedFeedbackRatingType: FeedbackRatingType) {
        when (selectedFeedbackRatingType) {
            FeedbackRatingType.YES -> {
                setSelected(FeedbackRatingType.YES)
                setUnselected(FeedbackRatingType.NEUTRAL)
                setUnselected(FeedbackRatingType.NO)
            }
            FeedbackRatingType.NEUTRAL -> {
                setSelected(FeedbackRatingType.NEUTRAL)
                setUnselected(FeedbackRatingType.YES)
                setUnselected(FeedbackRatingType.NO)
            }
            FeedbackRatingType.NO -> {
                setSelected(FeedbackRatingType.NO)
                setUnselected(FeedbackRatingType.YES)
                setUnselected(FeedbackRatingType.NEUTRAL)
            }
            FeedbackRatingType.NONE -> {
                setUnselected(FeedbackRatingType.NO)
                setUnselected(FeedbackRatingType.NEUTRAL)
                setUnselected(FeedbackRatingType.YES)
            }
        }

        selectedRatingType = selectedFeedbackRatingType
    }

    // Only YES, NEUTRAL and NO reach this from toggleSelectedFeedbackRatingType.
    private fun setSelected(feedbackRatingType: FeedbackRatingType) {
        when (feedbackRatingType) {
            FeedbackRatingType.YES -> icon_feedback_yes.setImageResource(R.drawable.ic_survey_yes_selected)
            FeedbackRatingType.NEUTRAL -> icon_feedback_neutral.setImageResource(R.drawable.ic_survey_neutral_selected)
            FeedbackRatingType.NO -> icon_feedback_no.setImageResource(R.drawable.ic_survey_no_selected)
            else -> icon_feedback_yes.setImageResource(R.drawable.ic_survey_yes_selected)
        }
    }

    // For NONE, toggleSelectedFeedbackRatingType calls this once for each of the three icons.
    private fun setUnselected(feedbackRatingType: FeedbackRatingType) {
        when (feedbackRatingType) {
            FeedbackRatingType.YES -> icon_feedback_yes.setImageResource(R.drawable.ic_survey_yes)
            FeedbackRatingType.NEUTRAL -> icon_feedback_neutral.setImageResource(R.drawable.ic_survey_neutral)
            FeedbackRatingType.NO -> icon_feedback_no.setImageResource(R.drawable.ic_survey_no)
            else -> icon_feedback_yes.setImageResource(R.drawable.ic_survey_yes)
        }
    }
}
