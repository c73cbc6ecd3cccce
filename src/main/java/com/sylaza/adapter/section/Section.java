package com.sylaza.adapter.section;

/**
 * An item that shows as a header followed by its child rows.
 */
public interface Section {
    int getSectionChildCount();

    Object getSectionChildItem(int childPosition);
}
