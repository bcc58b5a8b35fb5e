/*
 * Lets the user pick an area by walking the SysAreaM table one level per activity instance. Each
 * instance lists the rows whose parentCode equals its intent extra, with "0" as the default. A
 * pick either ends the walk or starts another instance for that row's children. Results travel
 * back up the chain with each level prefixing its own selection, so the first instance returns
 * codes joined by commas and names joined by spaces.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.SysAreaM;
import com.lorlatra.vintegration.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 省市区选择
 * 
 */
public class ProvinceLstActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView backImage;
    private ListView areaListView;
    private String parentCode;
    private List<SysAreaM> areas;
    private SysAreaM selectedArea;
    /**
     * Result code 1 is passed up every level, and PersonalInfoActivity accepts it because it only
     * filters out cancellation.
     */
    private static int RESULT_SELECTED=1;
    private static int RESULT_CANCELED=0;
    

    @Override
    protected void initData() {
        // A missing extra means the top level, parent code 0.
        parentCode = StringUtils.valueOrDefault(getIntent().getStringExtra("parentCode"), "0");
        VintegrationDbHelper db = VintegrationDbHelper.getInstance(this);
        try {
            // A query failure is only printed, leaving the list without an adapter and areas null.
            areas = db.getDao(SysAreaM.class).queryForEq("parentCode", parentCode);
            ProvinceListAdapter provinceAdapter = new ProvinceListAdapter(this, areas);
            areaListView.setAdapter(provinceAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        pageId = "";  
        pageName = "";
        setContentView(R.layout.address_provincelst);
        backImage = (ImageView) findViewById(R.id.back);
        areaListView = (ListView) findViewById(R.id.provincelst_lv);
        backImage.setOnClickListener(this);
        areaListView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child level returned a pick, so this level prefixes its own selection: child code C
        // under selection P becomes "P,C", and names N and M become "N M". A cancel from the child
        // keeps this level open.
        if(resultCode==RESULT_SELECTED){
            data.putExtra("areaCode", selectedArea.getAreaCode()+","+data.getStringExtra("areaCode"));
            data.putExtra("areaName", selectedArea.getAreaName()+" "+data.getStringExtra("areaName"));
            setResult(RESULT_SELECTED, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // Parents act only on result code 1, so cancelling closes just the current level.
            setResult(RESULT_CANCELED);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedArea = areas.get(position);
        // Bars around the code make the contains check below match whole codes only, and a null
        // parent code becomes "| |", which matches none.
        String parentKey = "|" + StringUtils.valueOrDefault(selectedArea.getParentCode(), " ") + "|";
        // Level "3" rows and children of the three listed parent codes end the walk and return
        // directly; every other row opens the next level with its code as parentCode.
        if ("3".equals(selectedArea.getLevel()) || "|710000||810000||820000|".contains(parentKey)) {    //设置终止点
            Intent data = new Intent();
            data.putExtra("areaCode", selectedArea.getAreaCode());
            data.putExtra("areaName", selectedArea.getAreaName());
            setResult(RESULT_SELECTED, data);
            finish();
        } else {
            Intent intent = new Intent(this, ProvinceLstActivity.class);   //跳转到下一个活动
            intent.putExtra("parentCode", selectedArea.getAreaCode());
            // onActivityResult ignores the request code and acts only on the result code.
            startActivityForResult(intent, 0);
        }
    }

}
