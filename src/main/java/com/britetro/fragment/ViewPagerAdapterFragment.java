/*
 * Shows one pager page that displays an image through Universal Image Loader. The image path must
 * be set with setImagePath before the view is built. The label view is exposed for callers to
 * fill.
 */
package com.britetro.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewPagerAdapterFragment extends BaseNavigationFragment {

    public ImageView ivImage;
    public TextView tvLabel;

    private String imagePath;

    /**
     * Returns a new page. The image path must be supplied separately through setImagePath.
     */
    public static ViewPagerAdapterFragment newInstance(int position) {
        ViewPagerAdapterFragment f = new ViewPagerAdapterFragment();
        Bundle args = new Bundle();
        return f;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_stage_help_viewpager_adater;
    }

    @Override
    public void updateDataByNetwork() {

    }

    @Override
    public void initView() {
        findViewById();
    }

    private void findViewById(){
        ivImage = (ImageView)createdView.findViewById(R.id.ivImage);
        tvLabel = (TextView)createdView.findViewById(R.id.tvLabel);
        setValue();
    }

    /**
     * Skips loading when the image view was not found or the path is empty. A null path does not
     * equal the empty string, so it still reaches displayImage.
     */
    private void setValue(){
        if (ivImage != null) {
                        if(!"".equals(imagePath)){
                            ImageLoader.getInstance().displayImage(imagePath, ivImage);
                        }
        }
    }


    /**
     * Must be called before initView, because the image is only loaded from there.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }




}
