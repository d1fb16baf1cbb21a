/*
 * Robolectric tests of `AndroidSyncEngine` against an in-process `SyncServer`. Each app instance
 * gets its own shared-preferences file, which holds the server URL, and its own in-memory Room
 * database. A typical test marks billing as paid, creates a space on one instance and pairs a
 * second one into it. It then changes rows and runs sync on each instance in turn. Push must come
 * before pull, because the second device only sees what the first has already sent. The `@After`
 * step resets the shared `BillingStandIn.paid` flag and closes the server, so no state leaks into
 * the next test.
 */
package com.jalvarix.zeroandroid.data.sync

import android.content.Context
import androidx.room.Room
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.entitlements.BillingStandIn
import com.jalvarix.zeroandroid.data.network.NetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import syncserver.SyncServer

@RunWith(RobolectricTestRunner::class)
class SyncEngineTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = SyncServer()

    /** One app instance: its own database and sync settings, pointed at the stand-in server. */
    private fun instance(name: String): AndroidSyncEngine {
        // `commit` writes synchronously, so the URL is stored under this preferences name before
        // the engine with the same name is built.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(ProviderStateStore.SERVER_URL_KEY, server.base).commit()
        // Main-thread queries are allowed because the tests call DAOs straight from `runBlocking`
        // on the test thread.
        val db = Room.inMemoryDatabaseBuilder(context, ZeroDatabase::class.java).allowMainThreadQueries().build()
        return AndroidSyncEngine(context, db, null, name)
    }

    private fun source(id: String, name: String) = SourceEntity().apply { this.id = id; this.name = name; kind = "M3U"; url = "http://127.0.0.1:9/$id.m3u" }

    /** [joiner] shows a code, [member] confirms it. */
    private suspend fun pair(member: AndroidSyncEngine, joiner: AndroidSyncEngine): SyncConnection? = kotlinx.coroutines.coroutineScope {
        // The joiner opens a session first; its code is what the member approves.
        val session = joiner.startPairing()
        // The wait runs in its own coroutine on the IO pool, so it is already pending while
        // `approvePairing` runs below. The result is the joiner's connection, or null.
        val waiting = async(Dispatchers.IO) { joiner.awaitPairing(session) {} }
        member.approvePairing(session.code)
        waiting.await()
    }

    @After fun stop() {
        // The flag is shared across tests, so it goes back to unpaid after each one.
        BillingStandIn.paid = false
        server.close()
    }

    @Test fun anUnpaidAppCannotStartSync() = runBlocking {
        val tv = instance("sync_unpaid")
        // `createSpace` throws, while `runSync` returns a `Result` that carries the same failure.
        assertTrue(runCatching { tv.createSpace() }.exceptionOrNull() is SyncLockedException)
        assertTrue(tv.runSync().exceptionOrNull() is SyncLockedException)
    }

    @Test fun twoDevicesPairAndAPlaylistAddedOnOneShowsOnTheOtherAfterASync() = runBlocking {
        BillingStandIn.paid = true
        val tv = instance("sync_tv")
        val phone = instance("sync_phone")
        val space = tv.createSpace()
        val connection = pair(tv, phone)!!
        // The paired phone ends up in the same space, with the same key, as the device that
        // created it.
        assertEquals(space.syncSpaceId, connection.state.syncSpaceId)
        assertEquals(space.keyId, connection.state.keyId)

        tv.database.contentDao().upsertSource(source("news", "News"))
        // The TV pushes its new source before the phone pulls; the other way round, the phone
        // would find nothing yet.
        tv.runSync().getOrThrow()
        phone.runSync().getOrThrow()
        assertEquals("News", phone.database.contentDao().findSource("news")?.name)
        // The copy is linked to the record it came from and is not pushed back.
        assertEquals("news", findSourceRow(phone.database.sourceLinkDao(), "news")?.remoteId)
        assertTrue(phone.database.syncDao().pending().isEmpty())

        // A removal travels the same way: push on the TV, then pull on the phone.
        tv.database.contentDao().removeSource("news")
        tv.runSync().getOrThrow()
        phone.runSync().getOrThrow()
        assertNull(phone.database.contentDao().findSource("news"))
    }

    @Test fun pushesGoInPagesUnderTheByteBudgetAndTheServerNeverSeesThePlaylists() = runBlocking {
        BillingStandIn.paid = true
        val tv = instance("sync_pages_tv")
        val phone = instance("sync_pages_phone")
        tv.createSpace()
        pair(tv, phone)
        repeat(5) { tv.database.contentDao().upsertSource(source("list$it", "Secret list $it")) }
        // A small limit is set for this run only. `finally` clears it even if the sync fails, so
        // later tests keep the normal limit.
        ReminderTiming.limitOverride = 1200
        try {
            tv.runSync().getOrThrow()
        } finally {
            ReminderTiming.limitOverride = null
        }
        // With no pending changes left, every page of the push was sent.
        assertTrue(tv.database.syncDao().pending().isEmpty())
        phone.runSync().getOrThrow()
        // The names are sorted, so the order in which the pages arrive is not checked.
        assertEquals((0 until 5).map { "Secret list $it" }, phone.database.contentDao().listSources().map { it.name }.sorted())
        // What the server holds is sealed with the space key.
        val held = okhttp3.OkHttpClient().newCall(
            okhttp3.Request.Builder().url(server.base + "/api/sync/changes?after=0").header("Authorization", "Bearer " + phone.store.state()!!.token).build(),
        ).execute().use { it.body.string() }
        // The server can see the section of each change but not the playlist names inside it.
        assertTrue(held.contains("\"section\":\"source\""))
        assertFalse(held.contains("Secret list"))
    }

    @Test fun deletingTheSpaceSignsTheOtherDevicesOut() = runBlocking {
        BillingStandIn.paid = true
        val tv = instance("sync_delete_tv")
        val phone = instance("sync_delete_phone")
        tv.createSpace()
        pair(tv, phone)
        // The phone deletes the space as it turns sync off, and its own sync state is cleared.
        phone.turnOff(deleteSpace = true)
        assertNull(phone.store.state())
        val error = tv.engine.checkNow().exceptionOrNull()
        // The TV's next check is refused with HTTP 401, because the space behind its token is
        // gone.
        assertEquals(401, (error as NetworkException).status)
    }

    @Test fun aSessionLockedForASyncIsFreedWhenTheRunEnds() = runBlocking {
        BillingStandIn.paid = true
        val tv = instance("sync_lock_tv")
        tv.createSpace()
        // The lock is applied in this test's scope, and `locked` must be true before the sync
        // runs.
        com.jalvarix.zeroandroid.ui.screens.SessionSyncLockCoroutine(true, com.jalvarix.zeroandroid.ui.screens.SyncSession(tv)).invoke(this)
        assertTrue(tv.locked.value)
        tv.runSync().getOrThrow()
        // Finishing the sync run clears the lock.
        assertFalse(tv.locked.value)
    }
}
