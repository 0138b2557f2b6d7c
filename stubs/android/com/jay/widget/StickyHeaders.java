// Stand-in for the sticky-headers library's StickyHeaders interface, which no registry serves.
package com.jay.widget;

/**
 * Implemented by an adapter whose header rows should stay pinned at the top of the list while
 * their section scrolls under them.
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
