package com.bravador.ai.browser

import com.bravador.ai.browser.data.HttpBrowserSyncTransport
import kotlinx.coroutines.runBlocking
import org.chromium.components.sync.protocol.ClientToServerMessage
import org.chromium.components.sync.protocol.ClientToServerResponse
import org.chromium.components.sync.protocol.SyncEntity
import org.chromium.components.sync.protocol.EntitySpecifics
import org.chromium.components.sync.protocol.CommitMessage
import org.chromium.components.sync.protocol.DataTypeProgressMarker
import org.chromium.components.sync.protocol.GetUpdatesMessage

/** The desktop browser of the same account, talking to the sync stand-in with the app's own protocol messages. */
internal class SyncTestDesktop(private val token: String) {
    private fun send(message: ClientToServerMessage): ClientToServerResponse = runBlocking {
        val answer = HttpBrowserSyncTransport(null).postCommand(token, message.h("desktop").b())
        check(answer.isSuccess) { "sync stand-in answered ${answer.statusCode}" }
        ClientToServerResponse.parseFrom(answer.responseBytes)
    }

    fun commit(vararg entities: SyncEntity) {
        val commit = CommitMessage.p().f("desktop-cache-guid")
        entities.forEach { commit.e(it) }
        send(ClientToServerMessage.s().g(ClientToServerMessage.Contents.COMMIT).e(commit))
    }

    /** Every entity of one data type (its EntitySpecifics field number) that the server holds. */
    fun entities(specificsField: Int): List<SyncEntity> =
        send(ClientToServerMessage.s().g(ClientToServerMessage.Contents.GET_UPDATES).f(GetUpdatesMessage.q().e(DataTypeProgressMarker.r().e(specificsField))))
            .q().entriesList

    companion object {
        fun entity(id: String, name: String, specifics: EntitySpecifics): SyncEntity =
            SyncEntity.V().i(id).o(0).k(name).l(name).e("tag-$id").m(specifics)
    }
}
