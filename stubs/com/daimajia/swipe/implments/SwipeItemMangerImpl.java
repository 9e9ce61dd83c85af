// Stand-in for AndroidSwipeLayout (com.daimajia.swipe; the served 1.2.0 aar is built on android.support.v4, which Maven Central does not serve): keeps which adapter positions are open
// across row recycling, and the swipe layouts of the rows bound so far.
package com.daimajia.swipe.implments;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {
    private final RecyclerView.Adapter<?> adapter;
    private final SwipeAdapterInterface swipeAdapter;
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    private final Map<SwipeLayout, Integer> boundPositions = new HashMap<>();
    private Attributes.Mode mode = Attributes.Mode.Single;

    protected SwipeItemMangerImpl(RecyclerView.Adapter<?> adapter) {
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
        this.adapter = adapter;
        this.swipeAdapter = (SwipeAdapterInterface) adapter;
    }

    /** Called from the adapter's onBindViewHolder: shows the row's layout open or closed as its position is. */
    public void bind(View view, int position) {
        int id = swipeAdapter.getSwipeLayoutResourceId(position);
        View found = view.getId() == id ? view : view.findViewById(id);
        if (!(found instanceof SwipeLayout)) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        final SwipeLayout layout = (SwipeLayout) found;
        if (!boundPositions.containsKey(layout)) {
            layout.addSwipeListener(new PositionListener());
            shownLayouts.add(layout);
        }
        boundPositions.put(layout, position);
        if (isOpen(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        adapter.notifyDataSetChanged();
    }

    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(shownLayouts)) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout shown : new ArrayList<>(shownLayouts)) {
            shown.close();
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(shownLayouts);
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    /** Records a swipe of a bound row against the position it shows now. */
    private final class PositionListener implements SwipeLayout.SwipeListener {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                openPositions.clear();
            }
            openPositions.add(boundPositions.get(layout));
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(boundPositions.get(layout));
        }
    }
}
