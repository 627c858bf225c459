// Stand-in for materialdrawer (a modified 4.x fork on androidx): builds a small working drawer.
// build() lays a slider (a RelativeLayout holding a RecyclerView of header, items and footer) over
// the children of the activity's android.R.id.content, closed unless the saved state says open.
// withFullscreen and withTranslucentStatusBar are kept but change nothing here.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerBuilder {

    private Activity activity;
    private Integer sliderBackgroundColor;
    private View header;
    private View footer;
    private boolean headerDivider = true;
    private boolean footerDivider = true;
    private boolean fullscreen;
    private boolean translucentStatusBar = true;
    private final List<IDrawerItem> items = new ArrayList<>();
    private Drawer.OnDrawerItemClickListener onDrawerItemClickListener;
    private Bundle savedInstance;
    private int drawerGravity = Gravity.START;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withSliderBackgroundColor(@ColorInt int color) {
        this.sliderBackgroundColor = color;
        return this;
    }

    public DrawerBuilder withHeader(View header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder withFooter(View footer) {
        this.footer = footer;
        return this;
    }

    public DrawerBuilder withHeaderDivider(boolean headerDivider) {
        this.headerDivider = headerDivider;
        return this;
    }

    public DrawerBuilder withFooterDivider(boolean footerDivider) {
        this.footerDivider = footerDivider;
        return this;
    }

    public DrawerBuilder withFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public DrawerBuilder withTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... drawerItems) {
        items.addAll(Arrays.asList(drawerItems));
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.onDrawerItemClickListener = listener;
        return this;
    }

    public DrawerBuilder withSavedInstance(Bundle savedInstance) {
        this.savedInstance = savedInstance;
        return this;
    }

    /** Gravity.LEFT/START or RIGHT/END: the side the slider lies on. */
    public DrawerBuilder withDrawerGravity(int gravity) {
        this.drawerGravity = gravity;
        return this;
    }

    public Drawer build() {
        if (activity == null) {
            throw new IllegalStateException("DrawerBuilder needs an activity: call withActivity first");
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

        RelativeLayout slider = new RelativeLayout(activity);
        slider.setClickable(true);
        if (sliderBackgroundColor != null) {
            slider.setBackgroundColor(sliderBackgroundColor);
        }

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        slider.addView(recyclerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Drawer drawer = new Drawer(slider, recyclerView);
        recyclerView.setAdapter(new Drawer.Adapter(drawer, header, headerDivider, footer, footerDivider,
                new ArrayList<>(items), onDrawerItemClickListener));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                sliderWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = drawerGravity | Gravity.TOP;
        content.addView(slider, params);

        if (savedInstance != null && savedInstance.getBoolean(Drawer.BUNDLE_DRAWER_OPEN, false)) {
            drawer.openDrawer();
        } else {
            drawer.closeDrawer();
        }
        return drawer;
    }

    /** Screen width less 56dp, at most 320dp; the whole width on a screen too small for that. */
    private int sliderWidth() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels - (int) (56 * metrics.density), (int) (320 * metrics.density));
        return width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
