/*
 * Abstract base for negative-track entries; the subclasses shown override external through a
 * Gson-mapped constructor property.
 */
package com.zalnelia.brabetix.model.cloudconfig.feedback

abstract class FeedbackNegativeTrackData {
    abstract val external: String
}
