/*
 * Reads the tip whose id is in the fragment's titleDelegate from the tips DAO and copies it into
 * the fragment's view model. A null id, a missing tip, or a tip with the same id as the current
 * one leaves the model unchanged.
 */
package app.ui.tips

import com.zalnelia.calvono.ui.newui.tips.TipsBarFragment

class LoadTipCoroutine(private val fragment: TipsBarFragment) {

    suspend fun load() {
        val tipDao = fragment.bluDatabase.tipsDao()
        fragment.titleDelegate.value?.also { tipId ->
            tipDao
                .loadTip(tipId)
                ?.also { tipData ->
                    fragment.viewModel.also { vvm ->

                        if (vvm.currentTip.get()?.id != tipData.id) {
                            // Set first; on the next load, the id check above compares against it.
                            vvm.currentTip.set(tipData)

                            vvm.header.set(tipData.header)

                            vvm.template.set(tipData.template)

                            vvm.title.set(tipData.title)

                            vvm.description.set(tipData.description)

                            vvm.images.also { currentImages ->
                                // The earlier tip's images are removed first, so a tip
                                // without images shows none.
                                currentImages.clear()
                                vvm.imagesAdapter.items.clear()
                                if (!tipData.images.isNullOrEmpty()) {
                                    currentImages.addAll(tipData.images!!.toTypedArray())
                                    vvm.imagesAdapter.items.addAll(tipData.images!!)
                                }
                                // Runs after both the clear and the refill, so a tip with no
                                // images also empties the shown list.
                                vvm.imagesAdapter.notifyDataSetChanged()
                            }

                            vvm.youtubeVideoId.set(tipData.youtubeVideoId)
                        }
                    }
                }
        }
    }
}
