/*
 * Writes CSV log files under the app's external files directory, in a "logs" folder. getLogFile
 * resolves the file and, only when it is new, calls writeHeader, which overwrites it with device
 * details and then the column row. writeLine opens, writes, flushes and closes the file on every
 * call, so no writer stays open between calls.
 */
package app.feature.device

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CsvLogger {
    companion object {

        fun timestamp(): String {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        }

        fun buildHeader(): String {
            return buildString {
                appendLine("TIME,MANUFACTURER,BRAND,MODEL,SDK,SECURITY_PATCH")
                appendLine("${timestamp()},${Build.MANUFACTURER},${Build.BRAND},${Build.MODEL},${Build.VERSION.SDK_INT},${Build.VERSION.SECURITY_PATCH}")
            }
        }

        /**
         * Names containing "battery_log" get speed, fan, volume and battery columns; all other
         * names get action columns. The device block is written first with append = false, so any
         * existing content is replaced.
         */
        fun writeHeader(name: String, file: File): File {
            if (name.contains("battery_log")) {
                writeLine(file = file, message = buildHeader(), append = false)
                writeLine(file = file, message = "TIME,AVERAGE_SPEED,FAN,VOLUME,BATTERY")
            } else {
                writeLine(file = file, message = buildHeader(), append = false)
                writeLine(file = file, message = "TIME,ACTION,VALUE,STATE")
            }
            return file
        }

        /**
         * The message is written exactly as given, with no newline added, so callers supply their
         * own line ends.
         */
        fun writeLine(file: File, message: String, append: Boolean = true): File {
            val fileWriter = FileWriter(file, append)
            fileWriter.write(message)
            fileWriter.flush()
            fileWriter.close()
            return file
        }

        /**
         * Returns null when external storage is not mounted or the logs folder cannot be created.
         * An existing file keeps its contents, and its header is not rewritten.
         */
        fun getLogFile(name: String, context: Context): File? {
            val mExternalStorageAvailable = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            if (mExternalStorageAvailable) {
                val rootDir = context.getExternalFilesDir(null)
                val logDir = File(rootDir?.absolutePath, "logs")
                val file = File(logDir, "$name.csv")
                if (logDir.exists()) {
                    if (!file.exists())
                        writeHeader(name, file)
                } else {
                    if (logDir.mkdirs())
                        writeHeader(name, file)
                    else
                        return null
                }
                return file
            }
            return null
        }
    }
}
