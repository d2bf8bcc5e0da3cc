/*
 * Binds wallet transaction records to list rows and opens a detail screen when a row is tapped.
 * getView inflates a row layout once, keeps its five text views in a Bean holder stored as the
 * view's tag, and refills them from the record at each position. Amounts go through PayHelp, which
 * treats them as cents. Tapping a row puts the record in an Intent and starts either the outgoing
 * or the incoming detail activity, chosen by the record's subject code.
 */
package com.dratabex.page.pay.apapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_wallet;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.pay.WalletInContentActivity;
import com.dratabex.page.pay.WalletOutContentActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

//List view数据控制器

@SuppressLint("NewApi")
public class Adapter_lxf_walletlist<T> extends BaseAdapter_me {
    //列表存储组件
    public List<T> list;
    //上下文
    private Context context;

    /**
     * Color lists for the status label are resolved once in the constructor so getView does not
     * look them up for each row.
     */
    private ColorStateList font_red;
    private ColorStateList font_gray;

    public Adapter_lxf_walletlist(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        Resources resource = context.getResources();

        font_red = resource.getColorStateList(R.color.font_red);
        font_gray = resource.getColorStateList(R.color.font_gray);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not stay with a record when the list
        // changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bean bs;
        // A reused row arrives as a non-null convertView, and its holder is read from the tag
        // instead of repeating findViewById.
        if (convertView == null) {
            bs = new Bean();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_walletlist_item, null);
            bs.title = (TextView) convertView.findViewById(R.id.title);
            bs.time = (TextView) convertView.findViewById(R.id.time);
            bs.status = (TextView) convertView.findViewById(R.id.status);
            bs.balanceMoney = (TextView) convertView.findViewById(R.id.balanceMoney);

            bs.money = (TextView) convertView.findViewById(R.id.money);

            convertView.setTag(bs);
        } else {
            bs = (Bean) convertView.getTag();
        }
        // Every element is cast to Bean_lxf_wallet whatever T is, so the list must hold only that
        // type or this throws ClassCastException.
        final Bean_lxf_wallet blt = (Bean_lxf_wallet) list.get(position);
        bs.status.setText("(" + blt.getStatus_name() + ")");
        // Both branches set a color because rows are recycled; without the else, a gray row could
        // keep the red of the record it showed before.
        if (blt.getStatus() == 2 || blt.getStatus() == 5 || blt.getStatus() == 7 || blt.getStatus() == 13 || blt.getStatus() == 14) {
            bs.status.setTextColor(font_red);
        } else {
            bs.status.setTextColor(font_gray);
        }

        bs.title.setText(blt.getSubject_name());
        // Amounts are in cents: a balance of 12345 shows as "￥123.45", and a money of 500 with
        // iotype 1 shows as "+5.00 元".
        bs.balanceMoney.setText(PayHelp.getRMB_Y(blt.getBalanceMoney()));
        //收支类型：1为收入，其余为支出
        bs.money.setText((blt.getIotype() == 1 ? "+" : "-") + PayHelp.getRMB(blt.getMoney()));
        bs.time.setText(blt.getCreatetime());

        // A new listener is attached on each call so that a recycled row opens the record it now
        // shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("bean", blt);
                // Subjects 3 and 6 open the outgoing detail screen; every other subject opens the
                // incoming one.
                if (blt.getSubject() == 3 || blt.getSubject() == 6) {
                    intent.setClass(context, WalletOutContentActivity.class);
                }else {
                    intent.setClass(context, WalletInContentActivity.class);
                }
                ZD_BaseActivity.startActivity(v, intent, context, 1);
            }
        });

        return convertView;
    }

    /**
     * Row holder that keeps the looked-up text views with the row view through setTag.
     */
    class Bean {
        TextView title;
        TextView time;
        TextView status;
        TextView balanceMoney;
        TextView money;
    }

}
