package com.ixroro.ui.schedule

import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.TimeBuilder
import com.ixroro.models.config.Config
import com.ixroro.models.filter.SessionFilter
import com.ixroro.models.session.SessionResult
import com.ixroro.utils.extensions.toInstantMillis

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

import java.util.ArrayList
import java.util.TreeMap
import java.util.SortedMap

import javax.inject.Inject

class ScheduleDataHelper @Inject constructor(
    private val accountManager: AccountManager,
    private val appConfigManager: AppConfigManager,
    private val timeBuilder: TimeBuilder
) {


    /**
     * Generates a list for ScheduleItemData from a list of sessions
     */
    fun generateScheduleItemData(sessionResults: Map<String, SessionResult>, config: Config,
            sessionFilter: SessionFilter?, addTopBanner: Boolean): List<ScheduleItemData> {
        // Days sort by plain string order of sortDate. Within a day, sessions sort by ascending
        // startTime. Sessions that share a startTime stay in the iteration order of
        // sessionResults.
        val scheduleMap = TreeMap<String, SortedMap<Long, MutableList<SessionResult>>>()

        var filteredList = ArrayList<SessionResult>()
        sessionResults.values.forEach { session ->
            var displaySession = true
            // Filter out any sessions that don't match the session filter
            sessionFilter?.let { filter ->
                if (filter.date != null) {
                    // This is an exact string match on sortDate. A null filter date applies no
                    // date filter, and a blank one (TBA) keeps the sessions without a date.
                    displaySession = session.sortDate == sessionFilter.date
                }
                // A null filter venue matches every venue.
                if (displaySession && filter.venue != null) {
                    displaySession = session.venue == sessionFilter.venue
                }
                if (displaySession && !filter.typeMap.isNullOrEmpty()) {
                    // can we access more than one index for session types?
                    val type: String = if (session.eventType.isEmpty()) SessionFilter.NO_TYPE else session.eventType.first()
                    // Only the first event type is checked, and a session with no type counts as
                    // NO_TYPE. A type missing from typeMap hides the session.
                    displaySession = filter.typeMap[type] ?: false
                }
                if (displaySession && !filter.customFilterMap.isNullOrEmpty()) {
                    // A custom field that is toggled off hides the sessions that have it.
                    displaySession = session.sessionCustomFields.none { filter.customFilterMap[it.field] == false }
                }
            }
            if (displaySession) {
                filteredList.add(session)
            }
        }

        // Goal is to group events by date and time
        filteredList.forEach { session ->
            // session.startTime will have the smallest time, session.sortDate will be used to group by date
            scheduleMap.getOrPut(session.sortDate, { sortedMapOf() })
                    .getOrPut(session.startTime, { mutableListOf() })
                    .add(session)
        }
        // Convert to schedule section, to isolate layout
        val sections = buildScheduleSections(config, scheduleMap)

        // Then flatten the list of sections so RecyclerView can display it as one list
        // If there are items in list, then create a banner item first
        return buildScheduleItemData(sections, addTopBanner)
    }

    private fun buildScheduleSections(config: Config, scheduleMap: TreeMap<String, SortedMap<Long, MutableList<SessionResult>>>): List<ScheduleSection> {
        val sections = ArrayList<ScheduleSection>()
        // Within the same date, sort by startTime
        scheduleMap.keys.forEach { sortDate ->
            // A session without a date (TBA) has a blank sortDate; time 0 is shown as TBA.
            val startTime = if (sortDate.isBlank()) Instant.EPOCH.atZone(ZoneId.of(config.timeZone))
                    else timeBuilder.parseDate(sortDate, config.timeZone)
            // Build the day's header
            val headerData = ScheduleItemData.ScheduleHeaderData(startTime,
                    timeBuilder.buildDisplayDateFromTime(startTime.toInstantMillis(), config.timeZone, TimeBuilder.Format.DATE_LONG)
            )

            // Add each session in desired layout
            val rowData = ArrayList<ScheduleItemData.ScheduleData>()
            // Iterate over time within a day
            scheduleMap[sortDate]!!.entries.forEach { timeRange ->
                // Iterate over sessions with same day and time
                timeRange.value.forEach { session ->
                    rowData.add(ScheduleItemData.ScheduleData(session, config.strings,
                            timeBuilder.buildDisplayTimeForTimeRange(session.startTime, session.endTime,
                                    config.timeZone, TimeBuilder.Format.HOUR_MINUTE), accountManager.isLoggedIn(), false))
                }
            }
            // Function may return sections that have filters out all the data, if no data then don't create a section
            if (rowData.isNotEmpty()) {
                sections.add(ScheduleSection(headerData, rowData))
            }
        }
        return sections
    }

    private fun buildScheduleItemData(sections: List<ScheduleSection>, addTopBanner: Boolean): List<ScheduleItemData> {
        val rowData = ArrayList<ScheduleItemData>()
        // With no sections the result is empty, and no banner is added even when addTopBanner is
        // true.
        if (sections.isNotEmpty()) {
            if(addTopBanner) {
                // Show the banner on top of everything
                val bannerData = ScheduleItemData.ScheduleBannerData(appConfigManager.getConfig())
                rowData.add(bannerData)
            }

            sections.forEach { section ->
                if (section.scheduleData.isNotEmpty()) {
                    rowData.add(section.headerData)
                    rowData.addAll(section.scheduleData)
                }
            }
        }
        return rowData
    }
}
