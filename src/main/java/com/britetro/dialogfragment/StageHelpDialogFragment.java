/*
 * Shows the help screen for one stage, using the GameFileModel passed in the fragment arguments.
 * onCreate stores that model in current_game_file, and initView later reads it through
 * findViewById. initView styles the shared title bar, hides its text and image variants, and wires
 * the close button. findViewById then fills the subheader and description, loads a scaled title
 * image through Glide, and shows a swipeable gallery of image pages only when the model has
 * gallery entries. The model must be in place before initView runs, because findViewById and the
 * pager adapter both read it directly.
 */
package com.britetro.dialogfragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.britetro.R;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.ViewPagerAdapterFragment;
import com.britetro.network.model.GameFileModel;
import com.britetro.utils.DeviceUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class StageHelpDialogFragment extends BaseDialogFragment {

    /**
     * Argument key under which the caller stores the parcelable GameFileModel; onCreate reads it
     * back with the same key.
     */
    public static final String INTENT_CURRENT_GAME_FILE_KEY = "intent_current_game_file_key";
    Typeface font_w7, font_w8;
    private ImageView btnClose, btnBack;
    private RelativeLayout image_title_layout, nav_default_layout;
    private TextView tvTitle, tvTitleWithImage, mytv, recordtv , trip_help_header_tv , trip_help_subheader_tv
            , textView16 , stage_trip_help_desc_tv;
    public LinearLayout personal_btn, workshopBtn;
    private ImageView left_ivImageWithImage, right_ivImageWithImage,title_iv;

    private LinearLayout trip_help_viewpager_container;

    /**
     * Set only in onCreate; findViewById and MyPagerAdapter.getCount both dereference it.
     */
    private GameFileModel current_game_file;

    public StageHelpDialogFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Without an arguments bundle, current_game_file stays null.
        if (bundle == null)
            return;

        this.current_game_file = bundle.getParcelable(INTENT_CURRENT_GAME_FILE_KEY);
    }

    @Override
    public void initView() {
        // Both faces come from the app assets through FontCacheController; font_w7 is the one
        // applied to the labels below.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        tvTitle = createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.activity_common_practice_subtitle));
        // INVISIBLE rather than GONE, so these title parts keep their space in the layout but draw
        // nothing.
        tvTitle.setVisibility(View.INVISIBLE);
        image_title_layout = createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.INVISIBLE);
        nav_default_layout = createdView.findViewById(R.id.nav_default_title_layout);
        nav_default_layout.setVisibility(View.INVISIBLE);
        tvTitleWithImage = createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setText(getResources().getString(R.string.advantage_330_nav_title));
        tvTitleWithImage.setTypeface(font_w7);
        // Multiplier 1.5 with 1.0 extra, so each line is 1.5 times the font's line height plus one
        // pixel.
        tvTitleWithImage.setLineSpacing(1.0f, 1.5f);
        mytv = createdView.findViewById(R.id.textView22);
        recordtv = createdView.findViewById(R.id.textView23);
        mytv.setTypeface(font_w7);
        mytv.setLineSpacing(1.0f, 1.5f);
        recordtv.setTypeface(font_w7);
        recordtv.setLineSpacing(1.0f, 1.5f);

        btnClose = createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // findViewById must come before setFont, because setFont styles the TextViews that
        // findViewById looks up.
        findViewById();
        setFont();
    }

    public void findViewById() {
        trip_help_subheader_tv = createdView.findViewById(R.id.trip_help_subheader_tv);
        textView16 = createdView.findViewById(R.id.textView16);
        stage_trip_help_desc_tv = createdView.findViewById(R.id.stage_trip_help_desc_tv);
        trip_help_subheader_tv.setText(current_game_file.getTitle());

        Log.i("~~~~~~~~~" , "getTitleImg_mobile : " + current_game_file.getTitleImg_mobile().toString());
        // Glide decodes the image as a Bitmap and delivers it to this CustomTarget on the main
        // thread once the load finishes.
        Glide.with(getContext()).asBitmap().load(current_game_file.getTitleImg_mobile()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Halves the source width, then scales it by screen density and an extra 10%; for
                // example a 200 px wide image on a density 3.0 screen gives round(200 / 2 * 3.0 *
                // 1.1) = 330.
                int newWidth = Math.round(resource.getWidth() / 2f * DeviceUtil.getDeviceDensity(getActivity()) * 1.1f);
                // Keeps the aspect ratio: a 200x100 source scaled to width 330 gets height
                // round(330 / 200 * 100) = 165.
                int newHeight = Math.round(newWidth / (float) resource.getWidth() * resource.getHeight());
                ImageView imageView = createdView.findViewById(R.id.help_title_imageView);
                // Passing false turns off filtering, so the scaled bitmap is resampled without
                // smoothing.
                imageView.setImageBitmap(Bitmap.createScaledBitmap(resource, newWidth, newHeight, false));
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        String des = current_game_file.getDescription();
        // fromHtml parses the markup, and toString drops all spans, so only plain text with
        // decoded entities is shown.
        stage_trip_help_desc_tv.setText(Html.fromHtml(des).toString());


        trip_help_viewpager_container = createdView.findViewById(R.id.trip_help_viewpager_container);
        // The gallery container is made visible only when the list is non-null and non-empty; both
        // other cases hide it with GONE.
        if(current_game_file.getGallery_mobile() != null){
            for(int i = 0;i < current_game_file.getGallery_mobile().size() ; i++){
                Log.e("~~~~~~~~~~" , i + ". " + current_game_file.getGallery_mobile().get(i));
            }
            if (current_game_file.getGallery_mobile().size() > 0){
                trip_help_viewpager_container.setVisibility(View.VISIBLE);
                final ViewPager viewPager = createdView.findViewById(R.id.traip_help_viewpager);
                MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                // The adapter keeps a reference to the model's own list, while getCount reads the
                // size from the model.
                myPagerAdapter.imageList = current_game_file.getGallery_mobile();
                viewPager.setAdapter(myPagerAdapter);

                //ViewPager indicator
                final CirclePageIndicator titleIndicator = createdView.findViewById(R.id.traip_help_viewpager_title);
                // Bound after setAdapter so the indicator can read the pager's page count.
                titleIndicator.setViewPager(viewPager);
            }else{
                trip_help_viewpager_container.setVisibility(View.GONE);
            }
        }else{
            trip_help_viewpager_container.setVisibility(View.GONE);
        }

    }

    public void setFont() {
        setLabelStyle(stage_trip_help_desc_tv, font_w7);
        setLabelStyle(trip_help_subheader_tv, font_w7);
        setLabelStyle(textView16, font_w7);
    }

    public void setLabelStyle(TextView label, Typeface typeface) {
        label.setTypeface(typeface);
        label.setLineSpacing(1, 1.5f);
    }


    /**
     * Creates one ViewPagerAdapterFragment per gallery image; the child fragment manager keeps the
     * created pages.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 3;
        public ArrayList<String> imageList;
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Page count comes straight from the model, so it always matches the list that
            // imageList refers to.
            return current_game_file.getGallery_mobile().size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            Log.i("TAG" , "getItem " + position);

            ViewPagerAdapterFragment fragment = new ViewPagerAdapterFragment();
            // The fragment from newInstance replaces the one built on the line above, and then
            // receives the image path for this position.
            fragment = ViewPagerAdapterFragment.newInstance(position);
            fragment.setImagePath(imageList.get(position));
            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first page is "Page 0".
            return "Page " + position;
        }
    }

    /**
     * Fetches an image URL on a background thread and puts the decoded bitmap into the given
     * ImageView on the main thread.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is used; any further URLs are ignored.
            String url = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream on both success and failure. Any exception
            // leaves the result null.
            try (InputStream in = new URL(url).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            if (bmImage == null) {
                Log.i("~~~~~~~" , "bmImage = null");
            } else {
                // A null bitmap, from a failed fetch or an undecodable stream, leaves the view's
                // current image in place.
                if (result != null)
                    bmImage.setImageBitmap(result);
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_stage_help;
    }

    @Override
    public void updateDataByNetwork() {

    }
}
