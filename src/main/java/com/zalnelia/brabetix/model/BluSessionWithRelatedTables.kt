/*
 * Bundles one BluSession with seven lists of records from related tables, so a session and its
 * events can be passed around as one value.
 */
package com.zalnelia.brabetix.model

import com.zalnelia.brabetix.model.ridemetric.AssistantAction
import com.zalnelia.brabetix.model.ridemetric.BluSession

data class BluSessionWithRelatedTables(
    val bluSession: BluSession,
    val stateTransition: List<StateTransition>,
    val fanSpeed: List<FanSpeed>,
    val location: List<Location>,
    val miscellaneousEvent: List<MiscellaneousEvent>,
    val surfaceClick: List<SurfaceClick>,
    val volumeLevel: List<VolumeLevel>,
    val assistantAction: List<AssistantAction>
) {

}
