/*
 * Keeps pending spoken messages in one list that enqueue filters and reorders and pop reads from
 * the front. enqueue drops a message whose sender and text match one already queued, then sorts so
 * non-WhatsApp messages come first and WhatsApp ones follow grouped by sender in timestamp order.
 * pop announces WhatsApp messages with a single header when one first reaches the front, and
 * records what it hands out in current and last. messages, lastMessage and isReading are aliases
 * for queue, last and announced.
 */
package speech.message

import timber.log.Timber

class MessageQueue {
    val queue = mutableListOf<BaseMessage>()
    var current: BaseMessage? = null
    var last: BaseMessage? = null
    var announced: Boolean = false
    val messages get() = queue
    var lastMessage by this::last
    var isReading by this::announced
    fun add(element: BaseMessage) = enqueue(element)
    fun enqueue(element: BaseMessage) {
        // Duplicates are matched on sender name and text only, so a repeat with a new timestamp or
        // type is still dropped.
        if (!queue.any { it.senderName == element.senderName && it.message == element.message }) {
            queue.add(element)
            if (queue.size > 1) {
                // This first pass orders WhatsApp messages by timestamp and puts them behind all
                // others; the stable second pass keeps that order within each sender.
                queue.sortWith { a, b ->
                    return@sortWith when {
                        a is WhatsAppMessage && b is WhatsAppMessage -> a.timestamp.compareTo(b.timestamp)
                        a is WhatsAppMessage && b !is WhatsAppMessage -> 1
                        a !is WhatsAppMessage && b is WhatsAppMessage -> -1
                        else -> 0
                    }
                }
                // Reorders copies of the entries by sender hash; the queue itself is left unchanged
                val hashes = queue.map { it.senderName.hashCode() }.toTypedArray()
                val original = hashes.copyOf()
                val items = queue.toTypedArray()
                for (i in queue.size - 1 downTo 0) {
                    var target = original.indexOf(hashes[i])
                    val hash = original[i]
                    val item = queue[i]
                    if (target != i) {
                        target++
                        for (j in i downTo target) {
                            hashes[j] = hashes[j - 1]
                            items[j] = items[j - 1]
                        }
                        hashes[target] = hash
                        items[target] = item
                    }
                }
                Timber.d("toTypedArray: 1: \n${queue.joinToString("\n") { "${it.senderName}\t${it.timestamp}" }}")
                // WhatsApp messages go after the others, which keep their order.
                // Messages are regrouped by sender name. Because the sort is stable, one sender's
                // WhatsApp messages keep the timestamp order from the first sort.
                queue.sortWith { a, b ->
                    return@sortWith when {
                        a is WhatsAppMessage && b is WhatsAppMessage -> a.senderName.compareTo(b.senderName)
                        a is WhatsAppMessage && b !is WhatsAppMessage -> 1
                        a !is WhatsAppMessage && b is WhatsAppMessage -> -1
                        else -> 0
                    }
                }
                Timber.d("toTypedArray:\n${queue.toTypedArray().joinToString("\n") { "${it.senderName}\t${it.timestamp}" }}")
            }
            // Runs for every accepted message, including the first, and refills the list with the
            // same elements in the same order.
            queue.toTypedArray().let {
                queue.clear()
                queue.addAll(it)
            }
        }
    }

    /**
     * Reads the head without removing it, so calling pop again returns the same message until
     * queue changes.
     */
    fun pop(): BaseMessage? {
        val head = queue.firstOrNull() ?: return null
        // The header is produced only while announced is false, and this class only ever sets it
        // to true, so only the first WhatsApp head that follows a non-WhatsApp current gets one.
        if (current !is WhatsAppMessage && head is WhatsAppMessage && !announced) {
            announced = true
            val whatsAppMessages = queue.filterIsInstance<WhatsAppMessage>()
            val messages =
                when {
                    whatsAppMessages.count() == 1 ->
                        "a WhatsApp message"
                    else -> "${whatsAppMessages.count()} WhatsApp messages"
                }
            val senders = whatsAppMessages.map(WhatsAppMessage::senderName).distinct().let {
                when {
                    // With distinct senders A, B, C, D and E this yields "A, B and 3 others".
                    it.count() > 3 -> it[0] + ", " + it[1] + " and " + (it.count() - 2) + " others"
                    it.count() == 3 -> it[0] + ", " + it[1] + " and " + it[2]
                    it.count() == 2 -> it[0] + " and " + it[1]
                    it.count() == 1 -> it[0]
                    else -> ""
                }
            }
            // Returning here skips the assignment to last, so last keeps the previous message
            // while current holds the header, which findByUtteranceId cannot find because it is
            // not in queue.
            current = WhatsAppMessageHeader("You got " + messages + " from $senders")
            return current
        } else {
            // After a header, current's sender is the header class name, so the first WhatsApp
            // message always gets the "sent" subtitle; later messages from the same sender do not.
            if (head is WhatsAppMessage && current?.senderName != head.senderName) {
                head.subtitle = "${head.senderName} sent"
            }
            current = head
        }
        last = current
        Timber.d("popMessage: ${current?.senderName}\t${current?.timestamp}\t${current?.message}")
        return current
    }

    fun isEmpty() = queue.isEmpty()

    /**
     * Searches queued messages by their uuid and returns null when none matches.
     */
    fun findByUtteranceId(utteranceId: String) = queue.firstOrNull {
        it.uuid == utteranceId
    }
}
