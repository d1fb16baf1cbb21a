/*
 * Fetches the owner's source data for this group's name on each invocation.
 */
package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.sources.SourceGroup

class GroupLoader(private val owner: GroupOwner, private val group: SourceGroup) {
    suspend operator fun invoke() = owner.source.fetch(group.name)
}
