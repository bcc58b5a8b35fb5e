/*
 * Feeds an expandable list in which each group is a MarketRebateMsgList and its children are the
 * entries of that group's profit list. Groups build up in the groups list: addGroups appends a
 * batch and refreshes the list, while clearGroups only empties it, so a fresh load calls
 * clearGroups and then addGroups. getGroupView and getChildView inflate a row only once and keep
 * its views in a RebateRecordViewHolder stored as the row's tag. They then rebind the text and
 * images from the group or profit item every time the row is shown.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.rebaterecord.MarketRebateMsgList;
import com.lorlatra.vintegration.bean.rebaterecord.ProfitList;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

class MarketRebateRecordAdapter extends BaseExpandableListAdapter
{
    /**
     * Context used both to inflate rows and to build the view holders.
     */
    final MarketRebateActivity activity;
    List<MarketRebateMsgList> groups;

    public MarketRebateRecordAdapter(MarketRebateActivity marketrebateactivity)
    {
        super();
        groups = new ArrayList<MarketRebateMsgList>();
        activity = marketrebateactivity;
    }

    public MarketRebateMsgList getMsgGroup(int i)
    {
        return groups.get(i);
    }

    /**
     * Looks up child j in group i. Both indices must be in range of groups and of that group's
     * profit list, or the List lookup throws IndexOutOfBoundsException.
     */
    public ProfitList getProfitItem(int i, int j)
    {
        return groups.get(i).getProfitList().get(j);
    }

    /**
     * Does not notify the list, so the change is only drawn on the next notifyDataSetChanged, such
     * as the one addGroups makes.
     */
    public void clearGroups()
    {
        groups.clear();
    }

    public void addGroups(List<MarketRebateMsgList> list)
    {
        groups.addAll(list);
        notifyDataSetChanged();
    }

    public Object getChild(int i, int j)
    {
        return getProfitItem(i, j);
    }

    public long getChildId(int i, int j)
    {
        return j;
    }

    public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
    {
        // A recycled row already carries its holder as the tag, so inflation and findViewById run
        // only for new rows.
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.item_marketrebate_list_child, viewgroup, false);
            RebateRecordViewHolder holder = new RebateRecordViewHolder(activity);
            holder.prodNameView = (TextView)view.findViewById(R.id.tv_market_prodname);
            holder.totalMoneyView = (TextView)view.findViewById(R.id.tv_marketrebate_cash);
            holder.integralView = (TextView)view.findViewById(R.id.tv_marketrebate_inte);
            holder.prodImageView = (ImageView)view.findViewById(R.id.iv_marketrebate_prodimg);
            holder.amountView = (TextView)view.findViewById(R.id.tv_remarket_prodamount);
            view.setTag(holder);
        }
        RebateRecordViewHolder viewholder = (RebateRecordViewHolder)view.getTag();
        // Items without SKU info get a blank name and the default list icon. The else branch has
        // to reset both, because a recycled row may still show another item's name and image.
        if (getProfitItem(i, j).getSkuInfo() != null)
        {
            viewholder.prodNameView.setText(getProfitItem(i, j).getSkuInfo().getSkuname());
            ImageManager.getInstance().displayImageWithSize(viewholder.prodImageView, getProfitItem(i, j).getFilepath(), "M002");
        } else
        {
            viewholder.prodNameView.setText("");
            viewholder.prodImageView.setImageResource(R.drawable.list_icon);
        }
        String earncounts = getProfitItem(i, j).getEarncounts();
        // Hidden first so a recycled row never keeps an old count. It is shown only when
        // earncounts parses to more than 1: "3" is shown after a fixed prefix symbol, while "1" or
        // "0" stay hidden. A non-empty earncounts must parse as an int, or parseInt throws
        // NumberFormatException.
        viewholder.amountView.setVisibility(View.GONE);
        if (!ValidateUtil.isEmpty(earncounts) && Integer.parseInt(earncounts) > 1)
        {
            viewholder.amountView.setVisibility(View.VISIBLE);
            viewholder.amountView.setText("\u00D7" + earncounts);
        }
        // The total is placed between fixed text. A null from getTotalmoney would be joined in as
        // the word null by string concatenation.
        viewholder.totalMoneyView.setText("\uFF08\u6298\u5408" + getProfitItem(i, j).getTotalmoney() + "\u5143\uFF09");
        viewholder.integralView.setText(getProfitItem(i, j).getEarnprofits());
        return view;
    }

    public int getChildrenCount(int i)
    {
        return groups.get(i).getProfitList().size();
    }

    public Object getGroup(int i)
    {
        return getMsgGroup(i);
    }

    public int getGroupCount()
    {
        return groups.size();
    }

    public long getGroupId(int i)
    {
        return i;
    }

    public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.item_marketrebate_list, viewgroup, false);
            RebateRecordViewHolder holder = new RebateRecordViewHolder(activity);
            holder.dateView = (TextView)view.findViewById(R.id.tv_market_date);
            holder.cashView = (TextView)view.findViewById(R.id.tv_market_cash);
            holder.countView = (TextView)view.findViewById(R.id.mine_tv_recordnum);
            view.setTag(holder);
        }
        RebateRecordViewHolder viewholder = (RebateRecordViewHolder)view.getTag();
        // An approval time that ValidateUtil.isEmpty rejects is shown as a blank date.
        String approvaltime = getMsgGroup(i).getApprovaltime();
        String totalMoney;
        if (ValidateUtil.isEmpty(approvaltime))
        {
            approvaltime = "";
        } else
        {
            approvaltime = getMsgGroup(i).getApprovaltime();
        }
        viewholder.dateView.setText(approvaltime);
        totalMoney = getMsgGroup(i).getTotalmoney();
        // An empty total is shown as 0.00 between the fixed prefix and suffix.
        if (ValidateUtil.isEmpty(totalMoney))
        {
            totalMoney = "0.00";
        } else
        {
            totalMoney = getMsgGroup(i).getTotalmoney();
        }
        viewholder.cashView.setText("\u8FD4" + totalMoney + "\u5143");
        String ifread = getMsgGroup(i).getIfread();
        // The unread marker starts hidden and is shown only when ifread is exactly "0". A null,
        // empty or other value such as "1" keeps it hidden, including on recycled rows.
        viewholder.countView.setVisibility(View.GONE);
        if (!ValidateUtil.isEmpty(ifread) && ifread.equals("0"))
        {
            viewholder.countView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public boolean hasStableIds()
    {
        return false;
    }

    public boolean isChildSelectable(int i, int j)
    {
        return false;
    }
}
