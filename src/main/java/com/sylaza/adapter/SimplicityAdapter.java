/*
 * Multi-type RecyclerView adapter whose view type is the index of a registration, each pairing a
 * layout with an ItemConverter and an optional click listener. getItemViewType resolves an item to
 * an index, and onCreateViewHolder inflates that registration's layout and hands its converter and
 * listener to the ViewHolder, which does the binding. Registrations are only appended, so an
 * earlier index never shifts.
 */
package com.sylaza.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter built by registering a layout and converter per kind of item. An item takes the
 * converter registered for its exact class, else the first for a superclass, else the first raw
 * converter.
 */
public class SimplicityAdapter extends BaseSectionAdapter {
    protected final List<Object> items = new ArrayList<>();
    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final int layoutId;
        final ItemConverter converter;
        /**
         * Not final, because setOnItemClickListener fills it in after the registration exists.
         */
        ItemClickListener listener;

        Registration(int layoutId, ItemConverter converter) {
            this.layoutId = layoutId;
            this.converter = converter;
        }
    }

    public static SimplicityAdapter create() {
        return new SimplicityAdapter();
    }

    public static SimplicityAdapter create(Class<? extends SimplicityAdapter> adapterClass) {
        try {
            return adapterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // The class needs an accessible no-argument constructor; otherwise the failure is
            // rethrown unchecked with the class name as message.
            throw new IllegalArgumentException(adapterClass.getName(), e);
        }
    }

    public SimplicityAdapter register(int layoutId, ItemConverter<?> converter) {
        registrations.add(new Registration(layoutId, converter));
        return this;
    }

    /**
     * Row clicks of the kind registered last.
     */
    public SimplicityAdapter setOnItemClickListener(ItemClickListener<?> listener) {
        // Applies to the most recent register call; with nothing registered yet this throws
        // IndexOutOfBoundsException.
        registrations.get(registrations.size() - 1).listener = listener;
        return this;
    }

    public SimplicityAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView recyclerView : recyclerViews) {
            // An existing layout manager is kept; only a view without one gets a vertical
            // LinearLayoutManager.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            recyclerView.setAdapter(this);
        }
        return this;
    }

    /**
     * A refresh replaces the rows; otherwise the list is appended.
     */
    public void setItems(List<?> list, boolean refresh) {
        if (refresh) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        // Every change, even an append, redraws the whole list.
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * False for every position when the list is empty, since the last index is then -1.
     */
    public boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // An exact class match returns at once; otherwise the first superclass or interface match
        // wins, then the first raw converter. Example with registrations [raw, Object, String]: a
        // String gives 2, an Integer gives 1, and a null item, which isInstance rejects, gives 0.
        int superMatch = -1, raw = -1;
        for (int i = 0; i < registrations.size(); i++) {
            Class<?> dataClass = registrations.get(i).converter.getDataClass();
            if (dataClass == null) {
                raw = raw < 0 ? i : raw;
            } else if (item != null && dataClass == item.getClass()) {
                return i;
            } else if (dataClass.isInstance(item) && superMatch < 0) {
                superMatch = i;
            }
        }
        if (superMatch >= 0) {
            return superMatch;
        }
        if (raw >= 0) {
            return raw;
        }
        throw new IllegalStateException("no layout registered for " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the registration index returned by getItemViewType.
        Registration registration = registrations.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(registration.layoutId, parent, false);
        return new ViewHolder(view, registration.converter, this, registration.listener);
    }
}
