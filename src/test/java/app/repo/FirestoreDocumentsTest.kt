package app.repo

import android.os.Looper
import app.repo.firestore.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.zalnelia.brabetix.model.UserDocument
import com.zalnelia.brabetix.model.bludevice.BluDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirestoreDocumentsTest {

    @Test
    fun userDocumentIsMergedIntoItsListedFieldsOnly() {
        val users = UserRepository.getInstance()
        users.collection.document("u1").set(hashMapOf("userId" to "u1", "note" to "kept", "referralCode" to "OLD"))
        users.updateUserDocument(UserDocument("u1", "Rider One", "rider", null, "r@x.y", "IN", "Pune", "NEW", hashMapOf("tok" to 5L)))
        shadowOf(Looper.getMainLooper()).idle()
        val data = FirebaseFirestore.getInstance().document("_users/u1").get().result.data!!
        assertEquals("Rider One", data["fullName"])
        assertEquals("Pune", data["city"])
        assertEquals("kept", data["note"])
        assertEquals("OLD", data["referralCode"])
        assertEquals(5L, (data["fcmToken"] as Map<*, *>)["tok"])
    }

    @Test
    fun deviceDocumentReadsWholeNumbersAsFirestoreGivesThem() {
        val device = BluDevice("AA:BB", "BLU3E20_1", "u1", "r@x.y")
        device.fireStoreMap = hashMapOf("app_version" to 42L, "is_device_connected" to true)
        assertEquals(42, device.appVersion)
        assertEquals(42, device.fireStoreMap["app_version"])
        assertFalse(device.fireStoreMap.containsKey("token"))
    }
}
