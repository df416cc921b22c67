package com.zalnelia.calvono.databinding

/**
 * The screens import these layout bindings from this package; the binding classes are in
 * app.ui.binding.
 */
typealias FragmentNotificationDialogTextBinding = app.ui.binding.FragmentNotificationDialogTextBinding
typealias FragmentNotificationDialogVideoBinding = app.ui.binding.FragmentNotificationDialogVideoBinding
typealias ActivityProfileBinding = app.ui.binding.ActivityProfileBinding
typealias AdapterFeedbackInstructionsBinding = app.ui.binding.CheckBoxBinding
typealias AdapterFeedbackQueryBinding = app.ui.binding.StatusTextBinding
typealias FragmentManualWizardBinding = app.ui.binding.DetailBinding
typealias IntroLayout0FragmentBinding = app.ui.binding.CoordinatorContentBinding
typealias IntroLayout1FragmentBinding = app.ui.binding.AssetImageBinding
typealias IntroLayout2FragmentBinding = app.ui.binding.AssetImageBinding2
typealias FragmentRideRoutineBinding = app.ui.binding.CardItemBinding
typealias FragmentWpAnnouncementBinding = app.ui.binding.CarouselItemBinding
typealias CalmeTiaFragmentBinding = app.ui.binding.PermissionItemBinding
typealias FragmentProfileLandingBinding = app.ui.binding.ProfileLandingBinding
typealias FragmentReferralBinding = app.ui.binding.ReferralFragmentBinding
typealias DialogRewardCardBinding = app.ui.binding.RewardDialogBinding
