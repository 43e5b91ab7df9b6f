/*
 * Reads the visible range from the list's layout manager. A LinearLayoutManager, which
 * GridLayoutManager extends, gives one first and one last position. A StaggeredGridLayoutManager
 * gives one position per span, and min and max fold these into a single range. NO_POSITION in
 * either end means nothing is shown, and the method returns null.
 */
package com.obdatix.common.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Finds which adapter positions of a list are on screen, for exposure tracking.
 */
public class VisibleViewHelper {

    /**
     * {first, last} visible adapter positions, or null when the list has no supported layout
     * manager or shows nothing.
     */
    public int[] getVisibleViews(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int first;
        int last;
        if (manager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager create an array with one entry per span.
            int[] firsts = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int[] lasts = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            first = min(firsts);
            last = max(lasts);
        } else {
            return null;
        }
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return null;
        }
        return new int[]{first, last};
    }

    private static int min(int[] values) {
        int result = RecyclerView.NO_POSITION;
        for (int v : values) {
            // Skips NO_POSITION (-1), which would otherwise always be the minimum. For example,
            // {-1, 4, 2} gives 2, and all -1 gives -1.
            if (v != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || v < result)) {
                result = v;
            }
        }
        return result;
    }

    private static int max(int[] values) {
        int result = RecyclerView.NO_POSITION;
        for (int v : values) {
            // NO_POSITION is -1, below any real position, so a plain maximum ignores it unless
            // every entry is -1.
            result = Math.max(result, v);
        }
        return result;
    }
}
