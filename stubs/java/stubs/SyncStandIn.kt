// Stand-in (not part of the app): the browser sync server of the backend stand-in (Chrome sync
// protocol, protobuf over POST .../chrome-sync/command/). It keeps each user's committed entities
// as the client sent them (server id, version and times added, protobuf's last-value-wins), answers
// CONFLICT to a commit whose base version is behind the stored entity's, and answers GetUpdates per
// data type (the EntitySpecifics field number) from a version token. The
// bookmark permanent folders are made on the first bookmark update, as a sync server does.
package stubs

import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object SyncStandIn {
    private const val BOOKMARK_TYPE = 32904
    private val versions = AtomicLong()

    class Entity(val id: String, val dataType: Int, var raw: ByteArray, var version: Long, val clientTagHash: String?)
    class Account { val entities = ConcurrentHashMap<String, Entity>(); val birthday = newId("birthday") }

    private val accounts = ConcurrentHashMap<String, Account>()

    // --- protobuf wire format, just what the protocol needs
    class Field(val number: Int, val wire: Int, val varint: Long, val bytes: ByteArray)

    fun parse(data: ByteArray): List<Field> {
        val out = mutableListOf<Field>()
        var i = 0
        fun varint(): Long { var shift = 0; var v = 0L; while (true) { val b = data[i++].toInt(); v = v or ((b and 0x7F).toLong() shl shift); if (b and 0x80 == 0) return v; shift += 7 } }
        while (i < data.size) {
            val key = varint()
            val number = (key ushr 3).toInt()
            when (val wire = (key and 7).toInt()) {
                0 -> out += Field(number, wire, varint(), ByteArray(0))
                1 -> { out += Field(number, wire, 0, data.copyOfRange(i, i + 8)); i += 8 }
                2 -> { val n = varint().toInt(); out += Field(number, wire, 0, data.copyOfRange(i, i + n)); i += n }
                5 -> { out += Field(number, wire, 0, data.copyOfRange(i, i + 4)); i += 4 }
                3 -> { // a group: its content runs to the matching end-group tag
                    val start = i
                    var depth = 1
                    var end = i
                    while (depth > 0) {
                        end = i
                        val k = varint(); val w = (k and 7).toInt()
                        when (w) { 0 -> varint(); 1 -> i += 8; 2 -> { val n = varint().toInt(); i += n }; 5 -> i += 4; 3 -> depth++; 4 -> depth-- }
                    }
                    out += Field(number, wire, 0, data.copyOfRange(start, end))
                }
                else -> throw IllegalArgumentException("wire type $wire")
            }
        }
        return out
    }

    class Writer {
        private val out = ByteArrayOutputStream()
        private fun raw(v: Long) { var x = v; while (x and 0x7FL.inv() != 0L) { out.write(((x and 0x7F) or 0x80).toInt()); x = x ushr 7 }; out.write(x.toInt()) }
        fun varint(n: Int, v: Long) = apply { raw((n shl 3).toLong()); raw(v) }
        fun bytes(n: Int, b: ByteArray) = apply { raw(((n shl 3) or 2).toLong()); raw(b.size.toLong()); out.write(b) }
        fun string(n: Int, s: String) = bytes(n, s.toByteArray())
        fun group(n: Int, b: ByteArray) = apply { raw(((n shl 3) or 3).toLong()); out.write(b); raw(((n shl 3) or 4).toLong()) }
        fun toByteArray(): ByteArray = out.toByteArray()
    }

    private fun List<Field>.str(n: Int) = lastOrNull { it.number == n && it.wire == 2 }?.bytes?.decodeToString()
    private fun List<Field>.num(n: Int) = lastOrNull { it.number == n && it.wire == 0 }?.varint

    private fun commit(account: Account, message: List<Field>): ByteArray {
        val commit = parse(message.lastOrNull { it.number == 4 }?.bytes ?: ByteArray(0))
        val assigned = mutableMapOf<String, String>()   // the client's temporary ids -> server ids
        val result = Writer()
        for (entry in commit.filter { it.number == 1 }) {
            val fields = parse(entry.bytes)
            val clientId = fields.str(1).orEmpty()
            val tagHash = fields.str(23)
            val specifics = fields.lastOrNull { it.number == 21 }?.bytes
            val existing = account.entities[clientId] ?: tagHash?.let { h -> account.entities.values.firstOrNull { it.clientTagHash == h } }
            val dataType = existing?.dataType ?: specifics?.let { parse(it).firstOrNull()?.number }
            if (dataType == null) { result.group(1, Writer().varint(2, 4).string(9, "entity without specifics").toByteArray()); continue }
            // A client whose base version is behind the stored one missed another device's change: the stored entity
            // stays and the entry answers CONFLICT (response type 2), so the client fetches the server's copy first.
            if (existing != null && (fields.num(4) ?: 0L) < existing.version) { result.group(1, Writer().varint(2, 2).toByteArray()); continue }
            val serverId = existing?.id ?: newId("s")
            assigned[clientId] = serverId
            val version = versions.incrementAndGet()
            val now = System.currentTimeMillis()
            val extra = Writer().string(1, serverId)
            fields.str(2)?.let { parent -> assigned[parent]?.let { extra.string(2, it) } }
            extra.varint(4, version).varint(5, now)
            if (existing == null) extra.varint(6, now)
            val raw = entry.bytes + extra.toByteArray()
            if (existing == null) account.entities[serverId] = Entity(serverId, dataType, raw, version, tagHash)
            else { existing.raw = raw; existing.version = version }
            val response = Writer().varint(2, 1).string(3, serverId)
            fields.str(2)?.let { response.string(4, assigned[it] ?: it) }
            result.group(1, response.varint(6, version).varint(10, now).toByteArray())
        }
        return Writer().bytes(1, result.toByteArray()).varint(4, 0).string(6, account.birthday).toByteArray()
    }

    private fun permanentFolders(account: Account) {
        if (account.entities.values.any { it.dataType == BOOKMARK_TYPE }) return
        val bookmark = Writer().bytes(BOOKMARK_TYPE, ByteArray(0)).toByteArray()
        fun folder(id: String, parent: String, name: String) {
            val version = versions.incrementAndGet()
            val raw = Writer().string(1, id).string(2, parent).varint(4, version).string(7, name).string(8, name)
                .string(10, id).bytes(21, bookmark).varint(22, 1).toByteArray()
            account.entities[id] = Entity(id, BOOKMARK_TYPE, raw, version, null)
        }
        folder("google_chrome_bookmarks", "0", "Bookmarks")
        folder("bookmark_bar", "google_chrome_bookmarks", "Bookmarks bar")
        folder("other_bookmarks", "google_chrome_bookmarks", "Other bookmarks")
        folder("synced_bookmarks", "google_chrome_bookmarks", "Mobile bookmarks")
    }

    private fun getUpdates(account: Account, message: List<Field>): ByteArray {
        val request = parse(message.lastOrNull { it.number == 5 }?.bytes ?: ByteArray(0))
        val updates = Writer()
        val markers = Writer()
        for (marker in request.filter { it.number == 6 }.map { parse(it.bytes) }) {
            val dataType = marker.num(1)?.toInt() ?: continue
            if (dataType == BOOKMARK_TYPE) permanentFolders(account)
            val since = marker.lastOrNull { it.number == 2 }?.bytes?.decodeToString()?.toLongOrNull() ?: 0L
            val changed = account.entities.values.filter { it.dataType == dataType && it.version > since }.sortedBy { it.version }
            changed.forEach { updates.bytes(1, it.raw) }
            val newest = (changed.maxOfOrNull { it.version } ?: since).toString()
            markers.bytes(5, Writer().varint(1, dataType.toLong()).bytes(2, newest.toByteArray()).toByteArray())
        }
        val response = Writer().varint(4, 0)
        return Writer().bytes(2, updates.toByteArray() + markers.toByteArray() + response.toByteArray()).varint(4, 0).string(6, account.birthday).toByteArray()
    }

    fun routes(r: Router) {
        for (path in listOf("/v2/chrome-sync/command/", "/v2/chrome-sync/command", "/chrome-sync/command/", "/chrome-sync/command")) {
            r.post(path) { call ->
                val user = AuthStandIn.requireUser(call) ?: return@post
                val account = accounts.getOrPut(user.id) { Account() }
                val message = runCatching { parse(call.bytes) }.getOrNull()
                val answer = when (message?.num(3)) {
                    1L -> commit(account, message)
                    2L -> getUpdates(account, message)
                    else -> null
                }
                if (answer == null) call.send(400, "application/octet-stream", Writer().varint(4, 1).string(5, "unsupported message").toByteArray())
                else call.send(200, "application/octet-stream", answer)
            }
        }
    }
}
