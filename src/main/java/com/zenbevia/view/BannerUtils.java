/*
 * Runs an image banner on a ViewPager, with one ImageView page per entry, an optional row of
 * indicator dots, and automatic turning. startBanner rebuilds the pages and resets the view to
 * page 0; init starts the timer, which advances one page every 3 s and reposts itself, and cacle
 * stops it. The page-change listener redraws the dots after each turn or swipe. Tapping a page
 * passes that entry's link URL to OnTypeLiseter.
 */
package com.zenbevia.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenbevia.gk.R;
import com.zenbevia.vo.BannerVo;

import java.util.ArrayList;
import java.util.List;

/** Image banner on a ViewPager: one page per entry, dot indicator, turns every 3 s. */
public class BannerUtils {

    /**
     * Receives the link URL of the tapped banner entry.
     */
    public interface OnTypeLiseter {
        void onOmliDetails(String url);
    }

    private final Activity activity;
    private final ViewPager viewPager;
    private final OnTypeLiseter liseter;
    private LinearLayout indicator;
    /**
     * The adapter adds and removes these same ImageViews in the pager, so each page exists once.
     */
    private final List<ImageView> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 3000 ms until cancelled; with fewer than two pages it only reschedules.
     * With 3 pages at index 2, (2 + 1) % 3 is 0, so it wraps to the first.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() >= 2) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, 3000);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page after
            // notifyDataSetChanged, which is needed because startBanner replaces all views.
            return POSITION_NONE;
        }
    };

    public BannerUtils(Activity activity, ViewPager viewPager, OnTypeLiseter liseter) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.liseter = liseter;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position);
            }
        });
    }

    /**
     * Optional: without it, showDots does nothing. Set it before startBanner so the first dots are
     * drawn.
     */
    public void setIndicator(LinearLayout indicator) {
        this.indicator = indicator;
    }

    /**
     * Does not start auto-turning; init does that.
     */
    public void startBanner(List<BannerVo.DataBean> list, String tag) {
        pages.clear();
        for (BannerVo.DataBean bean : list) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same drawable serves as both placeholder and error image.
            Glide.with(iv).load(bean.getPicUrl()).apply(AbViewUtil.getOptions(R.drawable.banner_placeholder)).into(iv);
            String url = bean.getLinkUrl();
            // Each page captures its own entry's URL.
            iv.setOnClickListener(v -> liseter.onOmliDetails(url));
            pages.add(iv);
        }
        adapter.notifyDataSetChanged();
        // Jumps to the first page without animation.
        viewPager.setCurrentItem(0, false);
        showDots(0);
    }

    private void showDots(int selected) {
        if (indicator == null) {
            return;
        }
        indicator.removeAllViews();
        // Dots are 6 dp square with 3 dp on each side, so their centres are 12 dp apart.
        int size = AbViewUtil.dip2px(activity, 6);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(activity);
            dot.setBackgroundResource(i == selected ? R.drawable.dot_selected : R.drawable.dot_normal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
    }

    /**
     * Removes any pending turn first, so repeated calls do not stack several timers.
     */
    public void init() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, 3000);
    }

    /**
     * Stops auto-turning; without it, the handler keeps reposting the runnable after the screen is
     * gone.
     */
    public void cacle() {
        handler.removeCallbacks(turn);
    }
}
