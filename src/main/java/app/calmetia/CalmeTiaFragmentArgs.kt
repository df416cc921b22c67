/*
 * Reads the required permission navigation argument out of a Bundle into a typed holder.
 */
package app.calmetia

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnelia.calvono.base.Permission
import java.io.Serializable

data class CalmeTiaFragmentArgs(
    val permission: Permission
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CalmeTiaFragmentArgs {
            // The bundle gets the app's class loader first, so it can unpack the Permission class
            // when the value is read.
            bundle.classLoader = CalmeTiaFragmentArgs::class.java.classLoader
            val __permission : Permission
            if (bundle.containsKey("permission")) {
                // Permission must be Parcelable or Serializable to be read; otherwise an
                // UnsupportedOperationException is thrown.
                if (Parcelable::class.java.isAssignableFrom(Permission::class.java) ||
                            Serializable::class.java.isAssignableFrom(Permission::class.java)) {
                    // A key that is present but holds null is rejected here, and a missing key is
                    // rejected below, because there is no default value.
                    __permission = bundle.get("permission") as Permission?
                        ?: throw IllegalArgumentException("Argument \"permission\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Permission::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"permission\" is missing and does" +
                        " not have an android:defaultValue")
            }
            return CalmeTiaFragmentArgs(__permission)
        }
    }
}
