package com.sylaza.adapter.item;

/**
 * Shows items of the given class as their layout stands, with nothing bound.
 */
public class StaticItemConverter<T> extends ItemConverter<T> {

    public StaticItemConverter(Class<T> dataClass) {
        super(dataClass);
    }

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        // the layout's own content is the row
    }
}
