/*
 * Backs the list of selectable recharge denominations on the IntegrationExchange screen.
 * ExchangeRequestTask fills it by calling clear, then addAmounts, then notifyDataSetChanged. Each
 * row shows the first comma-separated field of an item's datavalue as the amount, and callers read
 * the chosen item back by position through getAmount.
 */
package com.lorlatra.vintegration.activity.mime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.exchange.ExchangeAmount;

import java.util.ArrayList;
import java.util.List;

class AmountAdapter extends BaseAdapter {
	/**
	 * Used only as the Context for inflating rows.
	 */
	final IntegrationExchange exchange;
	 
    private List<ExchangeAmount> amounts = new ArrayList<ExchangeAmount>();  
  
    public AmountAdapter(IntegrationExchange integrationExchange) {
    	exchange = integrationExchange;  
    }  
  
    public ExchangeAmount getAmount(int position) {  
        return amounts.get(position);  
    }  
  
    public void clear() {  
        amounts.clear();  
    }  
  
    /**
     * Appends rather than replaces, so callers must clear first or rows will repeat.
     */
    public void addAmounts(List<ExchangeAmount> amounts) {  
        this.amounts.addAll(amounts);  
    }  

    @Override  
    public int getCount() {  
        return amounts.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return  getAmount(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        // Inflates only for new rows and reuses a recycled row when the list passes one in.
        if (convertView == null) {  
            convertView = LayoutInflater.from(exchange).inflate(  
                    R.layout.item_remarket_datelist, parent, false);  
        }  
        TextView amountText = (TextView) convertView.findViewById(R.id.tv_remarket_date);  
        ExchangeAmount amount = getAmount(position);
        
        //显示金额数字
        String datavalue = amount.getDatavalue();
        // datavalue is read as amount then cost. For example, "50,5000" shows "50" with the unit
        // suffix; the cost field is not used here.
        String[] amountsStr = datavalue.split(",");
        amountText.setText(amountsStr[0] + "元");
        
        return convertView;  
    }
}
