/*
 * Stand-in for the pinned-header interface of net.cranix.android.ui, which no registry serves:
 * the adapter of a PinnedHeaderListView tells it how to draw the header of its first visible row.
 */
package net.cranix.android.ui;

import android.view.View;

public interface a {

    /** The header's state at this first visible row: 2 when the next row starts a section. */
    int a(int position);

    /** The header view of the section that holds this row. */
    View b(int position);
}
