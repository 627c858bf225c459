/*
 * Builds and wraps a left-side navigation drawer for an activity, with a header, a footer and a
 * fixed list of fourteen colored, icon-labelled items. The constructor loads typefaces through the
 * font cache and then builds the drawer at once, so each BaseMenuManager method can delegate
 * straight to the built Drawer. Item clicks are forwarded to the listener passed in, and drawer
 * state is restored from the bundle given at construction and written back by saveInstanceState. A
 * separate slide animation moves the slider vertically, guarded by its own open and running flags.
 */
package com.britetro.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.materaildrawer.CustomPrimaryDrawerItem;

public class MenuManager extends BaseMenuManager {

    private Activity mActivity;
    /**
     * Assigned once in buildMenu; the delegating methods rely on it having been built.
     */
    private Drawer result = null;
    /**
     * Tracks the vertical slide in menuStatusChange only; isOpen() asks the drawer itself and does
     * not read this flag.
     */
    private boolean isOpen = false;
    /**
     * Set while a slide animation runs so that menuStatusChange ignores calls made during it.
     */
    private boolean isRunningAnimation = false;

    Typeface font_w7, font_w8, font_DIN;
    SpannableString understand330_spannable;

    /**
     * Fonts are loaded before buildMenu because the item list reads font_DIN while being built; a
     * null savedInstanceState builds the drawer in its default state.
     */
    public MenuManager(Activity context, Bundle savedInstanceState, Drawer.OnDrawerItemClickListener onDrawerItemClickListener) {

        font_w7 = FontCacheController.getTypeface(context.getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(context.getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(context.getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");


        mActivity = context;

        buildMenu(context, savedInstanceState, onDrawerItemClickListener);
    }

    public void closeMenu() {
        Log.d("TAG", "closeMenu");
        result.closeDrawer();
    }

    public void openMenu() {
        result.openDrawer();
    }


    public boolean isOpen() {
        return result.isDrawerOpen();
    }

    public RelativeLayout getSlider() {
        return result.getSlider();
    }

    public Bundle saveInstanceState(Bundle outState) {
        return result.saveInstanceState(outState);
    }

    /**
     * The position the click listener receives follows the order of the items added here, so
     * adding, removing or reordering entries changes what each position refers to. Header and
     * footer views are created before result exists; the header's click handler can only run after
     * build has assigned it.
     */
    public void buildMenu(final Activity activity, Bundle savedInstanceState, final Drawer.OnDrawerItemClickListener onDrawerItemClickListener){

        result = new DrawerBuilder()
                .withSliderBackgroundColor(activity.getResources().getColor(R.color.menu_title_bg))
                .withHeader(initHeaderView(activity))
                .withFooter(initFooterView(activity))
                .withHeaderDivider(false)
                .withFooterDivider(false)
                .withActivity(activity)
                .withFullscreen(false)
                .withTranslucentStatusBar(false)
                .addDrawerItems(
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_understand_330_bg).withName(R.string.menu_understand_330).withNameImage(R.drawable.menu01).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_achieve_330_bg).withName(R.string.menu_achieve_330).withNameImage(R.drawable.menu02).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_advantage_330_bg).withName(R.string.menu_advantage_330).withNameImage(R.drawable.menu16).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_training_alarm_bg).withName(R.string.exercise_tips_title).withNameImage(R.drawable.menu04).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_history_bg).withName(R.string.menu_history).withNameImage(R.drawable.menu15).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_my_favourite_bg).withName(R.string.menu_my_favourite).withNameImage(R.drawable.menu17).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_mindful_experience_bg_new).withName(R.string.menu_mindful_experience).withNameImage(R.drawable.menu14).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_latest_news_bg).withName(R.string.menu_latest_news).withNameImage(R.drawable.menu06).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_timetable_bg).withName(R.string.menu_timetable).withNameImage(R.drawable.menu07).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_animation_bg).withName(R.string.menu_animation).withNameImage(R.drawable.menu09).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_life_bg).withName(R.string.menu_life).withNameImage(R.drawable.menu10).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_coropration_bg).withName(R.string.menu_mindfulness_timer).withNameImage(R.drawable.menu11_mindfulness_timer).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_about_us_bg).withName(R.string.menu_about_us).withNameImage(R.drawable.menu12).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN),
                        new CustomPrimaryDrawerItem().withBackgroundRes(R.color.menu_logout_bg).withName(R.string.menu_logout).withNameImage(R.drawable.menu13).withTextColor(activity.getResources().getColor(R.color.login_white_text)).withTypeface(font_DIN)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // The wrapper tolerates a null listener and always returns true, reporting
                    // every click as handled to the drawer library.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if(onDrawerItemClickListener!=null)
                            onDrawerItemClickListener.onItemClick(view,position,drawerItem);
                        return true;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .withDrawerGravity(Gravity.LEFT)
                .build();

        // 改背景為透明

        result.getRecyclerView().setBackgroundColor(Color.TRANSPARENT);
    }



    /**
     * Inflated with no parent, so the root's layout parameters from the XML are not applied; the
     * drawer attaches the view through withHeader. Tapping the header closes the drawer via
     * closeMenu, which works because result is assigned before any click can arrive.
     */
    private View initHeaderView(Activity context) {
        LayoutInflater LI = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LI.inflate(R.layout.menu_header, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeMenu();
            }
        });
        return view;
    }

    /**
     * Inflated the same way as the header but with no click handler.
     */
    private View initFooterView(Activity context) {
        LayoutInflater LI = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LI.inflate(R.layout.menu_footer, null);
        return view;
    }

    /**
     * Height in pixels of the default display, as reported by the activity's window manager.
     */
    private float getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    /**
     * Slides the drawer slider vertically by its own height and flips isOpen when done. With a
     * slider 800 px tall and isOpen true, it starts at Y 0, translates by +800 and ends at Y 800
     * with isOpen false; with isOpen false, it starts at Y 800, translates by -800 and ends at Y 0
     * with isOpen true.
     */
    private void menuStatusChange() {

        // A call made while an animation is running is dropped rather than queued.
        if (isRunningAnimation) {
            return;
        }

        float animateY = isOpen ? 1 : -1;
        float moveY = getSlider().getHeight();

        final float changeY_start = isOpen ? 0 : getSlider().getHeight();
        final float changeY_end = isOpen ? getSlider().getHeight() : 0;

        // Placing the slider at its start position first makes the translation's offsets relative
        // to a known Y.
        getSlider().setY(changeY_start);


        Animation anim = new TranslateAnimation(0, 0, 0, moveY * animateY);
        anim.setDuration(500);
        // fillAfter keeps the slider drawn at its translated place until onAnimationEnd clears the
        // animation and moves it there for real with setY, so it does not jump back for a frame.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The slider is made visible as the slide begins, whichever direction it goes.
                result.getSlider().setVisibility(View.VISIBLE);
                isRunningAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation first removes the fillAfter offset; setting Y afterwards
                // puts the view where the animation ended. isOpen flips only here, after a
                // completed slide.
                getSlider().clearAnimation();
                getSlider().setY(changeY_end);
                isRunningAnimation = false;
                isOpen = !isOpen;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getSlider().startAnimation(anim);
    }


}
