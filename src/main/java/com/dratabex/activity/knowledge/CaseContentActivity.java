/*
 * Shows one case fetched from the server by id. init reads the "id" and "title" extras, then
 * loadOne requests GET_CASE_CONTENT through LoadLayout, which fills a local list. Its listener
 * hands the first bean to loadOneData, which binds the texts, star ratings, linked knowledge item
 * and activity grid, and wires the share, collect and submit buttons. initData and loadOne rely on
 * tool_bar_title and layout_one, which initView and initAction set in onCreate.
 */
package com.dratabex.activity.knowledge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionViewLayout;
import com.Seldetro.AssemblyShouCangButton;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.AddActionActivity;
import com.dratabex.activity.share.ShareLayerActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_case;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CaseContentActivity extends BaseActivity {
	private String TAG = getClass().getName();
	
    private TextView tool_bar_title;
    private FrameLayout layout_one;

    /**
     * Stays 0 when the intent carries no "id" extra, because getIntExtra falls back to the current
     * value.
     */
    private int id = 0;
    private String title = "";
	
	@Override
	public void init() {
		// The intent must be read first, so that loadOne requests the right case id.
		initData();
		loadOne(layout_one,id);
	}
    /**
     * For num >= 1, always builds exactly five star images, and the first num of them are filled;
     * num = 3 gives three star_up and two star_normal, and num above 5 fills all five. For num < 1
     * the row is hidden. removeAllViews stops repeated calls from stacking stars.
     */
    public static void showStart(Context context, LinearLayout view, int num) {
        if (num < 1) {
            view.setVisibility(View.GONE);
        } else {
            view.removeAllViews();
            view.setVisibility(View.VISIBLE);
            view.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 5; i++) {
                ImageView iv = new ImageView(context);
                int w = context.getResources().getDimensionPixelOffset(R.dimen.dp10);
                // Each star is 1.5 times the dp10 dimension wide and dp10 high.
                ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(new FrameLayout.LayoutParams((int)((float)w * 1.5), w));
                iv.setLayoutParams(mp);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setImageResource(i < num ? R.drawable.star_up : R.drawable.star_normal);
                view.addView(iv);
            }
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_case_content);
		initView();
		initAction();
	}

    private void initData() {
        // Any exception is printed, and the fields keep whatever values they had already received.
        try {
            id = getIntent().getIntExtra("id",id);
            title = getIntent().getStringExtra("title");

            tool_bar_title.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LoadLayout fills list and then calls the listener. A case is bound only when msg.arg1 is
     * positive and the list is non-empty, and then only its first element is used. Otherwise
     * layout_one is left as LoadLayout presents it.
     */
    private void loadOne(final FrameLayout layout_one, int id) {
        final List<Bean_lxf_case> list = new ArrayList<Bean_lxf_case>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("caseid",id);
        LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
            @Override
            public <T> void getData(Message msg) {
                System.out.println("one state:" + msg.arg1);
                if (msg.arg1 > 0 && list.size() > 0) {
                    System.out.println("one list:" + list.size());
                    Bean_lxf_case bean = list.get(0);
                    System.out.println("Bean_lxf_knowledge:" + bean.toString());
                    loadOneData(layout_one,bean);
                }
            }
        };
        new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX()
                , true, activity, context, list, HTTP_TYPE_DRATABEX.GET_CASE_CONTENT(), true
                , params, layout_one, loadLayoutForDataListen);
    }
    /**
     * Every view is looked up inside the container passed in, which is layout_one.
     */
    private void loadOneData(final View view, final Bean_lxf_case blt) {
        final ImageView imageview = (ImageView) view.findViewById(R.id.imageview);

        final TextView type = (TextView) view.findViewById(R.id.type);
        final TextView people = (TextView) view.findViewById(R.id.people);
        final LinearLayout started = (LinearLayout) view.findViewById(R.id.started);
        final LinearLayout complexity = (LinearLayout) view.findViewById(R.id.complexity);

        final View complexity_layout = view.findViewById(R.id.complexity_layout);
        final View started_layout = view.findViewById(R.id.started_layout);



        final TextView jieshao = (TextView) view.findViewById(R.id.jieshao);
        final TextView liucheng = (TextView) view.findViewById(R.id.liucheng);
        final TextView submit = (TextView) view.findViewById(R.id.submit);

        final TextView tieshi = (TextView) view.findViewById(R.id.tieshi);
        final TextView tieshi_title = (TextView) view.findViewById(R.id.tieshi_title);
        final LinearLayout tieshi_layout = (LinearLayout) view.findViewById(R.id.tieshi_layout);

        final TextView tuijian_title = (TextView) view.findViewById(R.id.tuijian_title);
        final TextView huodong_title = (TextView) view.findViewById(R.id.huodong_title);

        final TextView tuijian = (TextView) view.findViewById(R.id.tuijian);
        final TextView tuijian_content = (TextView) view.findViewById(R.id.tuijian_content);
        final View tuijian_layout = view.findViewById(R.id.tuijian_layout);

        final LinearLayout huodong_layout = (LinearLayout) view.findViewById(R.id.huodong_layout);

        // The recommended knowledge block is shown only for a knowledge item with id >= 1; tapping
        // it opens KnowledgeContentActivity with that id.
        if (blt.getBean_lxf_knowledge() != null && blt.getBean_lxf_knowledge().getId() >= 1) {
            tuijian_title.setVisibility(View.VISIBLE);
            tuijian_layout.setVisibility(View.VISIBLE);
            tuijian.setText(blt.getBean_lxf_knowledge().getTitle());
            tuijian_content.setText(blt.getBean_lxf_knowledge().getContent());
            tuijian_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(context,KnowledgeContentActivity.class);
                    intent.putExtra("id",blt.getBean_lxf_knowledge().getId());
                    startActivity(arg0,intent,context,1);
                }
            });
        } else {
            tuijian_title.setVisibility(View.GONE);
            tuijian_layout.setVisibility(View.GONE);
        }

        // The activity section is shown only when the list has at least one entry; addActivity
        // then builds its grid.
        if (blt.getActivityList() != null && blt.getActivityList().size() >= 1) {
            huodong_title.setVisibility(View.VISIBLE);
            huodong_layout.setVisibility(View.VISIBLE);
            addActivity(huodong_layout, blt.getActivityList());
        } else {
            huodong_title.setVisibility(View.GONE);
            huodong_layout.setVisibility(View.GONE);
        }

        jieshao.setText(blt.getDesc());
        liucheng.setText(blt.getProcess());
        // Tips are hidden when they are null or empty.
        if (blt.getTips() != null && blt.getTips().length() >= 1) {
            tieshi_title.setVisibility(View.VISIBLE);
            tieshi_layout.setVisibility(View.VISIBLE);
            tieshi.setText(blt.getTips());
        } else {
            tieshi_title.setVisibility(View.GONE);
            tieshi_layout.setVisibility(View.GONE);
        }


        if (blt.getTips() != null && blt.getTips().length() >= 1) {
            tieshi_title.setVisibility(View.VISIBLE);
            tieshi_layout.setVisibility(View.VISIBLE);
            tieshi.setText(blt.getTips());
        } else {
            tieshi_title.setVisibility(View.GONE);
            tieshi_layout.setVisibility(View.GONE);
        }

        people.setText(blt.getPerson_type());
        type.setText(blt.getActivity_type());

        // INVISIBLE rather than GONE, so the rating rows keep their space when the value is 0 or
        // less.
        if (blt.getStarted() > 0) {
            started_layout.setVisibility(View.VISIBLE);
            showStart(context, started, blt.getStarted());
        } else {
            started_layout.setVisibility(View.INVISIBLE);
        }
        if (blt.getComplexity() > 0) {
            complexity_layout.setVisibility(View.VISIBLE);
            showStart(context, complexity, blt.getComplexity());
        } else {
            complexity_layout.setVisibility(View.INVISIBLE);
        }

        AQuery aq = new AQuery(context);
        // blt.getImage() is dereferenced without a check, so a case must come with an image
        // object.
        aq.id(imageview).image(blt.getImage().getImage_imgcenter(),
                MyImageOptions.getImageOptions(false));

        String url_small = blt.getImage().getImage_imgsamll();
        String url_big = blt.getImage().getImage_imgbig();
        // preload both share images into the cache
        aq.id(new ImageView(context)).image(
                url_big, true, true, 600, 0, new BitmapAjaxCallback() {
                    // The callback is empty and the target is a throwaway ImageView, so the only
                    // effect is the fetch with memory and file caching at target width 600. The
                    // share screen can then reuse the cached images.
                    @Override
                    protected void callback(String url, ImageView iv,
                                            Bitmap bm, AjaxStatus status) {
                    }
                });
        aq.id(new ImageView(context)).image(
                url_small, true, true, 600, 0, new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv,
                                            Bitmap bm, AjaxStatus status) {
                    }
                });

        // When PreferencesUtils.getPregnancy is false, the button opens LoginActivity; otherwise
        // it opens AddActionActivity.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!PreferencesUtils.getPregnancy(context)) {
                    startActivity(arg0, new Intent(context, LoginActivity.class), context, 1);
                } else {
                    startActivity(arg0, new Intent(context, AddActionActivity.class), context, 1);
                }
            }
        });

        View bootom_action_fenxiang = view
                .findViewById(R.id.bootom_action_fenxiang);
        // Share uses the same big and small URLs that were preloaded above.
        bootom_action_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toShare(url_big, url_small, blt);
            }
        });
        View action_all_shoucang = view
                .findViewById(R.id.action_all_shoucang);
        AssemblyShouCangButton as_shoucang = new AssemblyShouCangButton();
        as_shoucang.setShoucang_type(2);
        // The collect button starts from the case id and its current collect state.
        as_shoucang.init(action_all_shoucang, context,
                blt.getId(), blt.getIs_collect());
        as_shoucang.setButtonListen(new AssemblyShouCangButton.ButtonListen() {

            @Override
            public void getSatte(int state, int likenum) {
                // The new state is written back into the bean, so the bean keeps the toggled
                // collect state; likenum is not used.
                blt.setIs_collect(state);
            }
        });

    }
    /**
     * Packs the share fields as extras for ShareLayerActivity, with isMessage false, and starts it
     * directly through the activity.
     */
    private void toShare(final String url_big, final String url_small, final Bean_lxf_case bean) {
        Intent intent = new Intent();
        intent.setClass(context, ShareLayerActivity.class);
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("url", bean.getUrl());
        intent.putExtra("image", url_big);
        intent.putExtra("image_small",
                url_small);
        intent.putExtra("info", bean.getDesc());
        intent.putExtra("name", bean.getUsername());
        intent.putExtra("id", bean.getId());

        intent.putExtra("isMessage", false);

        activity.startActivity(intent);
    }

    private void initAction() {
        layout_one =(FrameLayout) findViewById(R.id.layout_one);
    }

    private void initView() {
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
        tool_bar_right1.setVisibility(View.INVISIBLE);
    }

    private void addActivity(ViewGroup view_layout,
                             final List<Bean_lxf_activity> list) {
        if (list != null && list.size() > 0) {
            // One dimension drives the outer margins, the horizontal spacing and the title
            // padding; if dp15 resolves to 45 px, the title gets 22 px on each side through
            // integer division.
            int leftandright = (int) context.getResources().getDimension(R.dimen.dp15);
            AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
            AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
                @Override
                public void getView(LinearLayout arg0, int position) {
                    final Bean_lxf_activity blt = list.get(position);
                    if (blt != null) {
                        final View view_head = LayoutInflater.from(
                                context).inflate(R.layout.a_activity_head_hot_item,
                                null);
                        view_head.setBackgroundColor(Color.WHITE);
                        arg0.addView(view_head);
                        // Weight 1 makes the items share the row's width equally.
                        view_head.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1));

                        final TextView title = (TextView) view_head
                                .findViewById(R.id.title);

                        final ImageView imageview = (ImageView) view_head
                                .findViewById(R.id.imageview);
                        AQuery aq = new AQuery(context);
                        aq.id(imageview).image(
                                blt.getImage().getImage_imgcenter(),
                                MyImageOptions.getImageOptions(false));




                        title.setPadding(leftandright / 2, 0, leftandright / 2, 0);
                        // A leading U+3000 ideographic space indents the title.
                        title.setText("\u3000" + blt.getTitle());
                        view_head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context,
                                        ActivityContentActivity.class);
                                intent.putExtra("id",blt.getId());
                                // Tapping an item opens ActivityContentActivity with that
                                // activity's id.
                                BaseActivity.startActivity(v,intent,context,1);
                            }
                        });

                    }
                }
            };
            aavl.setViewListen(viewListen);
            aavl.setMarleft(leftandright);
            aavl.setMarright(leftandright);
            aavl.setSpacingRight(leftandright);
            aavl.setSpacingBottom(0);
            aavl.setSpacingTop(0);
            aavl.setSign(false);
            aavl.setRelativeRatio(0.8f);
            List<String> views = new ArrayList<String>();
            // one placeholder entry per activity
            for (Bean_lxf_activity bean_lxf_activity : list) {
                views.add("");
            }
            // The list passed here only supplies the item count; getView builds the real content
            // from list.
            aavl.init(context, view_layout, views, 2);
        }
    }
}
