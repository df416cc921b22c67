/*
 * Shows the stored voice notes as a paged list in a RecyclerView, backed by a
 * VoiceNotePlayerViewModel built through VoiceNoteViewModelFactory. onCreate has to create the
 * view model first, because both the data binding and the list observer read it. Each new
 * PagedList the view model emits goes to the view model's own adapter, which is also the adapter
 * the RecyclerView uses. Playback is released whenever the screen pauses.
 */
package com.zalnelia.calvono.ui.voicenotes

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListScreenBindingBase
import app.voicenote.ui.SpacingItemDecoration
import app.voicenote.ui.VoiceNotePlayerViewModel
import app.voicenote.ui.VoiceNoteViewModelFactory
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.VoiceNote
import timber.log.Timber

class VoiceNotesActivity: AppCompatActivity() {

    /**
     * Lazy, so the layout is inflated and set as content view on first access in onCreate; the
     * findViewById calls below only find views after that access.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<ListScreenBindingBase>(
            this,
            R.layout.activity_voice_notes
        )
    }

    lateinit var viewModel: VoiceNotePlayerViewModel

    /**
     * Only runs after registration in onCreate, by which point the lateinit viewModel has been
     * assigned.
     */
    private val observer = Observer<PagedList<VoiceNote>> {
        audioNotes ->
        Timber.d("voiceNoteObserver: ${audioNotes.size}")
        viewModel.adapter.submitList(audioNotes)
    }

    private val itemAdapter by lazy { SpacingItemDecoration(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = VoiceNoteViewModelFactory(applicationContext)
        viewModel = ViewModelProvider(this,factory).get(VoiceNotePlayerViewModel::class.java)

        // Lets LiveData-bound expressions in the layout update with this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.voiceNotes.observe(this, observer)
        val rvContainer = findViewById<RecyclerView>(R.id.rvContainer)!!
        rvContainer.addItemDecoration(itemAdapter)
        rvContainer.adapter = viewModel.adapter

        setSupportActionBar(findViewById(R.id.tbPrimary))
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The toolbar's navigation icon behaves like the system back action.
        findViewById<Toolbar>(R.id.tbPrimary)!!.setNavigationOnClickListener {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        // Frees the player before the activity leaves the foreground, so audio does not keep
        // playing in the background.
        viewModel.releasePlayer()
        super.onPause()
    }

}
