/*
 * Opens the app's local SQLite database through OrmLite and hands out cached Dao objects for its
 * entity classes. One helper is kept in a static field and is created on the first getInstance
 * call. getDao fills a per-helper map keyed by simple class name, and close empties that map.
 * onCreate builds three OrmLite-mapped tables for a new database, while onUpgrade runs raw SQL
 * steps chosen by the stored schema version, so a step runs only when the device's database is
 * older than that step.
 */
package com.lorlatra.vintegration.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorlatra.vintegration.db.tables.CmmCityM;
import com.lorlatra.vintegration.db.tables.CmmLogM;
import com.lorlatra.vintegration.db.tables.SysAreaM;
import com.lorlatra.vintegration.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库处理类
 */
public class VintegrationDbHelper extends OrmLiteSqliteOpenHelper {
	
	   /**
     * 单例模式
     */
    private static VintegrationDbHelper instance = null;
    
    /**
     * Keyed by Class.getSimpleName, so two entity classes with the same simple name in different
     * packages would share one entry.
     */
    private Map<String, Dao> daoCache = new HashMap<String, Dao>();
	
	private VintegrationDbHelper(Context context) {
		// SQLiteOpenHelper compares version 6 with the stored version to decide between onCreate
		// and onUpgrade; raising it needs a matching oldVersion step in onUpgrade.
		super(context, "Vintegration.db", null, 6); 
	}
	
    public static VintegrationDbHelper getInstance(Context context){
        if(instance == null){
            instance = new VintegrationDbHelper(context);
        }
        return instance;
    }
	
    @Override  
    public void close() {  
        super.close();  
        // Emptied after the connection closes, so a later getDao asks OrmLite again instead of
        // reusing a Dao cached before close.
        daoCache.clear();  
    }  
      
    @SuppressWarnings("rawtypes")
    @Override  
    public Dao getDao(Class clazz) {  
              
        String type= clazz.getSimpleName();  
        Dao daoObject;  
          
        if(daoCache.containsKey(type)){  
            daoObject=daoCache.get(type);  
        }else{  
            try {  
                daoObject= super.getDao(clazz);  
                daoCache.put(type, daoObject);  
            } catch (SQLException e) {  
            	LogUtil.logError(getClass(), "获取Dao对象失败", e);  
                // Written as throw so the compiler treats this branch as ending; sneakyThrow
                // itself throws the original SQLException, which reaches callers unchecked.
                throw VintegrationDbHelper.<RuntimeException>sneakyThrow(e);  
            }  
               
        }  
        return daoObject;  
    }  

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

		try {
			LogUtil.logDebug(VintegrationDbHelper.class, "onCreate");
	        TableUtils.createTable(connectionSource, CmmCityM.class);
	        TableUtils.createTable(connectionSource, CmmLogM.class);
	        TableUtils.createTable(connectionSource, SysAreaM.class);
	        createExtraTables(database);
	        createExtraIndexes(database);
        } catch (SQLException e) {
        	LogUtil.logError(VintegrationDbHelper.class, "Can't create database", e);
        }
		
	}
	
	private void createExtraTables(SQLiteDatabase database) {

	}

	private void createExtraIndexes(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
	    // The steps are cumulative, not else-if: upgrading from version 3 runs all three blocks,
	    // and from version 5 only the last one.
	    if (oldVersion < 4) {
	        // 在4版本加入sorting字段
	    	database.execSQL("alter table VJF_FAVORITE_PRODUCTS add sorting int ");
	    }
        if(oldVersion < 5){
            database.execSQL("CREATE TABLE VJF_REDPACKET_INFO (awardsimagepath VARCHAR, " +
                    "awardsname VARCHAR, " + "awardstype VARCHAR, "+
                    "operatestatus VARCHAR, " + "ifexpire VARCHAR, awardskey VARCHAR PRIMARY KEY, " +
                    "presentkey VARCHAR, " + "rulekey VARCHAR, "+
                    "operatetime VARCHAR, " + "receiveuser VARCHAR, "+
                    "ifreceived VARCHAR, " + "ifconvert VARCHAR, "+
                    "sequencenum VARCHAR, " + "expdate VARCHAR, "+
                    "userkey VARCHAR) ");
        }
        
         if (oldVersion < 6) {
            database.execSQL("CREATE TABLE VJF_REBATELIST_INFO " +
                    "(activitykey VARCHAR PRIMARY KEY, categorykey VARCHAR, listType VARCHAR, startdate VARCHAR, enddate VARCHAR, " +
                    "sorting int, json VARCHAR) ");
            
            database.execSQL("CREATE TABLE VJF_REBATECLASSIFY_INFO " +
                    "(activitykey VARCHAR PRIMARY KEY, categorykey VARCHAR, listType VARCHAR, startdate VARCHAR, enddate VARCHAR, " +
                    "sorting int, json VARCHAR) ");
         }
	}

    /**
     * 将受检异常原样抛出，getDao未声明受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original Throwable
        // propagates; T is inferred as RuntimeException at the call site, which is why that site
        // needs no throws clause.
        throw (T) thrown;
    }
}
