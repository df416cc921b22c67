/*
 * A typed registry of preferences, where each object ties a key string to a default whose Kotlin
 * type fixes T. The two phone settings hold sealed option objects, which expose their Int codes
 * through ValueHolder. All other settings hold plain strings, numbers or flags. Since each object
 * is a singleton, a setting is named by its object, and its key and default are read from it.
 */
package com.zalnelia.calvono.base

import app.settings.modes.AssistMode

/**
 * Setting that holds a key and a default value
 *
 * @param T: The type of the value
 * @property key: Key of the setting
 * @property value: The default value, which also identifies the type T
 */
sealed class Setting<T>(val key: String, val value: T) {

    /**
     * Both phone defaults resolve to code 0: answering is Manual and rejecting is Never.
     */
    object AnswerPhoneSetting : Setting<AnswerPhoneOptions>("phone_answer", AnswerPhoneOptions.Manual)
    object RejectPhoneSetting : Setting<RejectPhoneOptions>("phone_reject", RejectPhoneOptions.Never)
    /**
     * The default is copied from AssistMode.DynamicMode2's value when this object is first
     * initialized, so it matches whatever that mode defines.
     */
    object FanSpeedSetting : Setting<String>("fan_speed", AssistMode.DynamicMode2.value)
    object VolumeLevelSetting : Setting<Int>("volume_level", 8)
    object VolumeDynamicSetting : Setting<Boolean>("volume_dynamic", true)
    object RideMetricSetting : Setting<Boolean>("ride_metric", true)
    object RideRoutineSetting : Setting<Boolean>("ride_routine", false)
    object VoicePlaySetting : Setting<Boolean>("vn_play", false)
    object VoiceRecordSetting : Setting<Boolean>("vn_record", false)
    object WpAnnounceSetting : Setting<Boolean>("wp_announce", false)
    object WpAutoReplySetting : Setting<Boolean>("wp_auto_reply", false)
    object WpAutoLocShareSetting : Setting<Boolean>("wp_auto_loc_share", false)
    /**
     * The default is -1L rather than null, because T here is the non-null Long.
     */
    object WpLocShareContactSetting : Setting<Long>("wp_loc_share_contact_id", -1L)
    object WpDefaultMessageSetting : Setting<String>("wp_def_msg", "I am riding right now, will message you later.")
    object WideBandSetting : Setting<Boolean>("wide_band", false)

    /**
     * The settings from here on are independent flags and a number; none refers to the option
     * classes.
     */
    object PhnPowerSaverSetting : Setting<Boolean>("phn_power_saver", true)
    object BluPowerSaverSetting : Setting<Boolean>("blu_power_saver", true)
    object ExtendSleepTimeSetting : Setting<Boolean>("extend_sleep_time", true)
    object SleepTimeSetting : Setting<Int>("sleep_time", 2)
    object ZenModeSetting : Setting<Boolean>("zen_mode", false)
    object AnalyticsSetting : Setting<Boolean>("analytics", true)
    /**
     * The empty companion lets code elsewhere declare extension members on Setting.Companion.
     */
    companion object
}
