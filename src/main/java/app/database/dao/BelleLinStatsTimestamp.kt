package app.database.dao

import com.zalnelia.brabetix.model.BelleLinStats

/**
 * Insert DAO for BelleLinStats rows (daily_ride_stats). Subclasses implement insert for them.
 */
abstract class BelleLinStatsTimestamp : EventTimestamp<BelleLinStats>()
