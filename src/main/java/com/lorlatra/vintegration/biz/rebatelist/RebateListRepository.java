/*
 * Provides data access for the rebate list screen: a database cache of banners, categories, rebate
 * lists and favorite products, preference flags, and background requests whose results reach the
 * screen as handler messages. Reads are synchronous and return cached data at once, possibly
 * empty. A missing or stale cache starts a worker task that fills it and posts message 2, 4 or 9
 * later. Cache freshness is judged by comparing the config value stamped on a cached row with the
 * value currently in preferences.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.rebatelist.domain.RebateTypeStc;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.db.tables.RebateClassifyInfo;
import com.lorlatra.vintegration.db.tables.RebateListInfo;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.LogUtil;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.SysDicListTask;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据访问层
 */
public class RebateListRepository {
	/**
	 * Shared with the package's task classes, which read these fields directly; handler may be
	 * null and every post checks it.
	 */
	Context context;
	VintegrationDbHelper dbHelper;
	Handler handler;
	
	public RebateListRepository(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.dbHelper = VintegrationDbHelper.getInstance(context);
	}
	
	/**
	 * 保存更新标记
	 * @param key
	 * @param value
	 * @param configkey 系统配置项的key名称
	 */
	void saveUpdateFlag(String key, String value, String configkey) {
		// Stamps the row with the config value currently in preferences; getBanners and
		// getRebateTypes later compare against it to decide whether the cache is still current.
		String udeconfig = PrefsUtil.getString(context, configkey);
		
		try {
			Dao<UpdateFlagInfo, String> dao = dbHelper.getDao(UpdateFlagInfo.class);
			
			UpdateFlagInfo ufi = new UpdateFlagInfo();
			ufi.setInfokey(key);
			ufi.setValue(value);
			ufi.setFlag(udeconfig);
			// Upserts by info key, so each key such as F004 or F010 keeps one row holding the
			// latest value.
			dao.createOrUpdate(ufi);
		} catch (SQLException e) {
			LogUtil.logError(RebateListRepository.class, "更新缓存数据失败", e);
		}
	}
	
	/**
	 * 保存返利数据
	 * @param classifyKey 返利类型的key
	 * @param rebateList
	 */
	void cacheRebateList(String classifyKey, List<RebateList> rebateList) {
		// A null or empty list writes nothing. An empty classifyKey targets the latest-list table
		// and any other key the per-category table, each through its own batch task.
		if(!ValidateUtil.isEmpty(rebateList)) {
			if(ValidateUtil.isEmpty(classifyKey)) {
				//最新（全部）
				try {
					Dao<RebateListInfo, String> dao = dbHelper.getDao(RebateListInfo.class);
					dao.callBatchTasks(new RebateListSaveTask(this, rebateList, dao));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				//返利具体分类
				try {
					Dao<RebateClassifyInfo, String> dao = dbHelper.getDao(RebateClassifyInfo.class);
					dao.callBatchTasks(new RebateClassifySaveTask(this, rebateList, classifyKey, dao));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取具体分类下的返利缓存数据
	 * @param classifyKey 具体分类的key
	 * @return
	 */
	public List<RebateList> loadClassifiedRebates(String classifyKey) {
		List<RebateList> rebateList = new ArrayList<RebateList>();
		
		try {
			Dao<RebateClassifyInfo, String> dao = dbHelper.getDao(RebateClassifyInfo.class);
			String nd = StringUtils.formatDate(new Date(), "yyyy年MM月dd日");
			// Keeps rows of this category that are either listtype 1, or listtype 2 with today
			// between startdate and enddate. Dates are compared as strings in the fixed
			// yyyy年MM月dd日 form, so text order matches date order.
			Where<RebateClassifyInfo, String> where = dao.queryBuilder().where();
			where.and(where.eq("categorykey", classifyKey), where.or(where.and(where.eq("listtype", "2"), where.le("startdate", nd), where.ge("enddate", nd)), where.eq("listtype", "1")));
			List<RebateClassifyInfo> ls = where.query();
			for(RebateClassifyInfo v : ls) {
				RebateList e = JSON.parseObject(v.getJson(), RebateList.class);
				rebateList.add(e);
			}
		} catch (SQLException e) {
			LogUtil.logError(RebateListRepository.class, "获取具体分类缓存数据失败", e);
		}
		
		return rebateList;
	}
	
	/**
	 * 获取广告列表
	 * @return
	 */
	public List<PictureCarousel> getBanners(boolean force_flag) {
		List<PictureCarousel> advList = new ArrayList<PictureCarousel>();
		
		// The cache is read only when forced or offline; an online, unforced call goes straight to
		// a fetch.
		if(force_flag || !NetworkUtils.isNetworkAvailable(context)) {
			try{
				Dao<UpdateFlagInfo, String> dao = dbHelper.getDao(UpdateFlagInfo.class);
				UpdateFlagInfo ufi = dao.queryForId("F004");
				
				String udeFlag = PrefsUtil.getString(context, "banner_advert_udeconfig");
				if(ufi != null) {
					//如果是无网状态或服务端版本与本地版本一致，则使用缓存数据
					if(!NetworkUtils.isNetworkAvailable(context) || udeFlag.equals(ufi.getFlag()))
						advList = JSON.parseArray(ufi.getValue(), PictureCarousel.class);
				}
			}catch(SQLException e) {
				LogUtil.logError(RebateListRepository.class, "获取广告缓存数据失败", e);
			}
		}
		
		// An empty result while online starts BannerFetchTask, whose data arrives later as message
		// 2, so the caller gets an empty list this time.
		if(ValidateUtil.isEmpty(advList) && NetworkUtils.isNetworkAvailable(context))
			new Thread(new BannerFetchTask(this)).start();
		
		return advList;
	}
	
	/**
	 * 同步系统配置
	 */
	public void syncConfigs() {
		//活动、广告、分类、最新 配置项
		StringBuffer bu = new StringBuffer();
		// The banner and classification keys are the preference names whose values saveUpdateFlag
		// stamps on cached rows.
		bu.append("activity_special_udeconfig,");
		bu.append("banner_advert_udeconfig,");
		bu.append("rebate_classification_udeconfig,");
		bu.append("rebate_list_udeconfig");

        SysDicListTask task = new SysDicListTask();
		task.setCallback(new DicValueSyncListener(this));
		// Runs asynchronously; DicValueSyncListener stores the results and reports changed keys as
		// message 1.
		task.execute(bu.toString());
	}
	
	/**
	 * 添加返利商品收藏
	 * @param rebateList 返利数据
	 */
	public void addFavorite(RebateList rebateList) {
		//数据更新
		if(rebateList != null && rebateList.getSkuInfo() != null) {
			try {
				Dao<FavoriteProducts, String> dao = dbHelper.getDao(FavoriteProducts.class);
				FavoriteProducts fp = new FavoriteProducts();
				fp.setSkukey(rebateList.getSkuInfo().getSkukey());
				fp.setSkuname(rebateList.getSkuInfo().getSkuname());
				if(rebateList.getPeriod() != null) {
					fp.setStartdate(rebateList.getPeriod().getStartdate());
					fp.setEnddate(rebateList.getPeriod().getEnddate());
				}
				fp.setRebatepoints(rebateList.getRebatepoints());
				fp.setUserkey(AppConfig.userKey);
				fp.setJson(JSON.toJSONString(rebateList));
				fp.setExpired(0);//未过期
				fp.setListtype(rebateList.getListType());
				
				// Upserts by sku key, so adding the same product twice keeps one row.
				dao.createOrUpdate(fp);
			} catch (SQLException e) {
				LogUtil.logError(RebateListRepository.class, "添加心仪商品数据失败", e);
			}
			
			// Message 5 is posted even if the database write failed; positive rebate points mark
			// this as an add.
			if(handler != null) {
				//返利商品收藏成功的界面处理
				Message msg = new Message();
				msg.what = 5;
				Bundle bd = new Bundle();
				bd.putSerializable("heartRebateInfo", rebateList);
				bd.putString("skuKey", rebateList.getSkuInfo().getSkukey());
				bd.putString("heartRebateNum", rebateList.getRebatepoints());
				msg.setData(bd);
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 发起获取返利商品的请求
	 * @param classifyKey
	 * @param currentPage 当前页(1-N)
	 * @param count 获取的商品数量
	 */
	public void requestRebateList(String classifyKey, int currentPage, int count) {
		if(NetworkUtils.isNetworkAvailable(context))
			new Thread(new RebateListFetcher(this, currentPage, count, classifyKey)).start();
	}
	
	/**
	 * 刷新返利商品列表
	 * @param classifyKey
	 * @param force_flag 是否强制刷新
	 */
	public void refreshRebateList(String classifyKey, boolean force_flag) {
		// Runs when forced or online: both rebate tables are emptied and the request flags
		// cleared, so fetchRebateList may ask again. Then page 1 and the favorites are requested.
		if(force_flag || NetworkUtils.isNetworkAvailable(context)) {
			try {
				Dao<RebateListInfo, String> dao = dbHelper.getDao(RebateListInfo.class);
				dao.executeRawNoArgs("delete from VJF_REBATELIST_INFO ");
				dao.executeRawNoArgs("delete from VJF_REBATECLASSIFY_INFO ");
			} catch (SQLException e) {
				LogUtil.logError(RebateListRepository.class, "清除返利商品列表缓存数据失败", e);
			}
		
			//清除返利列表的请求标记
			PrefsUtil.removeByPrefix(context, "RebateList_Request_Flage");
			
			//请求返利数据
			int count = Integer.valueOf(PrefsUtil.getString(context, "COUNT", "100"));
			// COUNT defaults to "100" when unset. requestRebateList does nothing offline, so a
			// forced refresh while offline only clears the cache and starts the favorites update.
			requestRebateList(classifyKey, 1, count);
			
			//更新心仪商品
			requestFavoriteUpdates();
		}
	}
	
	public List<RebateList> getFavoriteRebates() {
		List<RebateList> ls = new ArrayList<RebateList>();
		
		// Only favorites in their active period or of listtype 1 are returned, non-expired first.
		// The row's expired value is copied onto each parsed object, since FavoriteBatchWriter may
		// have changed it after the JSON was stored.
		for(FavoriteProducts fp : queryFavorites(true)) {
			RebateList rebate = JSON.parseObject(fp.getJson(), RebateList.class);
			rebate.setExpired(fp.getExpired());
			ls.add(rebate);
		}
		
		return ls;
	}
	
	/**
	 * 获取全部缓存数据
	 * @param classifyKey 未使用
	 * @return
	 */
	public List<RebateList> loadAllRebates(String classifyKey) {
		List<RebateList> rebateList = new ArrayList<RebateList>();
		try {
			Dao<RebateListInfo, String> dao = dbHelper.getDao(RebateListInfo.class);
			
			// Same listtype and date filter as loadClassifiedRebates, without the category
			// condition.
			String nd = StringUtils.formatDate(new Date(), "yyyy年MM月dd日");
			Where<RebateListInfo, String> where = dao.queryBuilder().where();
			where.or(where.and(where.eq("listtype", "2"), where.le("startdate", nd), where.ge("enddate", nd)), where.eq("listtype", "1"));

			for(RebateListInfo v : where.query()) {
				RebateList e = JSON.parseObject(v.getJson(), RebateList.class);
				rebateList.add(e);
			}
		} catch (SQLException e) {
			LogUtil.logError(RebateListRepository.class, "获取全部分类缓存数据失败", e);
		}
		
		return rebateList;
	}
	
	/**
	 * 获取返利分类信息
	 * @param isLogin 是否登录状态
	 * @return
	 */
	public List<RebateTypeStc> getRebateTypes(boolean isLogin) {
		List<RebateTypeStc> typeList = new ArrayList<RebateTypeStc>();
		
		// Logged-out callers skip the cache, so they get an empty list and, when online, a fresh
		// CategoryFetchTask.
		if(isLogin) {
			try {
				Dao<UpdateFlagInfo, String> dao = dbHelper.getDao(UpdateFlagInfo.class);
				UpdateFlagInfo ufi = dao.queryForId("F010");
				
				String udeFlag = PrefsUtil.getString(context, "rebate_classification_udeconfig");
				if(ufi != null) {
					//如果是无网状态或服务端版本与本地版本一致，则使用缓存数据
					if(NetworkUtils.isNetworkAvailable(context) == false || udeFlag.equals(ufi.getFlag())) {
						typeList = JSON.parseArray(ufi.getValue(), RebateTypeStc.class);
					}
				}
			} catch (SQLException e) {
				LogUtil.logError(RebateListRepository.class, "获取返利分类缓存数据失败", e);
			}
		}
		
		if(ValidateUtil.isEmpty(typeList) && NetworkUtils.isNetworkAvailable(context))
			new Thread(new CategoryFetchTask(this)).start();
		
		return typeList;
	}
	
	/**
	 * 删除心仪商品收藏数据
	 * @param rebateList 返利商品
	 */
	public void removeFavorite(RebateList rebateList) {
		if(rebateList != null && rebateList.getSkuInfo() != null) {
			try {
				Dao<FavoriteProducts, String> dao = dbHelper.getDao(FavoriteProducts.class);
				// Deletes by sku key. Message 5 follows with the points prefixed by a minus sign,
				// which lets the screen tell a removal from an add.
				dao.deleteById(rebateList.getSkuInfo().getSkukey());
			} catch (SQLException e) {
				LogUtil.logError(RebateListRepository.class, "删除心仪商品数据失败", e);
			}
			
			if(handler != null) {
				//取消返利商品收藏的界面处理
				Message msg = new Message();
				msg.what = 5;
				Bundle bd = new Bundle();
				bd.putSerializable("heartRebateInfo", rebateList);
				bd.putString("skuKey", rebateList.getSkuInfo().getSkukey());
				bd.putString("heartRebateNum", "-"+rebateList.getRebatepoints());
				msg.setData(bd);
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 根据类型获取返利列表
	 * @param classifyKey	null或空字符串:最新列表
	 * @return
	 */
	public List<RebateList> fetchRebateList(String classifyKey) {
		boolean inRebatePeriod = this.isInRebatePeriod();
		List<RebateList> rebateList = new ArrayList<RebateList>();
		
		//无网 或 返利活动期内, 读取数据库现有缓存数据
        if (!NetworkUtils.isNetworkAvailable(context) || inRebatePeriod) {
			//获取缓存数据
			if(ValidateUtil.isEmpty(classifyKey)) {
				//最新（分类key为空时获取）
				rebateList = loadAllRebates("");
			} else {
				//具体分类
				rebateList = loadClassifiedRebates(classifyKey);
			}
		}
		
		// Example: during the period, with COUNT 100, no request flag for this key and 40 cached
		// rows, page 1 is requested. Outside the period a request is made whenever the device is
		// online.
		boolean isRequested = PrefsUtil.getBoolean(context, "RebateList_Request_Flage"+classifyKey, false);
		int count = Integer.valueOf(PrefsUtil.getString(context, "COUNT", "100"));
		if(!inRebatePeriod || (!isRequested && rebateList.size()<count)) {
			requestRebateList(classifyKey, 1, count);
		}
		
		return rebateList;
	}
	
	/**
	 * 查询收藏的返利商品
	 * @param is_achieve true：只查询当前日期在活动期内的或listtype为1的，false：查询全部
	 * @return
	 */
	public List<FavoriteProducts> queryFavorites(boolean is_achieve) {

        List<FavoriteProducts> favList = new ArrayList<FavoriteProducts>();
        try {
            Dao<FavoriteProducts, String> dao = dbHelper.getDao(FavoriteProducts.class);
            // Ascending order on expired puts current favorites (0) before expired ones (1).
            QueryBuilder<FavoriteProducts, String> queryBuilder = dao.queryBuilder();
            // 添加排序字段
            queryBuilder.orderBy("expired", true);

            if (is_achieve) {
                String nd = StringUtils.formatDate(new Date(), "yyyy年MM月dd日");
                // With is_achieve, a row is kept when today lies within startdate and enddate, or
                // when its listtype is 1.
                Where<FavoriteProducts, String> where = queryBuilder.where();
                where.or(where.and(where.le("startdate", nd), where.ge("enddate", nd)), where.eq("listtype", "1"));
                favList = where.query();
            } else {
                favList = queryBuilder.query();
            }

        } catch (SQLException e) {
            LogUtil.logError(RebateListRepository.class, "获取收藏的心仪商品数据失败", e);
        }

        return favList;
    }
	
	/**
	 * 判断当前是否为返利活动期
	 * @return
	 */
	public boolean isInRebatePeriod() {
		String periodName = PrefsUtil.getString(context, "Rebate_PeriodName");
		// With no saved period name the result is true, so fetchRebateList reads the cache and
		// requests only when the cache is short.
		boolean flag = true;
		if(!ValidateUtil.isEmpty(periodName)) {
			String arr[] = periodName.split("-");
			
			String nd = StringUtils.formatDate(new Date(), "yyyy年MM月dd日");
			// Today must fall between the two dash-separated dates, inclusive; fixed-width date
			// strings make compareTo order them by date.
			if(ValidateUtil.isEmpty(arr[0]) || ValidateUtil.isEmpty(arr[1])
					|| nd.compareTo(arr[0]) < 0 || nd.compareTo(arr[1]) > 0)
				flag = false;
		}
		
		return flag;
	}
	
	/**
	 * 发起获取心仪商品更新数据的请求 
	 */
	public void requestFavoriteUpdates() {
		// Collects the sku keys of every saved favorite, expired or not, and starts the refresh
		// thread without a network check.
		List<FavoriteProducts> ls = queryFavorites(false);
		List<String> skuKeyArray = new ArrayList<String>();
		for(FavoriteProducts e : ls)
			skuKeyArray.add(e.getSkukey());
		
		new Thread(new FavoriteRefreshTask(this, skuKeyArray)).start();
	}
}
