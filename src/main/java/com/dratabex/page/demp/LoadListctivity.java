/*
 * Fills a list with 20 placeholder beans whose ids run from 0 to 19 and binds them to an XListView
 * through an adapter. This gives the list screen something to show without any network data. All
 * of the work happens in initView.
 */
package com.dratabex.page.demp;

import android.os.Bundle;

import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.main.adapter.Adapter_lxf_index;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class LoadListctivity extends BaseActivity
{
    private XListView listview;
    private List<Bean_lxf_topic_huodong> list= new ArrayList<Bean_lxf_topic_huodong>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadlist);
    }

    @Override
    public void init()
    {
    }

    @Override
    protected void initData()
    {

    }

    private Adapter_lxf_index<Bean_lxf_topic_huodong> adapter;
    @Override
    protected void initView()
    {
        // Each bean gets only its id set. For example, the third row holds id 2.
        for(int j=0;j<20;j++)
        {
            Bean_lxf_topic_huodong object=new Bean_lxf_topic_huodong();
            object.setId(j);
            list.add(object);
        }
        // The list can only be found after setContentView has installed activity_loadlist.
        listview= (XListView)findViewById(R.id.listview);
        adapter=new   Adapter_lxf_index<Bean_lxf_topic_huodong>(context,list);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initAction()
    {

    }
}
