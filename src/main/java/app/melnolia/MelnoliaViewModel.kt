package app.melnolia

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zalnelia.brabetix.model.Melnolia

/**
 * Holds the one melnolia shown in a row, plus the connect callback.
 */
class MelnoliaViewModel(
    val connectMelnolia : (Melnolia) -> Unit
): ViewModel() {

    val pillions = ObservableField<Melnolia>()

}
