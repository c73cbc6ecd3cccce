/*
 * Flattens a list of top-level items into grid rows of section headers and their children.
 * getItemCount scans the items, records where each non-empty section's header row falls, and
 * clears the per-row caches. getSectionPosition maps any row to its owning item and its offset
 * among that item's children, and getItem uses this to return either the item itself or one of its
 * children. Child counts and child items come from a SectionProvider when one is set, and
 * otherwise from items that implement Section. When attached with a GridLayoutManager, header rows
 * span the full row width.
 */
package com.sylaza.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import com.sylaza.adapter.section.Section;
import com.sylaza.adapter.section.SectionProvider;

/**
 * RecyclerView分组插入分割点Adapter的一个实现,在此文件下实现的section都是用GridLayoutManager实现RecyclerView分组
 */
public class SectionedGridAdapter extends SimplicityAdapter {
    // 用这个来确定sectionItems的数据
    private SectionProvider sectionProvider;
    private boolean useGridSpan = true;
    /**
     * Maps each header row position to the index of its item in items; SparseIntArray keeps keys
     * ascending, which the early break in getSectionPosition relies on.
     */
    private final SparseIntArray sectionStarts = new SparseIntArray();
    /**
     * Per-row caches filled lazily by getSectionPosition: the owning item index here, and the
     * child offset in the next map (-1 for a header row).
     */
    private final SparseIntArray itemToSection = new SparseIntArray();
    private final SparseIntArray itemToSectionOffset = new SparseIntArray();

    private int getChildCountAt(int position) {
        //此处Object 或者是Section或者是sectionItems中的其中的一个实体
        return sectionProvider != null ? sectionProvider.getSectionChildCount(items.get(position), position) : (items.get(position) instanceof Section) ? ((Section) items.get(position)).getSectionChildCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        final int sectionPosition = getSectionPosition(position);
        if (isSectionHeader(position)) {
            // A header row returns the top-level item itself rather than a child.
            return items.get(sectionPosition);
        }
        if (sectionProvider != null) {
            return sectionProvider.getSectionChildItem(items.get(sectionPosition), sectionPosition, itemToSectionOffset.get(position));
        } else if (items.get(sectionPosition) instanceof Section) {
            return ((Section) (items.get(sectionPosition))).getSectionChildItem(itemToSectionOffset.get(position));
        }
        // Reached when no provider is set and the owning item is not a Section.
        throw new RuntimeException("没有找到对应的item");
    }


    /**
     * 来判断是否是当前position是否是section
     *
     * @param position int
     * @return boolean
     */
    public boolean isSectionHeader(int position) {
        return sectionStarts.get(position, -1) != -1;
    }


    private int getSectionPosition(final int position) {

        //Cache the section and the offset of this position for future references
        if (itemToSection.get(position, -1) == -1 || itemToSectionOffset.get(position, -1) == -1) {
            synchronized (sectionStarts) {

                // Ends as the largest header position not above position. In the A, B, C example,
                // row 5 picks key 3, so the item index is 2 and the offset is 5 - 3 - 1 = 1, the
                // second child of C.
                Integer key = -1;
                int size = sectionStarts.size();
                for (int i = 0; i < size; i++) {
                    if (position >= sectionStarts.keyAt(i)) {
                        key = sectionStarts.keyAt(i);
                    } else {
                        break;//Break when we have found the largest key
                    }
                }
                itemToSection.put(position, sectionStarts.get(key));
                itemToSectionOffset.put(position, position - key - 1);
            }
        }
        return itemToSection.get(position);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        int childCount;
        // Also rebuilds sectionStarts and drops the cached positions, so this must run before
        // getItem or isSectionHeader. Items
        // A(2 children), B(0) and C(3) give header A at 0, children 1-2, B skipped, header C at 3,
        // children 4-6: count 7.
        sectionStarts.clear();
        itemToSection.clear();
        itemToSectionOffset.clear();
        for (int i = 0; i < items.size(); i++) {
            childCount = getChildCountAt(i);
            if (childCount > 0) {
                sectionStarts.put(count, i);
                count += childCount + 1;
            }
        }
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // we let the RecyclerView
        // span our section header rows
        if (!useGridSpan) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the RecyclerView at attach time gets this
        // lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a header takes all 3 spans and each child takes 1,
                    // so children fill rows of three under their header.
                    if (isSectionHeader(position)) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }
}
