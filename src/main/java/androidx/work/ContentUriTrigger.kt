/*
 * Value type pairing a content Uri with a Boolean flag; equality and hashing both use both fields,
 * so equal triggers always hash alike.
 */
package androidx.work

import android.net.Uri

class ContentUriTrigger(public val isTriggeredForDescendants: Boolean, public val uri: Uri) {
    public open override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // A null other gives a null class and returns false; the exact class match means a
        // subclass instance never equals a ContentUriTrigger.
        if (ContentUriTrigger::class.java != other?.javaClass) {
            return false
        }

        val trigger = other as ContentUriTrigger
        if (uri != trigger.uri) {
            return false
        }

        if (isTriggeredForDescendants != trigger.isTriggeredForDescendants) {
            return false
        }

        return true
    }

    public open override fun hashCode(): Int {
        // Uri hash times 31 plus the flag's hash.
        return uri.hashCode() * 31 + isTriggeredForDescendants.hashCode()
    }

}
