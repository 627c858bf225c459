// Stand-in for materialdrawer (a modified 4.x fork on androidx): the drawer DrawerBuilder.build()
// returns. The slider lies over the activity's content; open/close show/hide it. Its list holds the
// header (position 0 when there is one), the items, then the footer.
package com.mikepenz.materialdrawer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.List;

public class Drawer {

    static final String BUNDLE_DRAWER_OPEN = "stand_in_drawer_open";

    public interface OnDrawerItemClickListener {
        /** Returning false closes the drawer. drawerItem is null for the header and the footer. */
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    private final RelativeLayout slider;
    private final RecyclerView recyclerView;

    Drawer(RelativeLayout slider, RecyclerView recyclerView) {
        this.slider = slider;
        this.recyclerView = recyclerView;
    }

    public void openDrawer() {
        slider.setVisibility(View.VISIBLE);
        slider.bringToFront();
    }

    public void closeDrawer() {
        slider.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen() {
        return slider.getVisibility() == View.VISIBLE;
    }

    public RelativeLayout getSlider() {
        return slider;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Keeps whether the drawer is open; DrawerBuilder.withSavedInstance reads it back. */
    public Bundle saveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean(BUNDLE_DRAWER_OPEN, isDrawerOpen());
        }
        return savedInstanceState;
    }

    /** The list of the slider: header, items, footer. */
    static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Drawer drawer;
        private final View header;
        private final View footer;
        private final boolean headerDivider;
        private final boolean footerDivider;
        private final List<IDrawerItem> items;
        private final OnDrawerItemClickListener listener;

        Adapter(Drawer drawer, View header, boolean headerDivider, View footer, boolean footerDivider,
                List<IDrawerItem> items, OnDrawerItemClickListener listener) {
            this.drawer = drawer;
            this.header = header;
            this.headerDivider = headerDivider;
            this.footer = footer;
            this.footerDivider = footerDivider;
            this.items = items;
            this.listener = listener;
        }

        private int headerCount() {
            return header != null ? 1 : 0;
        }

        private boolean isHeader(int position) {
            return header != null && position == 0;
        }

        private boolean isFooter(int position) {
            return footer != null && position == headerCount() + items.size();
        }

        private IDrawerItem itemAt(int position) {
            if (isHeader(position) || isFooter(position)) {
                return null;
            }
            return items.get(position - headerCount());
        }

        @Override
        public int getItemCount() {
            return headerCount() + items.size() + (footer != null ? 1 : 0);
        }

        /** Every row has its own type, so each row keeps the holder its item made. */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isHeader(viewType)) {
                return new RecyclerView.ViewHolder(wrap(header, headerDivider, false)) { };
            }
            if (isFooter(viewType)) {
                return new RecyclerView.ViewHolder(wrap(footer, footerDivider, true)) { };
            }
            return itemAt(viewType).getViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final IDrawerItem item = itemAt(position);
            if (item != null) {
                item.bindView(holder);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = holder.getBindingAdapterPosition();
                    if (clicked == RecyclerView.NO_POSITION) {
                        return;
                    }
                    boolean handled = listener != null && listener.onItemClick(v, clicked, item);
                    if (!handled) {
                        drawer.closeDrawer();
                    }
                }
            });
        }

        /** Puts a header or footer view in a full-width box, with a divider line if asked. */
        private View wrap(View view, boolean divider, boolean dividerAbove) {
            LinearLayout box = new LinearLayout(view.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            View line = null;
            if (divider) {
                line = new View(view.getContext());
                line.setBackgroundColor(0x1F000000);
            }
            if (line != null && dividerAbove) {
                box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            box.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (line != null && !dividerAbove) {
                box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            return box;
        }
    }
}
