package com.ixroro.ui.schedule

/**
 * The schedule screen's tabs; tabNumber is the tab's position, and the page of the pager.
 */
enum class ScheduleTab(val tabNumber: Int) {
    SCHEDULE(0),
    MY_SCHED(1);

    companion object {
        /**
         * An unknown number gives SCHEDULE.
         */
        fun fromTabNumber(tabNumber: Int): ScheduleTab = values().firstOrNull { it.tabNumber == tabNumber } ?: SCHEDULE
    }
}
