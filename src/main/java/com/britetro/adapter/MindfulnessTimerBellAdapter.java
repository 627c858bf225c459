/*
 * Shows bell names in a RecyclerView with one remembered selection. The selected position is
 * shared by every holder: holders change it through setSelected and reset, and onBindViewHolder
 * reads it again when a row is reused. This keeps the highlight on the right item after scrolling.
 */
package com.britetro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.R;

import java.util.ArrayList;

/**
 * Lists bell names as text rows; each row's background circle is switched by the holder's
 * setSelected and reset, and restored from the remembered selection on bind.
 */
public class MindfulnessTimerBellAdapter extends RecyclerView.Adapter<MindfulnessTimerBellAdapter.ViewHolder> {

    // Properties
    private Context context;
    private ArrayList<String> data;
    private Typeface typeface;
    /**
     * Adapter position of the selected bell, or NO_POSITION when nothing is selected; holders
     * write it, and binding reads it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public MindfulnessTimerBellAdapter(Context context, ArrayList<String> dataList, Typeface typeface) {
        this.context = context;
        this.data = dataList;
        this.typeface = typeface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mindfulness_timer_bell_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title is bound here, and the background image follows the remembered selection.
        holder.titleView.setText(data.get(position));
        // Both branches set an image, so a recycled holder never keeps a stale highlight from the
        // row it showed before.
        holder.imageView.setImageResource(position == selectedPosition ? R.drawable.timer_circle_focus : R.drawable.timer_circle);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner (non-static) class, so holders can apply the adapter's typeface and update the
     * shared selectedPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Properties
        private ImageView imageView;
        private TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_mindfulness_timer_list_item_bg);

            titleView = itemView.findViewById(R.id.tv_mindfulness_timer_list_item_title);
            titleView.setTypeface(typeface);
        }

        public void setSelected() {
            // Only this holder's image changes here; any other visible row keeps its focus image
            // until it is reset or rebound.
            selectedPosition = getAdapterPosition();
            imageView.setImageResource(R.drawable.timer_circle_focus);
        }

        public void reset() {
            // The selection is cleared only when this row is the selected one, so resetting a
            // different row leaves the remembered selection in place.
            if (getAdapterPosition() == selectedPosition) {
                selectedPosition = RecyclerView.NO_POSITION;
            }
            imageView.setImageResource(R.drawable.timer_circle);
        }

    }
}
