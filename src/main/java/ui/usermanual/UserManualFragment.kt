/*
 * Shows one page of the in-app manual: either a two-column card grid of setup or feature entries,
 * or a single-column question-and-answer list. The page type arrives as a serialized argument,
 * falls back to setup, and selects the view model through the factory. The view model's adapter is
 * then cast to its concrete class, filled with hard-coded entries and attached to the binding's
 * recycler view, along with a matching decoration and layout manager. The setup and feature data
 * come from companion functions built on private helpers that map short parameter names onto the
 * model constructors.
 */
package ui.usermanual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.Faq
import com.zalnelia.brabetix.model.FaqData
import com.zalnelia.brabetix.model.UserManual
import com.zalnelia.brabetix.model.UserManualItem
import app.ui.binding.UserManualFragmentBinding
import java.io.Serializable
import app.help.ui.FaqAdapter as FaqItemAdapter
import app.help.ui.ManualAdapter as ManualItemAdapter

/**
 * Created by the pager adapter with a "type" argument; without that argument it shows the setup
 * page.
 */
class UserManualFragment : Fragment() {

    /**
     * Assigned in onActivityCreated from the arguments; reading it before then throws, because it
     * is lateinit.
     */
    lateinit var manualType: ManualType
    /**
     * Assigned in onCreateView and read in onActivityCreated and onDestroyView, so both of those
     * must run after inflation.
     */
    lateinit var binding: UserManualFragmentBinding

    /**
     * Lazy, so the decoration reads the fragment's context for its spacing only on first use in
     * onActivityCreated, when the fragment is attached. The same instance, with its spacing fixed
     * at that moment, is reused for every later view of this fragment.
     */
    private val gridDecoration by lazy { GridSpacingDecoration(this) }
    /**
     * Built the same lazy way for the single-column FAQ list.
     */
    private val listDecoration by lazy { SpacingItemDecoration(this) }

    /**
     * Obtained from ViewModelProvider, so the same instance, and with it the same adapter, is
     * returned for as long as this fragment's view model store lives.
     */
    lateinit var viewModel: ManualViewModel

    /**
     * Sealed, so the when in ManualViewModel must cover every type; Serializable, so a type can be
     * put into a Bundle and read back out.
     */
    sealed class ManualType(titleRes: Int) : Serializable {
        /**
         * readResolve returns the existing object when a Bundle is rebuilt from its serialized
         * form. The == checks in onActivityCreated then still match the singleton rather than a
         * fresh copy, which would fall through every branch.
         */
        object SetupType : ManualType(R.string.category_setup) { private fun readResolve(): Any = SetupType }
        /**
         * Needs the same readResolve as SetupType, for the same reason.
         */
        object FeaturesType : ManualType(R.string.category_features) { private fun readResolve(): Any = FeaturesType }
        /**
         * Needs the same readResolve as SetupType, for the same reason.
         */
        object FaqType : ManualType(R.string.category_faq) { private fun readResolve(): Any = FaqType }
    }

    /**
     * Only inflates the binding; data, decoration and layout manager are set up later in
     * onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the view to its container to the fragment manager.
        binding = UserManualFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs after onCreateView, so the binding exists. Each new view gets a decoration and a layout
     * manager on its new recycler view, and the adapter kept by the view model is loaded with data
     * again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing bundle or key gives null and so the setup page. A value of any other type
        // throws ClassCastException, since the nullable cast only tolerates null.
        manualType = arguments?.get("type") as ManualType? ?: ManualType.SetupType
        // On first request the factory creates the view model for this type; later requests return
        // the stored instance, whatever type is passed then.
        viewModel = ViewModelProvider(
                this, ManualViewModelFactory(manualType)
        ).get(ManualViewModel::class.java)
        // Hands the view model to the layout's data-binding variable named item.
        binding.item = viewModel

        // Each branch casts the adapter to the class that ManualViewModel creates for that type.
        // If the when in ManualViewModel and these casts disagree, the cast throws
        // ClassCastException.
        if (manualType == ManualType.SetupType) {
            (viewModel.adapter as ManualItemAdapter).run {
                // A new array from the companion replaces the previous one, and the whole list is
                // then redrawn because no item-level change is known.
                manuals = getSetupManuals()
                notifyDataSetChanged()
            }
            // Each view has a new recycler view, so the shared grid decoration is added once per
            // view rather than piling up on one list.
            binding.rvContainer.apply {
                addItemDecoration(gridDecoration)
                // Two vertical columns. With a 32-pixel base, even positions get 64 pixels on the
                // left and 16 on the right, odd positions the reverse, and position 1 gets 128 on
                // top.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }

        } else if (manualType == ManualType.FeaturesType) {
            (viewModel.adapter as ManualItemAdapter).run {
                // Same flow as setup, but with feature cards; these carry no step items, so the
                // helper's empty default is used for their steps.
                manuals = getFeatureManuals()
                notifyDataSetChanged()
            }
            binding.rvContainer.apply {
                addItemDecoration(gridDecoration)
                // Same two-column layout as the setup page.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }
        } else if (manualType == ManualType.FaqType) {
            (viewModel.adapter as FaqItemAdapter).run {
                // The entries are plain string literals, not resources, so they are not localized
                // with the app's resource text. Each Faq call goes through the private helper at
                // the bottom, which sets neither a video nor an image.
                val items = FaqData(
                        1,
                        data = arrayListOf(
                                Faq(
                                        question = "How to turn ON and OFF the device?",
                                        answer = "When the device is OFF a single + long click will turn ON the device. " +
                                                "Similarly, a single + long click will turn OFF thr device when it is ON."
                                ),
                                Faq(
                                        question = "My BLU3 E20 turns off after 2 minutes",
                                        answer = "BLU3 E20 was originally designed to turn off after 2 minutes if it is not connected " +
                                                "to a phone over bluetooth. \n\n" +
                                                "Android App (from ver 0.1.17): Auto-Sleep Timeout Settings allows you to adjust " +
                                                "the sleep time-out from 2 minutes (default) to 4 hours.\n\n" +
                                                "This option is not available on iOS yet - expected to be available May 2020"
                                ),
                                Faq(
                                        question = "When I press the pause button (or single-tap the click surface to pause music), " +
                                                "the music pauses immediately but it takes 5 seconds for the indicator to change on the " +
                                                "app dashboard",
                                        answer = "This is an artefact of the communication protocol that we unfortunately need to live " +
                                                "with at this time. While the media player pauses music instantly, it takes 5 seconds " +
                                                "before the protocol actually tells the firmware that music has been paused. Since we support " +
                                                "a number of different states in our system, we wanted to stay within the guidelines of the " +
                                                "protocol - as a result, you will need to wait 5 seconds before initiating any other action. " +
                                                "We are looking to see if any (reliable) fix is possible for this."
                                ),
                                Faq(
                                        question = "Even when I fully charge BLU3 E20, the battery is showing only 92%",
                                        answer = "This has been fixed in Rev 1.0.2 of the firmware. " +
                                                "Please check that you are running the latest version " +
                                                "of the firmware on your BLU3 E20.\n\n" +

                                                "If you find that your battery is discharging fast even in standby, please recheck the firmware " +
                                                "version. Battery management was addressed in a significant way in Rev 1.0.2"
                                ),
                                Faq(
                                        question = "I am having trouble getting the app to run",
                                        answer = "BLU3 E20 uses both BT Classic (what you have in a conventional headset) and Bluetooth " +
                                                "Low Energy (BLE). On iPhones, the BT Classic connection needs to be done through your phone's " +
                                                "settings. Please ensure this is done before attempting to initiate the connection (for BLE) " +
                                                "through the app.\n\n" +

                                                "If you are using two phones and have BLU3 E20 paired with both of them, please turn off Bluetooth " +
                                                "on the phone you are NOT connecting with to avoid confusion. "
                                ),
                                Faq(
                                        question = "How do I control the fan when connected to my phone through Bluetooth?",
                                        answer = "You can do this in two ways\n\n" +
                                                "a) You can choose to let the app manage your fan speed through Dynamic Fan Control. " +
                                                "In this mode, BLU3 E20 will automatically adjust your fan speed based on your " +
                                                "riding speed. It will run the fan at Beast Mode when you are stationary or in " +
                                                "crawling traffic and shut the fan off when you are riding at high speeds.\n\n" +

                                                "b) You can use your phone's voice assistant to control the BLU3 E20. On iPhones, " +
                                                "you would do this through the Siri Shortcut - Siri Shortcuts allow you to " +
                                                "customize the voice instruction for specific commands.\n\n" +

                                                "On Android devices, invoke the Google Assistant (you would need to long-press the " +
                                                "click-surface to invoke the phone's voice assistant) and say \"" +
                                                " Talk to CoolRide Help\". After hearing the cue from the voice assistant, " +
                                                "you can say\" Set fan speed to\" <desired_setting> (Regular/Turbo/Beast)."
                                ),
                                Faq(
                                        question = "What is the battery run time with BLU3 E20?",
                                        answer = "If you run the fan in beast mode uninterrupted, the battery will come for " +
                                                "3 hours (this run time is not impacted much by music streaming)\n\n" +

                                                "If you run the fan in turbo mode uninterrupted, the battery will come for 5 hours " +
                                                "and 45 minutes (this run time is not impacted much by music streaming)\n\n" +

                                                "If you run the fan in regular mode, the battery run time will be more than 10 hours"
                                ),
                                Faq(
                                        question = "How much water does the cartridge hold and what is the run time?",
                                        answer = "The cartridge can hold 66-68ml of water. This is a 50% increase in capacity over BluSnap2 " +
                                                "(BluSnap2 could hold 42-44ml of water). The run time will be dependent on the ambient " +
                                                "temperature, the average speed at which you ride, whether you use the fan in dynamic or " +
                                                "manual mode, the relative humidity and the time of the day.\n\n" +

                                                "Solar radiation plays a big role in the rate of water evaporation, and hence there is a " +
                                                "dependence on the time of the day. \n\n" +

                                                "a) 32 degC, dry weather, sunny afternoon (1-3PM when the sun is beating down directly on you) " +
                                                "- if you are riding at 80kmph, we expect the cooling to last for about 50-55kms\n\n" +

                                                "b) 37 degC, dry weather, sunny afternoon (1-3PM when the sun is beating down directly on you) " +
                                                "- 1h15m in traffic\n\n" +

                                                "c) 45 degC, dry weather, sunny afternoon (1-3PM when the sun is beating down directly on you) " +
                                                "- 45-50m in traffic\n\n" +

                                                "The run time will be higher in humid weather. The run time will also be higher in the mornings/" +
                                                "evenings when the sun is not beating down directly on you.\n\n" +

                                                "If you are not getting sufficient run-time, please check if the cartridge is fully saturated when " +
                                                "you wet it. If you are the super-scientific type, you can check the weight of the cartridge " +
                                                "before and after wetting it - the difference should be 66gms."
                                ),
                                Faq(
                                        question = "Can I change the name of my BLU3 E20 device?",
                                        answer = "You cannot change it at this time, but we are working on it and will release " +
                                                "a patch in the near future"
                                ),
                                Faq(
                                        question = "Is the click-surface glued to the unit? Should I take any precautions with it?",
                                        answer = "We haven't glued the click-surface to the unit because we wanted to give you the " +
                                                "freedom to customize it (you can switch to a different click-surface as we keep " +
                                                "offering different options over time). If you tinker with the click-surface, " +
                                                "please make sure that you push it firmly back in place. The last thing you want " +
                                                "is the click-surface falling off while riding."
                                ),
                                Faq(
                                        question = "How important is the modular extender? I seem to be able to attach " +
                                                "my BLU3 E20 to my helmet without the modular extender.",
                                        answer = "The modular extender is an optional part that is required for some " +
                                                "helmets - off road helmets, helmets with some padding in front, for " +
                                                "example. If you fit the BLU3 E20 without the modular extender, " +
                                                "please take a look at the side view of the helmet (with the BLU3 " +
                                                "E20 in place), and ascertain that you are NOT wedging in the helmet " +
                                                "to a point where it is placing a lot of stress on the vent.\n\n" +

                                                "The vent is made of LDPE (low density polyethylene) - a material that " +
                                                "will tear rather than snap. If the stress is high, the vent will start " +
                                                "to rip at the place where it locks into the clasp (the place where you slide " +
                                                "the vent in). \n\n" +

                                                "If there is stress being applied on the vent, " +
                                                "please insert the modular extender as shown in the manual."
                                ),
                                Faq(
                                        question = "What is the warranty on all CoolRide products?",
                                        answer = "CoolRide products come with a 6 month warranty from the time of " +
                                                "purchase. The warranty covers manufacturing defects and faulty " +
                                                "electronics (battery, PCB or fan. If you have a problem with your " +
                                                "unit, please reach out to support@coolride.example"
                                ),
                                Faq(
                                        question = "Device not working in third party ROM's and rooted/jail broken phones?",
                                        answer = "Third party ROM's may have some bugs that might impact the CoolRide Companion app. " +
                                                "We also don't recommend using third party apps to optimize CoolRide Companion app."
                                )
                        )
                )

                // The adapter is kept by the ViewModel, so the list is cleared first and a new view
                // does not add the 13 entries again. Only data is
                // passed on; the first FaqData argument is not read here.
                this.items.clear()
                // No notify call is needed here: onDestroyView detached the adapter from any
                // earlier recycler view, and the count is read afresh when the adapter is attached
                // at the end of this method.
                this.items.addAll(items.data)
            }
            // At density 1 the list gap is 16*1+0.5=16.5, truncated to 16 pixels, so rows get 16
            // on each side and 8 above and below.
            binding.rvContainer.apply {
                addItemDecoration(listDecoration)
                // Inside apply, context resolves to the recycler view's own context, because the
                // view is the innermost receiver.
                layoutManager = LinearLayoutManager(context)
            }
        }

        // Attached last, for every type, once data and layout manager are in place. The adapter is
        // the one held by the view model, so it may already have served an earlier view of this
        // fragment.
        binding.rvContainer.adapter = viewModel.adapter
    }

    override fun onDestroyView() {
        // Detaching unregisters the recycler view from the adapter, which lives on in the view
        // model; without this, the adapter would keep a reference to the destroyed view hierarchy.
        binding.rvContainer.adapter = null
        // The binding is still usable above because the super call comes after it.
        super.onDestroyView()
    }

    /**
     * Static data builders, so the lists can be made without a fragment instance.
     */
    companion object {
        /**
         * Returns four setup cards, each with a video id, a card image and an ordered list of
         * steps; the step counts are 6, 3, 3 and 4. The first and third cards share one card
         * image. Every call builds new arrays and objects.
         */
        fun getSetupManuals(): Array<UserManual> {
            // Array order is the order handed to the adapter.
            return arrayOf(
                    UserManual(
                            titleResId = R.string.um_1_title,
                            subTitleResId = R.string.um_1_sub_title,
                            imageResId = R.drawable.ic_m_01,
                            youtubeId = "6-GZOY9q9kQ",
                            userManualItems = arrayOf(
                                    UserManualItem(
                                            descriptionResId = R.string.um_1_a,
                                            imageResId = R.drawable.ic_m_a
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_1_b,
                                            imageResId = R.drawable.ic_m_b
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_1_c,
                                            imageResId = R.drawable.ic_m_c
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_1_d,
                                            imageResId = R.drawable.ic_m_d
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_1_e,
                                            imageResId = R.drawable.ic_m_e
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_1_f,
                                            imageResId = R.drawable.ic_m_f
                                    )
                            )
                    ),
                    UserManual(
                            titleResId = R.string.um_2_title,
                            subTitleResId = R.string.um_2_sub_title,
                            imageResId = R.drawable.ic_m_02,
                            youtubeId = "mq0-enP91gA",
                            userManualItems = arrayOf(
                                    UserManualItem(
                                            descriptionResId = R.string.um_2_a,
                                            imageResId = R.drawable.ic_m_g
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_2_b,
                                            imageResId = R.drawable.ic_m_h
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_2_c,
                                            imageResId = R.drawable.ic_m_i
                                    )
                            )
                    ),
                    UserManual(
                            titleResId = R.string.um_3_title,
                            subTitleResId = R.string.um_3_sub_title,
                            imageResId = R.drawable.ic_m_01,
                            youtubeId = "NUJTJzEN4Nk",
                            userManualItems = arrayOf(
                                    UserManualItem(
                                            descriptionResId = R.string.um_3_a,
                                            imageResId = R.drawable.ic_m_j
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_3_b,
                                            imageResId = R.drawable.ic_m_k
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_3_c,
                                            imageResId = R.drawable.ic_m_l
                                    )
                            )
                    ),
                    UserManual(
                            titleResId = R.string.um_4_title,
                            subTitleResId = R.string.um_4_sub_title,
                            imageResId = R.drawable.ic_m_03,
                            youtubeId = "6NNcV85JJfk",
                            userManualItems = arrayOf(
                                    UserManualItem(
                                            descriptionResId = R.string.um_4_a,
                                            imageResId = R.drawable.ic_m_m
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_4_b,
                                            imageResId = R.drawable.ic_m_n
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_4_c,
                                            imageResId = R.drawable.ic_m_o
                                    ),
                                    UserManualItem(
                                            descriptionResId = R.string.um_4_d,
                                            imageResId = R.drawable.ic_m_p
                                    )
                            )
                    )
            )
        }

        /**
         * Returns six feature cards with no steps. The third card uses the umf_4 strings and the
         * fourth the umf_3 strings, so array order and resource numbering differ there.
         */
        fun getFeatureManuals(): Array<UserManual> {
            return arrayOf(
                    UserManual(
                            titleResId = R.string.umf_1_title,
                            subTitleResId = R.string.umf_1_sub_title,
                            imageResId = R.drawable.ic_m_04,
                            youtubeId = "p8G2-Xk4DRE"
                    ),
                    UserManual(
                            titleResId = R.string.umf_2_title,
                            subTitleResId = R.string.umf_2_sub_title,
                            imageResId = R.drawable.ic_m_05,
                            youtubeId = "8L6387RYjAw"
                    ),
                    UserManual(
                            titleResId = R.string.umf_4_title,
                            subTitleResId = R.string.umf_4_sub_title,
                            imageResId = R.drawable.ic_m_09,
                            youtubeId = "1cXYUBFdFnw"
                    ),
                    UserManual(
                            titleResId = R.string.umf_3_title,
                            subTitleResId = R.string.umf_3_sub_title,
                            imageResId = R.drawable.ic_m_10,
                            youtubeId = "VMfru3LowuA"
                    ),
                    UserManual(
                            titleResId = R.string.umf_5_title,
                            subTitleResId = R.string.umf_5_sub_title,
                            imageResId = R.drawable.ic_m_06,
                            youtubeId = "LvX0wGwI4h8"
                    ),
                    UserManual(
                            titleResId = R.string.umf_6_title,
                            subTitleResId = R.string.umf_6_sub_title,
                            imageResId = R.drawable.ic_m_11,
                            youtubeId = "X4eWBS5NIYk"
                    )
            )
        }
    }


}

// The manual entries above are written with these names; they map onto the model classes' fields.
private fun Faq(question: String, answer: String): Faq = Faq(query = question, response = answer, youtubeVideoId = null, imageAsset = null)
/**
 * Always passes a null imageAsset; userManualItems defaults to an empty array, so feature cards
 * can leave it out.
 */
private fun UserManual(titleResId: Int, subTitleResId: Int, imageResId: Int, youtubeId: String?, userManualItems: Array<UserManualItem> = arrayOf()): UserManual =
        UserManual(title = titleResId, subTitle = subTitleResId, icon = imageResId, imageAsset = null, youtubeVideoId = youtubeId, instructions = userManualItems)
/**
 * Passes the description resource as title and the image resource as imageAsset.
 */
private fun UserManualItem(descriptionResId: Int, imageResId: Int): UserManualItem = UserManualItem(title = descriptionResId, imageAsset = imageResId)
