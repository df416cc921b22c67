package app.database.dao

import com.zalnelia.brabetix.model.SurfaceClick

/**
 * Timestamp extractor for SurfaceClick events. Subclasses implement timestampOf for them.
 */
abstract class SurfaceClickTimestamp : EventTimestamp<SurfaceClick>()
