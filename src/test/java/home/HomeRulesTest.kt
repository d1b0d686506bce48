package home

import app.home.canCreateGroup
import app.home.filterMembers
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import feature.coroutines.SuspendAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant

/** The rules under the home jobs: local search, the group form's check, mute expiry and list order. */
class HomeRulesTest {
    private fun conversation(id: String, name: String, username: String, pinned: Boolean = false, activity: String = "2026-01-01T00:00:00Z", group: String? = null) =
        ConversationItemDto(
            id = id, lastActivityAt = activity, createdAt = activity, isPinned = pinned,
            peer = PeerProfileDto(id = "p$id", username = username, displayName = name),
            group = group?.let { GroupInfoDto(title = it) },
        )

    @Test
    fun chatSearchMatchesTitleAndUsernameIgnoringCaseAndAt() {
        val list = listOf(conversation("1", "Budi Santoso", "budi"), conversation("2", "Sari", "sari99"), conversation("3", "x", "x", group = "Tim Proyek"))
        assertEquals(list, filterConversations(list, "  "))
        assertEquals(listOf("1"), filterConversations(list, "santoso").map { it.id })
        assertEquals(listOf("2"), filterConversations(list, "@SARI9").map { it.id })
        assertEquals(listOf("3"), filterConversations(list, "proyek").map { it.id })
    }

    @Test
    fun groupFormNeedsANameAMemberAndNoRunningRequest() {
        val members = listOf(DirectoryMemberDto("1", "andi", "Andi"), DirectoryMemberDto("2", "bela", "Bela Putri"))
        assertEquals(listOf("2"), filterMembers(members, "@putri").map { it.id })
        assertEquals(listOf("1"), filterMembers(members, "AND").map { it.id })
        assertTrue(canCreateGroup("Tim", setOf("1"), false))
        assertFalse(canCreateGroup("   ", setOf("1"), false))
        assertFalse(canCreateGroup("Tim", emptySet(), false))
        assertFalse(canCreateGroup("Tim", setOf("1"), true))
    }

    @Test
    fun muteIsActiveOnlyWhileItsEndLiesAhead() {
        val until = SuspendAction.muteUntilOneHourFrom(Instant.now())
        assertTrue(ChatViewModelCompanion.isFutureTime(until))
        assertEquals(3600.0, (Instant.parse(until).epochSecond - Instant.now().epochSecond).toDouble(), 2.0)
        assertFalse(ChatViewModelCompanion.isFutureTime(Instant.now().minusSeconds(1).toString()))
        assertFalse(ChatViewModelCompanion.isFutureTime(null))
        assertFalse(ChatViewModelCompanion.isFutureTime(" "))
        assertFalse(ChatViewModelCompanion.isFutureTime("besok"))
    }

    @Test
    fun pinnedConversationsComeFirstThenNewestActivity() {
        val old = conversation("old", "a", "a", activity = "2026-01-01T00:00:00Z")
        val new = conversation("new", "b", "b", activity = "2026-02-01T00:00:00Z")
        val pinned = conversation("pin", "c", "c", pinned = true, activity = "2025-01-01T00:00:00Z")
        assertEquals(listOf("pin", "new", "old"), SuspendAction.sortConversations(listOf(old, new, pinned)).map { it.id })
    }
}
