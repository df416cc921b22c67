package app.dash.feature

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * The dash screen's way to reach the hosting activity; it unwraps the context as app.feature does.
 */
fun Context.asAppCompatActivity(): AppCompatActivity? = app.feature.asAppCompatActivity(this)
