package app.ui.binding

/**
 * Names of layout bindings, as the screens import them; each stands for the
 * binding class that holds that layout here.
 */
typealias AdapterBelleLinBinding = RideStatsBinding
typealias AdapterFaqItemBinding = FaqItemBinding
typealias AdapterManualItemBinding = ManualItemBinding
typealias ManualDetailLeftBinding = AbstractUserManualItemBinding
typealias AdapterCalvonoDeviceBinding = AdapterDeviceBinding
typealias MelnoliaActionBinding = RetryListBinding
typealias FragmentTimelinePagerBinding = ListBinding
typealias AdapterVoiceNoteBinding = PlayerCardBinding
typealias AdapterChangeLogBinding = AdapterChangeLogBinding2
typealias DashboardFragmentBinding = DashboardFragmentBinding2
typealias FragmentManualBottomBarBinding = ManualPanelBinding
typealias FragmentOtaUpdateBinding = ProgressBinding
typealias FragmentGoogleActionBinding = GoogleActionBinding
typealias FragmentFeedbackQueryBinding = FeedbackQueryBinding
typealias FragmentFeedbackThanksBinding = SupportCardsBinding
