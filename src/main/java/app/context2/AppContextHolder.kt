/*
 * Holds an Android Context, exposed to Java as a plain field through JvmField.
 */
package app.context2

import android.content.Context

class AppContextHolder(
    @JvmField val context: Context)
