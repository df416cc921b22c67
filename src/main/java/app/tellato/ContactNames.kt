/*
 * Reads a contact's display name from the contacts provider's Data table, filtered by contact id.
 * It returns null when permission is missing, when the query yields no cursor, or when no row
 * matches.
 */
package app.tellato

import android.content.Context
import android.provider.ContactsContract
import androidx.core.content.ContextCompat

/**
 * Looks up the display name of a contact by its contact id.
 */
object ContactNames {
    /**
     * Alias that returns exactly what getDisplayName returns.
     */
    fun getContactName(context: Context, id: Long) = getDisplayName(context, id)
    fun getDisplayName(context: Context, id: Long): String? {
        // A value of 0 is PackageManager.PERMISSION_GRANTED, so any other result means the read
        // permission is absent.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) {
            // Permission not granted.
            return null
        }

        val contentResolver = context.contentResolver

        // Data holds one row per data item, so a single contact can match several rows.
        val contactUri = ContactsContract.Data.CONTENT_URI

        val projection = arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

        val selection = "${ContactsContract.Data.CONTACT_ID} = ?"

        val selectionArgs = arrayOf(id.toString())

        contentResolver.query(contactUri, projection, selection, selectionArgs, null)?.use { cursor ->
            if(cursor.count > 0) {
                // Returns the display name of the first row whose CONTACT_ID equals id. The cursor
                // is closed by use on every exit path.
                while (cursor.moveToNext()) {
                    val contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                    if(contactId == id) {
                        val displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        return displayName
                    }
                }
            }
        }

        return null
    }
}
