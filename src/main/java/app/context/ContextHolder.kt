/*
 * Keeps an Android Context as a read-only property set at construction.
 */
package app.context

import android.content.Context

class ContextHolder(val context: Context)
