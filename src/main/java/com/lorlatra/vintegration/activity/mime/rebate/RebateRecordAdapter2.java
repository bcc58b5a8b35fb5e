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

class RebateRecordAdapter2 extends BaseExpandableListAdapter
{
    final MarketRebateActivity activity;
    List<MarketRebateMsgList> groups;

    public RebateRecordAdapter2(MarketRebateActivity marketrebateactivity)
    {
        super();
        groups = new ArrayList<MarketRebateMsgList>();
        activity = marketrebateactivity;
    }

    public MarketRebateMsgList getMsgGroup(int i)
    {
        return (MarketRebateMsgList)groups.get(i);
    }

    public ProfitList getProfitItem(int i, int j)
    {
        return (ProfitList)((MarketRebateMsgList)groups.get(i)).getProfitList().get(j);
    }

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
        return (long)j;
    }

    public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
    {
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
        viewholder.amountView.setVisibility(8);
        if (!ValidateUtil.isEmpty(earncounts) && Integer.parseInt(earncounts) > 1)
        {
            viewholder.amountView.setVisibility(0);
            viewholder.amountView.setText((new StringBuilder("\u00D7")).append(earncounts).toString());
        }
        viewholder.totalMoneyView.setText((new StringBuilder("\uFF08\u6298\u5408")).append(getProfitItem(i, j).getTotalmoney()).append("\u5143\uFF09").toString());
        viewholder.integralView.setText(getProfitItem(i, j).getEarnprofits());
        return view;
    }

    public int getChildrenCount(int i)
    {
        return ((MarketRebateMsgList)groups.get(i)).getProfitList().size();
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
        return (long)i;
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
        String approvaltime = getMsgGroup(i).getApprovaltime();
        String s;
        if (ValidateUtil.isEmpty(approvaltime))
        {
            approvaltime = "";
        } else
        {
            approvaltime = getMsgGroup(i).getApprovaltime();
        }
        viewholder.dateView.setText(approvaltime);
        s = getMsgGroup(i).getTotalmoney();
        if (ValidateUtil.isEmpty(s))
        {
            s = "0.00";
        } else
        {
            s = getMsgGroup(i).getTotalmoney();
        }
        viewholder.cashView.setText((new StringBuilder("\u8FD4")).append(s).append("\u5143").toString());
        String ifread = getMsgGroup(i).getIfread();
        viewholder.countView.setVisibility(8);
        if (!ValidateUtil.isEmpty(ifread) && ifread.equals("0"))
        {
            viewholder.countView.setVisibility(0);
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
