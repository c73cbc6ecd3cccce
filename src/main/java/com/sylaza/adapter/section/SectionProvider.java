package com.sylaza.adapter.section;

/**
 * Supplies the child rows of items that are not sections themselves.
 */
public interface SectionProvider {
    int getSectionChildCount(Object item, int position);

    Object getSectionChildItem(Object item, int position, int childPosition);
}
