/*
 * Wraps one FirebaseAnalytics instance so it can be passed around as a single object.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHolder(
    val analytics: FirebaseAnalytics)
