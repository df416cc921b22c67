/*
 * Declares a store for Reward records, typed over EventTimestamp with nothing added.
 */
package app.cache.referral

import app.database.dao.EventTimestamp
import com.zalnelia.brabetix.model.profile.referral.Reward

abstract class RewardCache: EventTimestamp<Reward>()
