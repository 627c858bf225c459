/*
 * Shows a title, body text and picture supplied by a subclass, with a next button that moves to a
 * player fragment the subclass also supplies. The stage object read from the arguments under the
 * key "audio_data_key" is handed on to that fragment under the same key. The transaction is added
 * to the back stack, so back navigation returns to this page. Without a stage the button does
 * nothing.
 */
package com.britetro.fragment.core.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;

public abstract class PracticePlainContentFragment extends Fragment {

    private InsomniaStage insomniaStage;
    /**
     * Protected so subclasses can reach the button; it is only assigned in initView, so an
     * override that skips super must assign it before setupListener runs.
     */
    protected View nextBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            insomniaStage = bundle.getParcelable("audio_data_key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One shared layout; only its texts and image vary per subclass.
        return inflater.inflate(R.layout.fragment_insomnia_practice_normal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        setupListener();
    }

    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        titleView.setText(getTitleResId());
        TextView contentView = view.findViewById(R.id.insomnia_practice_content);
        contentView.setText(getContentResId());
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // Glide loads the drawable resource scaled to fit inside the image view.
        Glide.with(getContext())
                .load(getImageResId())
                .fitCenter()
                .into(imageView);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    private void setupListener() {
        nextBtn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (insomniaStage != null) {
                // A new fragment is requested on each tap, and it replaces whatever is in
                // fragment_container.
                Fragment fragment = getAudioPlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("audio_data_key", insomniaStage);
                fragment.setArguments(bundle);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("InsomniaPracticePlainContentFragment")
                        .commit();
            }
        }
    };

    public abstract int getTitleResId();
    public abstract int getImageResId();
    public abstract int getContentResId();
    public abstract Fragment getAudioPlayerFragment();
}
