/*
 * Shows a dashboard suggestion by checking trigger conditions against the rider's stats and
 * settings, then opening a feedback or tip screen. onActivityCreated injects the repositories and
 * sets up the two preference stores that getVariableValue reads, so it must run before any
 * condition is checked. evaluateCondition walks a condition tree and gets current values through
 * getVariableValue. navigate opens the trigger's screen and stamps the trigger in the database the
 * first time it is shown. Coroutines run on the main thread under one job, whose children are
 * cancelled when the view is destroyed.
 */
package com.zalnelia.calvono.ui.newui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.data.RideStatsRepository
import app.prefs.AppPreferences
import app.prefs.AppPreferences.PrefKey
import app.prefs.AppSettings
import app.prefs.AppSettings.AppSettingKey
import app.prefs.UserPropertyStore
import app.prefs.UserPropertyStore.UserProperty.ReferralCodeProperty
import app.data.user.repo.UserRepository
import app.core.ui.screen.dashboard.DashboardViewModel
import app.ui.binding.FragmentDashSuggestionBinding
import app.ui.dashsuggestion.refreshData
import app.ui.dashsuggestion.ActionDashSuggestionFragmentToFeedbackRatingFragment
import app.ui.dashsuggestion.ActionDashSuggestionFragmentToTipsBarFragment
import app.feature.device.AppExecutors
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.local.BluDatabase
import com.zalnelia.brabetix.model.ridemetric.TotalRideStats
import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats
import com.zalnelia.brabetix.model.trigger.Gate
import com.zalnelia.brabetix.model.trigger.NodeCondition
import com.zalnelia.brabetix.model.trigger.Operator
import com.zalnelia.brabetix.model.trigger.RootCondition
import com.zalnelia.brabetix.model.trigger.Trigger
import com.zalnelia.brabetix.model.trigger.TriggerCondition
import com.zalnelia.brabetix.model.trigger.TriggerType
import com.zalnelia.brabetix.model.trigger.ValueType
import com.zalnelia.brabetix.model.trigger.Variable
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import timber.log.Timber

class DashSuggestionFragment : Fragment(), CoroutineScope {

    /**
     * Parent of every coroutine this fragment launches. Only its children are cancelled in
     * onDestroyView, so the job itself stays active for later launches.
     */
    val job = Job()
    @Inject
    lateinit var bluSessionData: RideStatsRepository
    @Inject
    lateinit var bluDatabase: BluDatabase
    @Inject
    lateinit var userData: UserRepository
    lateinit var globalDataSource: AppPreferences
    lateinit var appDataSource: AppSettings
    lateinit var binder: FragmentDashSuggestionBinding
    lateinit var viewModel: DashboardViewModel

    /**
     * Values read by getVariableValue. While the field holds these all-zero values, every numeric
     * stat condition sees 0.
     */
    var rideStats = TriggerRideStats(0L, 0L, 0L, 0L, 0L, 0L)

    /**
     * The lambda's rideStats is the incoming TotalRideStats and shadows the field. This observer
     * therefore only feeds the view model and leaves the field unchanged.
     */
    val statsObserver = Observer<TotalRideStats> { rideStats ->
        rideStats?.let {
            viewModel.otaProgress.set(rideStats.distance)
            viewModel.batteryLevel.set(rideStats.duration)
        }
    }


    /**
     * Returns false for a null condition. A root combines its children: AND is true when none is
     * false, so an empty list gives true. OR needs at least one true, so an empty list gives
     * false. Every child is evaluated, because map runs before contains. Any other condition
     * subtype throws IllegalArgumentException.
     */
    fun evaluateCondition(condition: TriggerCondition?): Boolean {
        condition?.let { cond ->
            return when (cond) {
                is RootCondition -> {
                    when (cond.gate) {
                        Gate.AND -> {
                            cond.condition.map { evaluateCondition(it) }.contains(false).not()
                        }
                        Gate.OR -> {
                            cond.condition.map { evaluateCondition(it) }.contains(true)
                        }
                    }
                }
                is NodeCondition -> {
                    when (cond.valueType) {
                        // The operator is ignored here. String.toBoolean gives true only for
                        // "true" in any letter case, so a value like "yes" reads as false on
                        // either side.
                        ValueType.BOOLEAN -> {
                            val expectedValue = cond.value.toBoolean()
                            val actualValue = getVariableValue(cond.variable).toBoolean()
                            Timber.d("checkCondition: $expectedValue, $actualValue")
                            expectedValue == actualValue
                        }
                        // Compares text in lexicographic order, with the condition's value on the
                        // left. GREATOR with value "100" against a variable of "50" is false,
                        // because '1' sorts before '5'.
                        ValueType.STRING -> {
                            val expectedValue = cond.value
                            val actualValue = getVariableValue(cond.variable)
                            val operator = cond.operator
                            Timber.d("checkCondition: $expectedValue, $actualValue")
                            return when (operator) {
                                Operator.GREATOR -> expectedValue > actualValue
                                Operator.LESSER -> expectedValue < actualValue
                                Operator.EQUALS -> expectedValue == actualValue
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        // The configured value is on the left, so GREATOR means it exceeds the
                        // current one: value 100 against a total distance of 50 gives true.
                        // Non-numeric text on either side throws NumberFormatException, and that
                        // includes the "true"/"false" text of the Boolean variables.
                        ValueType.LONG -> {
                            val expectedValue = cond.value.toLong()
                            val actualValue = getVariableValue(cond.variable).toLong()
                            val operator = cond.operator
                            Timber.d("checkCondition: $expectedValue, $actualValue")
                            return when (operator) {
                                Operator.GREATOR -> expectedValue > actualValue
                                Operator.LESSER -> expectedValue < actualValue
                                Operator.EQUALS -> expectedValue == actualValue
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        // Same operand order as LONG. A Long stat such as 50 becomes "50" and
                        // parses to 50.0.
                        ValueType.DOUBLE -> {
                            val expectedValue = cond.value.toDouble()
                            val actualValue = getVariableValue(cond.variable).toDouble()
                            val operator = cond.operator
                            Timber.d("checkCondition: $expectedValue, $actualValue")
                            return when (operator) {
                                Operator.GREATOR -> expectedValue > actualValue
                                Operator.LESSER -> expectedValue < actualValue
                                Operator.EQUALS -> expectedValue == actualValue
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                }
                else -> {
                    throw IllegalArgumentException("Looks like value is invalid")
                }
            }
        } ?:return false
    }

    // Current value of a trigger variable as text, to compare with the condition's value
    fun getVariableValue(variable: Variable): String {
        // The final toString turns each Long stat or Boolean flag into text, so the caller's
        // ValueType decides how the text is parsed back.
        return when (variable) {
            Variable.TOTAL_DISTANCE -> rideStats.totalDistance
            Variable.TOTAL_RIDE_DURATION -> rideStats.totalRideDuration
            Variable.MAX_RIDE_DISTANCE -> rideStats.maxDistance
            Variable.MAX_RIDE_DURATION -> rideStats.maxRideDuration
            Variable.MAX_DAY_RIDE_DISTANCE -> rideStats.maxDayRideDistance
            Variable.MAX_DAY_RIDE_DURATION -> rideStats.maxDayRideDuration
            // True when any referral code string is stored for the user.
            Variable.IS_REFFERAL_CODE_SCAN ->
                userData.sessionHelper.getStringProperty(ReferralCodeProperty) != null
            Variable.IS_FIRMWARE_UPDATED -> {
                // Falls back to the key's own default value when no OTA flag has been saved.
                val setting = AppSettingKey.OtaDone
                appDataSource.sharedPreferences.getBoolean(setting.key, setting.defaultValue as Boolean)
            }
            // Counts as complete whether the advanced setup was finished or skipped.
            Variable.IS_ADVANCE_TAB_COMPLETED -> globalDataSource.getBoolean(PrefKey.AdvanceSetupDone) || globalDataSource.getBoolean(PrefKey.AdvanceSetupSkip)
            else -> throw NoWhenBranchMatchedException()
        }.let { it.toString() }
    }

    /**
     * Opens the screen for the trigger's type and passes its resId. It then writes the current
     * time to the database only when triggeredAt is null, so the time of the first showing is
     * kept.
     */
    suspend fun navigate(trigger: Trigger) {
        when (trigger.type) {
            TriggerType.FEEDBACK -> {
                findNavController()
                    .navigate(ActionDashSuggestionFragmentToFeedbackRatingFragment(trigger.resId))
                if (trigger.triggeredAt == null) {
                    bluDatabase.triggerDao().markTriggerTriggered(trigger.resId,
                        System.currentTimeMillis())
                }
            }
            TriggerType.TIP -> {
                findNavController()
                    .navigate(ActionDashSuggestionFragmentToTipsBarFragment(trigger.resId))
                // Tips are marked the same way, so a shown tip is not offered as new again.
                if (trigger.triggeredAt == null) {
                    bluDatabase.triggerDao().markTriggerTriggered(trigger.resId,
                        System.currentTimeMillis())
                }

            }
        }
    }

    /**
     * Injection and store setup happen before the stats observer is attached, so getVariableValue
     * and navigate find their dependencies set. Each call gives the shared store instances a fresh
     * SharedPreferences handle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        BluApp.getComponent(requireContext()).inject(this)
        globalDataSource = AppPreferences.getInstance(AppExecutors()).apply {
            sharedPreferences =
                requireContext().getSharedPreferences("general_config", Context.MODE_PRIVATE)
        }
        appDataSource = AppSettings.getInstance(AppExecutors()).apply {
            sharedPreferences =
                requireContext().getSharedPreferences("app_config", Context.MODE_PRIVATE)
        }
        viewModel = ViewModelProvider(requireActivity()).get(DashboardViewModel::class.java)
        // Bound to the view's lifecycle, which exists here because onCreateView has already run.
        // Updates stop when the view is destroyed.
        bluSessionData.getTotalRideStats().observe(viewLifecycleOwner, statsObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binder = FragmentDashSuggestionBinding.inflate(inflater,
            container,
            false)
        return binder.root
    }

    override fun onDestroyView() {
        // Calling cancelChildren rather than cancel keeps job active, so coroutines launched after
        // the view is recreated still run.
        job.cancelChildren()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Uses the activity-level nav host, not this fragment's own controller, to see which
        // destination is showing.
        val navController = requireActivity().findNavController(R.id.fragContainer)
        val currentDestination = navController.currentDestination
        val id = currentDestination?.id
        // Suggestions are refreshed only while the pairing destination is current.
        if (id == R.id.pairingFragment) {
            Timber.d("refreshData")
            // Pick the first matching trigger by priority and show it
            launch {
                refreshData()
            }
        }
    }

    /**
     * The Main dispatcher makes launched work, including navigation, run on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
}

// The stores as this screen takes them: the shared instance, made on first use
private fun AppPreferences.Companion.getInstance(appExecutors: AppExecutors) = instance ?: AppPreferences(appExecutors).also { instance = it }
/**
 * Same shared-instance pattern as the line above, applied to the app settings store.
 */
private fun AppSettings.Companion.getInstance(appExecutors: AppExecutors) = instance ?: AppSettings(appExecutors).also { instance = it }
/**
 * Exposes the key's value so it can serve as the default for getBoolean.
 */
private val AppSettingKey<*>.defaultValue get() = value
/**
 * Lets callers pass the property's companion; the call is forwarded with its instance.
 */
private fun UserPropertyStore.getStringProperty(property: ReferralCodeProperty.Companion) = getStringProperty(property.instance)
