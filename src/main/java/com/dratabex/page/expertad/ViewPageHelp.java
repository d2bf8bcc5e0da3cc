/*
 * Builds a looping image carousel on a ViewPagerFixed, with a row of dots below it. The
 * constructor copies each image's old-image URL into two lists. In the pager list, a copy of the
 * last image is put before the first and a copy of the first is put after the last. Each entry
 * gets one ImageViewShow page and one dot, and the dots for the two padding pages are invisible.
 * Selecting a page highlights its dot and loads its image if needed. Landing on a padding page
 * jumps without animation to the real page it copies. Tapping a real page opens the full viewer on
 * the unpadded list.
 */
package com.dratabex.page.expertad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.lib.OpenShowImage;
import com.vellevio.pictureviewpage.Adapter_lxf_ViewPager;
import com.tool.Tool_Anim;
import com.tool.view.ImageViewShow;
import com.tool.view.ViewPagerFixed;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPageHelp
{
    private ViewPagerFixed mViewPager;
    private LinearLayout show_radio;

    private Context context;

    private Adapter_lxf_ViewPager pagerAdapter;
    private ArrayList<View> mPageViews = new ArrayList<View>();
    /**
     * list_path holds the pager's entries, padding included. list_path_old holds only the real
     * images, for the full viewer.
     */
    private ArrayList<String> list_path = new ArrayList<String>(), list_path_old = new ArrayList<String>();
    private int temp_position = -1, position = 1, index = 0;

    public ViewPageHelp(ArrayList<Bean_ImageUrl_lxf> images, ViewPagerFixed mViewPager, LinearLayout show_radio, int position, Context context)
    {
        // With a null or empty image list, the constructor returns before storing the views, and
        // init never runs.
        if (images == null)
            return;
        int size = images.size();
        if (size < 1)
            return;
        for (int i = 0; i < size; i++)
        {
            list_path.add(images.get(i).getImage_old());
            list_path_old.add(images.get(i).getImage_old());
        }

        // With several images, pad both ends so the pager can wrap around
        if (size > 1)
        {
            // For images A, B, C the pager list becomes C, A, B, C, A. After the first insert,
            // get(1) is the original first image.
            list_path.add(0, list_path.get(list_path.size() - 1));
            list_path.add(list_path.get(1));
            // This assigns the parameter, so any start position the caller passed is replaced by
            // 1, the first real image.
            position = 1;
        } else
            position = 0;

        this.mViewPager = mViewPager;
        this.show_radio = show_radio;
        this.position = position;
        this.context = context;
        init();
    }


    private void init()
    {
        final int size = list_path.size();
        // A single image has no padding, so size is 1 and the dot row is hidden.
        show_radio.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        show_radio.removeAllViews();
        // Every dot is 10×10 px with 5 px on each side, and all dots share this one LayoutParams
        // object.
        ViewGroup.MarginLayoutParams ml = new ViewGroup.MarginLayoutParams(10, 10);
        ml.setMargins(5, 0, 5, 0);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ml);
        for (int i = 0; i < list_path.size(); i++)
        {
            final ImageViewShow mImageView = new ImageViewShow(context);
            mPageViews.add(mImageView);

            ImageView round_iv = new ImageView(context);
            // The padding dots stay INVISIBLE rather than GONE, so dot index j still matches page
            // index in change.
            if (i == 0 || i == size - 1)
                round_iv.setVisibility(View.INVISIBLE);
            show_radio.addView(round_iv);
            round_iv.setLayoutParams(ll);
        }
        pagerAdapter = new Adapter_lxf_ViewPager(mPageViews);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageSelected(final int index)
            {
                ViewPageHelp.this.index = index;
                if (size > 1)
                {
                    // Padding pages are loaded with noclick set, so tapping them does not open the
                    // viewer.
                    showImage(index, index == 0 || index == size - 1);
                    // Created inside onPageSelected, which the pager calls on the main thread, so
                    // the delayed jump also runs there.
                    Handler handler = new Handler();
                    // Page 0 copies the last image, so the pager jumps to size - 2. With five
                    // entries that is page 3. The last page jumps to page 1. Both jumps wait 300
                    // ms and run without animation.
                    if (index == 0)
                    {
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mViewPager.setCurrentItem(size - 2, false);
                            }
                        }, 300);
                    } else if (index == size - 1)
                    {
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mViewPager.setCurrentItem(1, false);
                            }
                        }, 300);
                    }
                }
            }
        });
        // showImage is called directly for the start page below, so its image loads even before
        // any page is selected.
        mViewPager.setCurrentItem(position);
        if (size > 1)
            showImage(mViewPager.getCurrentItem(), position == 0 || position == size - 1);
        else
            showImage(mViewPager.getCurrentItem(), false);
    }


    /**
     * Highlights dot i and sets every other dot to gray. An index outside the row leaves all dots
     * gray.
     */
    private void change(int i, LinearLayout show_radio)
    {
        if (show_radio != null)
        {
            int num = show_radio.getChildCount();
            for (int j = 0; j < num; j++)
            {
                View view = show_radio.getChildAt(j);
                view.setBackgroundResource(j == i ? R.drawable.round_point_appcolor : R.drawable.round_point_gray);
            }
        }
    }


    /**
     * position indexes the padded list, so it can point at a padding page.
     */
    private void showImage(final int position, final boolean noclick)
    {
        change(position, show_radio);
        if (temp_position >= 0)
        {
            int num = mPageViews.size();
        }
        temp_position = position;
        final ImageViewShow mImageView = (ImageViewShow) mPageViews.get(position);
        
        // A page that has already loaded its image is reset instead of being fetched again.
        if (mImageView.isSuccess())
        {
            mImageView.reset();
        } else
        {
            // The listener switches the page to CENTER_CROP once a bitmap is set. It adds the
            // viewer click only when noclick is false.
            mImageView.setBitmapListen(new ImageViewShow.BitmapListen<PhotoViewAttacher>()
            {
                @Override
                public PhotoViewAttacher setBitmap(ImageView iv)
                {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageView.invalidate();
                    if (!noclick)
                    {
                        iv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Subtracting one undoes the leading padding page. For example,
                                // page 2 opens list_path_old index 1. A single image has no
                                // padding page and opens index 0.
                                OpenShowImage.start(context, list_path_old, list_path.size() > 1 ? position - 1 : position, false, true);
                            }
                        });
                    }
                    return null;
                }

                @Override
                public void reset(PhotoViewAttacher t)
                {
                }
            });
            final String url = list_path.get(position);
            AQuery aq = new AQuery(context);
            // Shows a loading drawable that rotates over 2000 ms until the AQuery callback clears
            // the animation.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImageView.setImageResource(R.drawable.showimage_img_loading_white);
            mImageView.clearAnimation();
            Tool_Anim.rotateAnimation(mImageView, 2000, true);
            // Fetched with memory and file caching off and a 400 px target width.
            aq.id(mImageView).image(url, false, false, 400, 0, new BitmapAjaxCallback()
            {
                @Override
                protected void callback(String url, ImageView iv, Bitmap bim, AjaxStatus status)
                {
                    iv.clearAnimation();
                    // Success needs HTTP 200 and a decoded bitmap. The URL is then kept as the
                    // view's tag. Otherwise the page shows the error icon, and status.invalidate()
                    // keeps AQuery from caching the failed result.
                    if (status.getCode() == 200 && bim != null)
                    {
                        ((ImageViewShow) iv).setImageBitmap(bim);
                        iv.setTag(url);
                    } else
                    {
                        iv.setImageResource(R.drawable.showimage_img_default_icon_error);
                        status.invalidate();
                    }
                }
            });


        }

    }

}
