/*
 * Reads the answer and reject options from the controller's preferences, then accepts the call,
 * rejects it or does nothing, through the controller's callbacks.
 */
package app.calvono.control

import com.zalnelia.calvono.base.AnswerPhoneOptions
import com.zalnelia.calvono.base.RejectPhoneOptions
import com.zalnelia.calvono.base.Setting

class CallActionHandler(val controller: PhoneCallController) : () -> Unit {
    override fun invoke() {
        val preferences = controller.preferences
        val answer = preferences.getEnum<AnswerPhoneOptions>(Setting.AnswerPhoneSetting)
        val reject = preferences.getEnum<RejectPhoneOptions>(Setting.RejectPhoneSetting)

        // Answering is checked first: Auto, or Speaker with autoAnswerEnabled, accepts even when a
        // reject option would also match.
        if (answer is AnswerPhoneOptions.Auto || (answer is AnswerPhoneOptions.Speaker && controller.autoAnswerEnabled)) {
            controller.acceptPhoneCall()
        } else if (reject is RejectPhoneOptions.Busy || (reject is RejectPhoneOptions.Decline && !controller.autoAnswerEnabled)) {
            controller.rejectPhoneCall()
        }
    }
}
