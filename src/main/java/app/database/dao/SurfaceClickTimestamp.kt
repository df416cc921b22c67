package app.database.dao

import com.zalnelia.brabetix.model.SurfaceClick

/**
 * Insert DAO for SurfaceClick events. Subclasses implement insert for them.
 */
abstract class SurfaceClickTimestamp : EventTimestamp<SurfaceClick>()
