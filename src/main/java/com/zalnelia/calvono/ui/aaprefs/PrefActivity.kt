/*
 * Hosts the preferences navigation graph, choosing its start destination from a boolean intent
 * extra, and passes activity results on to the fragments shown inside the navigation host.
 */
package com.zalnelia.calvono.ui.aaprefs

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.zalnelia.calvono.R
import timber.log.Timber

class PrefActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pref)
        initNavHost(savedInstanceState)
    }

    @SuppressLint("NewApi")
    private fun initNavHost(savedInstanceState: Bundle?) {


        // The cast throws if fragContainer does not hold a NavHostFragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.fragContainer) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph_preferences)

        // The extra defaults to false when absent, which leads to configFragment.
        Timber.d("initNavHost ${intent.getBooleanExtra("boolean", false)}")

        // For simplicity, use the passed booleanExtra to tell where start.
        if (intent.getBooleanExtra("boolean", false)) {
            // Start on the manual screen
            graph.startDestination = R.id.manualFragment
        } else {
            // Start on the config screen
            graph.startDestination = R.id.configFragment
        }

        // The start destination is changed before setGraph, because setting the graph navigates to
        // its start destination.
        navController.setGraph(graph, null)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each child of the primary navigation fragment receives the result, and nothing is
        // forwarded when there is no primary navigation fragment.
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

}
