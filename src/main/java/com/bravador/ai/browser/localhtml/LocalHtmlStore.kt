/*
 * Keeps local HTML documents in memory under random ids, alive only while something holds them: a
 * tab's set, the access list, a pending add or a running read. prune drops the rest. Each new
 * document needs a ticket from nextTicket whose epoch matches the current generation. A profile
 * change clears the store and raises that generation. readDocumentBytes copies a source outside
 * the lock and rechecks generation, identity and revision on each chunk, so invalidate or a
 * profile switch cancels it. Most changes bump changeVersions.
 */
package com.bravador.ai.browser.localhtml

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.net.URI
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal object LocalHtmlStore {
    private val documents = mutableMapOf<String, LocalHtmlDocument>()
    /**
     * Raised by invalidate; a read that started under another value cancels itself.
     */
    private val revisions = mutableMapOf<String, Int>()
    /**
     * Counts running reads per id. These hold the document through prune and keep it out of
     * applyTrim.
     */
    private val readers = mutableMapOf<String, Int>()
    /**
     * Ids marked accessed; each accepted access removes entries with a lower sequence.
     */
    internal val accessOrder = mutableListOf<String>()
    /**
     * Documents added but not yet accessed, bound or invalidated.
     */
    private val pendingIds = mutableSetOf<String>()
    private val tabDocuments = mutableMapOf<String, Set<String>>()
    /**
     * Tab-to-document lookup only; prune, bindTab and invalidate ignore it.
     */
    private val tabDocumentIds = mutableMapOf<String, String>()
    /**
     * setProfile raises this on a profile change, so older tickets and running reads fail.
     */
    private var generation = 0L
    private var ticketCounter = 0L
    /**
     * Newest sequence bound to a tab; markAccessed refuses anything older.
     */
    private var minAccessTime = 0L
    private var activeReads = 0
    private var profile: String? = null
    private var activeId: String? = null
    private val changeVersion = MutableStateFlow(0L)
    val changeVersions = changeVersion.asStateFlow()

    @Synchronized
    operator fun contains(id: String) = documents.containsKey(id)

    @Synchronized
    fun markAccessed(id: String): Boolean {
        val document = documents[id] ?: return false
        // Sequence of the first held accessOrder entry, else 0. Example: the first entry has
        // sequence 3 and minAccessTime is 2; sequence 1 is refused, while sequence 5 is accepted
        // and removes it.
        val current = accessOrder.mapNotNull { documents[it]?.sequence }.firstOrNull() ?: 0L
        // A refused document loses its pending hold, so prune drops it unless a tab or read still
        // holds it.
        if (document.sequence < maxOf(minAccessTime, current)) {
            pendingIds -= id
            prune()
            notifyChanged()
            return false
        }
        accessOrder.removeAll { (documents[it]?.sequence ?: 0L) < document.sequence }
        pendingIds -= id
        if (id !in accessOrder) {
            accessOrder += id
        }
        prune()
        notifyChanged()
        return true
    }

    @Synchronized
    fun bindTab(id: String, tabId: String) {
        if (!documents.containsKey(id)) {
            return
        }
        pendingIds -= id
        tabDocuments[tabId] = setOf(id)
        // Raises the floor, so documents from earlier tickets can no longer be accessed.
        minAccessTime = maxOf(minAccessTime, documents[id]?.sequence ?: 0L)
        // The tab now holds it. Documents the tab held before go at prune unless held elsewhere.
        accessOrder -= id
        prune()
        notifyChanged()
    }

    @Synchronized
    fun documentIdForTab(tabId: String): String? = tabDocumentIds[tabId]

    @Synchronized
    fun revisionOf(id: String) = revisions[id] ?: 0

    @Synchronized
    fun nextTicket() = SequenceEpochKey(++ticketCounter, generation)

    @Synchronized
    fun addDocument(
        name: String,
        mimeType: String?,
        source: LocalHtmlSource,
        request: SequenceEpochKey,
    ): LocalHtmlDocument {
        require(isHtmlFile(name, mimeType) && isHtmlSource(source)) { "暂不支持打开此文件，请选择 HTML 文件" }
        // A ticket taken before a profile switch carries the old epoch and is refused.
        require(request.epoch == generation) { "文件已不可用，请重新打开文件" }
        val id = UUID.randomUUID().toString()
        val finalName = name.ifBlank {
            runCatching {
                URI(source.uri).path.substringAfterLast('/')
            }.getOrDefault("").ifBlank { "本地文件" }
        }.take(255)
        // Takes the ticket's sequence and stays pending until markAccessed, bindTab or invalidate.
        return LocalHtmlDocument(id, finalName, source, profile, request.sequence).also {
            documents[id] = it
            pendingIds += id
            notifyChanged()
        }
    }

    /**
     * Only the bookkeeping and checks take the lock, so the stream is read without holding it.
     */
    fun readDocumentBytes(
        id: String,
        isStillCurrent: () -> Unit,
        open: (LocalHtmlSource) -> Closeable,
    ): ByteArray {
        val document: LocalHtmlDocument
        val readGeneration: Long
        val documentRevision: Int
        synchronized(this) {
            document = documents[id] ?: throw IllegalArgumentException("文件已不可用，请重新打开文件")
            // Both refusals happen before any counter changes and outside the try, so counts stay
            // untouched; a third concurrent read throws.
            require(activeReads < 2) { "正在读取其他文件，请稍后重试" }
            activeReads++
            readers[id] = (readers[id] ?: 0) + 1
            readGeneration = generation
            documentRevision = revisionOf(id)
        }
        try {
            val bytes = open(document.source).use { closeable ->
                val input = closeable as InputStream
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    // Returns nothing, so it can stop the read only by throwing.
                    isStillCurrent()
                    synchronized(this) {
                        // A profile switch changes generation, invalidate changes the revision,
                        // and removal or replacement changes the instance; any one cancels.
                        if (generation != readGeneration ||
                            documents[id] !== document ||
                            revisionOf(id) != documentRevision
                        ) {
                            throw CancellationException()
                        }
                    }
                    val count = input.read(buffer)
                    if (count < 0) {
                        break
                    }
                    // Files above 20 MiB are rejected.
                    require(output.size().toLong() + count <= 20_971_520L) { "文件过大，暂时无法打开" }
                    output.write(buffer, 0, count)
                }
                // Checked again after end of stream, so a document invalidated during the last
                // chunk is not returned.
                isStillCurrent()
                synchronized(this) {
                    if (generation != readGeneration ||
                        documents[id] !== document ||
                        revisionOf(id) != documentRevision
                    ) {
                        throw CancellationException()
                    }
                }
                output.toByteArray()
            }
            // An empty file is refused after the stream closes; finally still releases the
            // counters.
            require(bytes.isNotEmpty()) { "文件为空，无法打开" }
            return bytes
        } finally {
            synchronized(this) {
                activeReads--
                val count = (readers[id] ?: 1) - 1
                if (count == 0) {
                    readers.remove(id)
                } else {
                    readers[id] = count
                }
                // A document invalidated during the read may have been held only by this read, so
                // prune can now drop it.
                prune()
            }
        }
    }

    @Synchronized
    fun invalidate(id: String) {
        pendingIds -= id
        accessOrder -= id
        tabDocuments.keys.forEach { tab ->
            tabDocuments[tab] = tabDocuments[tab].orEmpty() - id
        }
        // Bumped even for an unknown id. prune keeps the entry only while the document is held,
        // for instance by a running read.
        revisions[id] = revisionOf(id) + 1
        prune()
        notifyChanged()
    }

    @Synchronized
    fun setTabDocumentId(tabId: String, documentId: String?) {
        // Only the lookup changes: no prune and no notification.
        if (documentId == null) {
            tabDocumentIds -= tabId
        } else {
            tabDocumentIds[tabId] = documentId
        }
    }

    @Synchronized
    fun setProfile(value: String) {
        // The first call only records the profile. Later, a different value empties the store, but
        // running reads keep their entries until they cancel.
        if (profile != null && profile != value) {
            documents.clear()
            accessOrder.clear()
            pendingIds.clear()
            tabDocuments.clear()
            tabDocumentIds.clear()
            revisions.clear()
            generation++
            minAccessTime = 0L
            notifyChanged()
        }
        profile = value
    }

    /** The profile the store holds documents for (setProfile); null before the first. */
    val profileId: String?
        @Synchronized get() = profile

    /**
     * A tab restored from the saved session holds its document again, under the id it was saved with and read from
     * the same source: the store keeps nothing across a restart.
     */
    @Synchronized
    fun restoreDocument(tabId: String, documentId: String, displayName: String, source: LocalHtmlSource) {
        // An existing document is kept. A new one gets sequence 0, so markAccessed refuses it once
        // any ticketed document is accessed or bound.
        documents.getOrPut(documentId) { LocalHtmlDocument(documentId, displayName, source, profile, 0L) }
        tabDocuments[tabId] = setOf(documentId)
        notifyChanged()
    }

    /** Documents that a memory trim passed over (BravadorApplication.onTrimMemory); applyTrim drops them. */
    val trimCounts = mutableMapOf<String, Int>()

    /** The documents held in memory, by id. */
    val cache: Map<String, LocalHtmlDocument>
        get() = documents

    /**
     * The newest accessed document, else the one a shown tab displays (setActive): the one on screen, which a trim
     * keeps unless memory is critical.
     */
    val protectedUrl: String?
        @Synchronized get() = accessOrder.lastOrNull() ?: activeId?.takeIf { it in documents }

    /** Whether a shown tab displays [id] (LocalHtmlBrowserPage's isActive). */
    @Synchronized
    fun setActive(id: String, active: Boolean) {
        // Deactivating clears activeId only if it still names this id.
        if (active) activeId = id else if (activeId == id) activeId = null
    }

    @Synchronized
    fun trimCount(id: String): Int = trimCounts[id] ?: 0

    /** Drops the documents a trim counted, except those being read right now. */
    @Synchronized
    fun applyTrim() {
        // Skipped ids are still cleared from trimCounts, so a later trim must count them again.
        val trimmed = trimCounts.keys.filter { it !in readers }
        trimCounts.clear()
        trimmed.forEach(::invalidate)
    }

    /** An HTML file by its extension (html, htm, xhtml) or its type (text/html, application/xhtml+xml). */
    fun isHtmlFile(name: String, mimeType: String?): Boolean {
        // No dot gives an empty extension. Example: Page.HTM gives htm, and text/html;
        // charset=utf-8 becomes text/html.
        val extension = name.substringAfterLast('.', "").lowercase(java.util.Locale.ROOT)
        val mime = mimeType?.substringBefore(';')?.trim()?.lowercase(java.util.Locale.ROOT)
        return extension in setOf("html", "htm", "xhtml") || mime == "text/html" || mime == "application/xhtml+xml"
    }

    /** A source the store can read: a content or file URI. */
    private fun isHtmlSource(source: LocalHtmlSource): Boolean =
        source.uri.startsWith("content://") || source.uri.startsWith("file://")

    private fun notifyChanged() {
        // StateFlow keeps only the latest value, so collectors may see one bump for several
        // changes.
        changeVersion.value += 1
    }

    private fun prune() {
        // Only these four hold a document; tabDocumentIds, activeId and trimCounts do not.
        val referenced = buildSet {
            tabDocuments.values.forEach(::addAll)
            addAll(accessOrder)
            addAll(pendingIds)
            addAll(readers.keys)
        }
        documents.keys.removeAll { it !in referenced }
        // Dropped ids lose their revision, so a restored id starts again at 0.
        revisions.keys.retainAll(documents.keys)
    }
}
