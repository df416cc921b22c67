package f.b.a.filelog

import android.content.Context
import app.feature.device.CsvLogger
import timber.log.Timber

// Appends action and battery log messages to their log files.
class FileLogTree(val context: Context) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag != null) {
            try {
                // Only tags containing "action_log" or "battery_log" are written; null and other
                // tags are dropped.
                if (tag.contains("action_log") || tag.contains("battery_log")) {
                    try {
                        // A null log file skips the write; each message is appended behind a
                        // newline.
                        val loggerFile = CsvLogger.getLogFile(tag, context) ?: return
                        CsvLogger.writeLine(loggerFile, "\n$message", true)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    companion object {
        var instance: FileLogTree? = null

        fun getInstance(context: Context): FileLogTree = instance ?: FileLogTree(context).also { instance = it }
    }
}
