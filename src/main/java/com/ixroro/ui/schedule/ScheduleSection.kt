package com.ixroro.ui.schedule

/**
 * One day of the schedule: its date header and the session rows under it.
 */
data class ScheduleSection(
    val headerData: ScheduleItemData.ScheduleHeaderData,
    val scheduleData: List<ScheduleItemData.ScheduleData>
)
