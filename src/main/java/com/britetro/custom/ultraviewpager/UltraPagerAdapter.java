/*
 * Supplies ViewPager pages, one per title, each inflated from the given layout showing that title
 * and, if a second list is given, its same-position entry. Each page view is added on creation,
 * removed on destroy, and is its own key.
 */
package com.britetro.custom.ultraviewpager;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.britetro.R;

import java.util.ArrayList;

public class UltraPagerAdapter extends PagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<String> titles2;
    private int layoutResId;
    private boolean isMultiScr;
    private Typeface typeface;
    private Typeface typeface2;


    public UltraPagerAdapter(boolean isMultiScr, int layoutResId, ArrayList<String> titles, ArrayList<String> titles2, Typeface typeface, Typeface typeface2) {
        this.isMultiScr = isMultiScr;
        this.layoutResId = layoutResId;
        this.titles = titles;
        this.titles2 = titles2;
        this.typeface = typeface;
        this.typeface2 = typeface2;
    }


    @Override
    public int getCount() {
        // Only titles sets the count, so a given titles2 needs at least as many entries.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout's root must be a FrameLayout holding both title views; it is inflated without
        // a parent, then added below.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(layoutResId, null);
        TextView title = layout.findViewById(R.id.tv_mindfulness_timer_list_item_title);

        // A null typeface keeps the layout's own font.
        if(typeface != null) {
            title.setTypeface(typeface);
        }

        title.setText(titles.get(position));

        if(titles2 != null){
            TextView title2 = layout.findViewById(R.id.tv_mindfulness_timer_list_item_title2);

            if(typeface2 != null) {
                title2.setTypeface(typeface2);
            }

            title2.setText(titles2.get(position));
        }


        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This is the view instantiateItem added; the cast matches its FrameLayout root.
        container.removeView((FrameLayout)object);
    }
}
