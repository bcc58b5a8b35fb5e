-- Vintegration.db, the database WelcomeActivity.copyDatabase copies from the assets on first start.
-- Make it with:  rm -f Vintegration.db && sqlite3 Vintegration.db < Vintegration.sql
-- Tables: those mapped by db/tables/* (ORMLite entities) for VintegrationDbHelper, schema version 6.

PRAGMA user_version = 6;

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

-- 城市列表（选择城市、搜索城市）：CmmCityM
CREATE TABLE CMM_CITY_M (
	citycode VARCHAR NOT NULL,
	cityname VARCHAR,
	parentcode VARCHAR,
	cityabrev VARCHAR,
	citypinyin VARCHAR,
	hotcity VARCHAR,
	orderbyno INTEGER,
	remarks VARCHAR,
	deleteflag VARCHAR,
	credate VARCHAR,
	creuser VARCHAR,
	updatetime VARCHAR,
	updateuser VARCHAR,
	PRIMARY KEY (citycode)
);
INSERT INTO CMM_CITY_M (citycode, cityname, parentcode, cityabrev, citypinyin, hotcity, orderbyno, deleteflag) VALUES
	('110100', '北京市', '110000', 'BJ', 'beijing', '1', 1, '0'),
	('310100', '上海市', '310000', 'SH', 'shanghai', '1', 2, '0'),
	('440100', '广州市', '440000', 'GZ', 'guangzhou', '1', 3, '0'),
	('440300', '深圳市', '440000', 'SZ', 'shenzhen', '1', 4, '0'),
	('330100', '杭州市', '330000', 'HZ', 'hangzhou', '1', 5, '0'),
	('510100', '成都市', '510000', 'CD', 'chengdu', '1', 6, '0'),
	('120100', '天津市', '120000', 'TJ', 'tianjin', '0', 7, '0'),
	('500100', '重庆市', '500000', 'CQ', 'chongqing', '0', 8, '0'),
	('440400', '珠海市', '440000', 'ZH', 'zhuhai', '0', 9, '0'),
	('330200', '宁波市', '330000', 'NB', 'ningbo', '0', 10, '0'),
	('330300', '温州市', '330000', 'WZ', 'wenzhou', '0', 11, '0'),
	('320100', '南京市', '320000', 'NJ', 'nanjing', '0', 12, '0'),
	('320500', '苏州市', '320000', 'SZ', 'suzhou', '0', 13, '0'),
	('320200', '无锡市', '320000', 'WX', 'wuxi', '0', 14, '0'),
	('510700', '绵阳市', '510000', 'MY', 'mianyang', '0', 15, '0'),
	('420100', '武汉市', '420000', 'WH', 'wuhan', '0', 16, '0'),
	('420500', '宜昌市', '420000', 'YC', 'yichang', '0', 17, '0'),
	('610100', '西安市', '610000', 'XA', 'xian', '0', 18, '0'),
	('430100', '长沙市', '430000', 'CS', 'changsha', '0', 19, '0'),
	('410100', '郑州市', '410000', 'ZZ', 'zhengzhou', '0', 20, '0'),
	('370100', '济南市', '370000', 'JN', 'jinan', '0', 21, '0'),
	('370200', '青岛市', '370000', 'QD', 'qingdao', '0', 22, '0'),
	('210100', '沈阳市', '210000', 'SY', 'shenyang', '0', 23, '0'),
	('210200', '大连市', '210000', 'DL', 'dalian', '0', 24, '0'),
	('230100', '哈尔滨市', '230000', 'HEB', 'haerbin', '0', 25, '0'),
	('220100', '长春市', '220000', 'CC', 'changchun', '0', 26, '0'),
	('350100', '福州市', '350000', 'FZ', 'fuzhou', '0', 27, '0'),
	('350200', '厦门市', '350000', 'XM', 'xiamen', '0', 28, '0'),
	('340100', '合肥市', '340000', 'HF', 'hefei', '0', 29, '0'),
	('360100', '南昌市', '360000', 'NC', 'nanchang', '0', 30, '0'),
	('530100', '昆明市', '530000', 'KM', 'kunming', '0', 31, '0'),
	('520100', '贵阳市', '520000', 'GY', 'guiyang', '0', 32, '0'),
	('450100', '南宁市', '450000', 'NN', 'nanning', '0', 33, '0'),
	('460100', '海口市', '460000', 'HK', 'haikou', '0', 34, '0'),
	('130100', '石家庄市', '130000', 'SJZ', 'shijiazhuang', '0', 35, '0'),
	('140100', '太原市', '140000', 'TY', 'taiyuan', '0', 36, '0'),
	('150100', '呼和浩特市', '150000', 'HHHT', 'huhehaote', '0', 37, '0'),
	('620100', '兰州市', '620000', 'LZ', 'lanzhou', '0', 38, '0'),
	('630100', '西宁市', '630000', 'XN', 'xining', '0', 39, '0'),
	('640100', '银川市', '640000', 'YC', 'yinchuan', '0', 40, '0'),
	('650100', '乌鲁木齐市', '650000', 'WLMQ', 'wulumuqi', '0', 41, '0'),
	('540100', '拉萨市', '540000', 'LS', 'lasa', '0', 42, '0');

-- 行政区域（收奖地址的地区选择、IP定位）：SysAreaM；parentCode '0' 为省，level 1 省 / 2 市 / 3 区县
CREATE TABLE SYS_AREA_M (
	areaCode VARCHAR NOT NULL,
	version INTEGER,
	parentCode VARCHAR,
	level VARCHAR,
	areaName VARCHAR,
	areaExplan VARCHAR,
	postCode VARCHAR,
	telCode VARCHAR,
	sequenceNo VARCHAR,
	updateUser VARCHAR,
	updateTime VARCHAR,
	creUser VARCHAR,
	creDate VARCHAR,
	PRIMARY KEY (areaCode)
);
INSERT INTO SYS_AREA_M (areaCode, version, parentCode, level, areaName, postCode, telCode, sequenceNo) VALUES
	('110000', 1, '0', '1', '北京市', NULL, NULL, '1'),
	('310000', 1, '0', '1', '上海市', NULL, NULL, '2'),
	('320000', 1, '0', '1', '江苏省', NULL, NULL, '3'),
	('330000', 1, '0', '1', '浙江省', NULL, NULL, '4'),
	('420000', 1, '0', '1', '湖北省', NULL, NULL, '5'),
	('440000', 1, '0', '1', '广东省', NULL, NULL, '6'),
	('510000', 1, '0', '1', '四川省', NULL, NULL, '7'),
	('810000', 1, '0', '1', '香港特别行政区', NULL, NULL, '8'),
	('110100', 1, '110000', '2', '北京市', '100000', '010', '1'),
	('110101', 1, '110100', '3', '东城区', '100000', '010', '1'),
	('110102', 1, '110100', '3', '西城区', '100000', '010', '2'),
	('110105', 1, '110100', '3', '朝阳区', '100000', '010', '3'),
	('110106', 1, '110100', '3', '丰台区', '100000', '010', '4'),
	('110108', 1, '110100', '3', '海淀区', '100000', '010', '5'),
	('310100', 1, '310000', '2', '上海市', '200000', '021', '1'),
	('310101', 1, '310100', '3', '黄浦区', '200000', '021', '1'),
	('310104', 1, '310100', '3', '徐汇区', '200000', '021', '2'),
	('310105', 1, '310100', '3', '长宁区', '200000', '021', '3'),
	('310106', 1, '310100', '3', '静安区', '200000', '021', '4'),
	('310115', 1, '310100', '3', '浦东新区', '200000', '021', '5'),
	('320100', 1, '320000', '2', '南京市', '210000', '025', '1'),
	('320102', 1, '320100', '3', '玄武区', '210000', '025', '1'),
	('320104', 1, '320100', '3', '秦淮区', '210000', '025', '2'),
	('320105', 1, '320100', '3', '建邺区', '210000', '025', '3'),
	('320106', 1, '320100', '3', '鼓楼区', '210000', '025', '4'),
	('320200', 1, '320000', '2', '无锡市', '214000', '0510', '2'),
	('320205', 1, '320200', '3', '锡山区', '214000', '0510', '1'),
	('320206', 1, '320200', '3', '惠山区', '214000', '0510', '2'),
	('320211', 1, '320200', '3', '滨湖区', '214000', '0510', '3'),
	('320500', 1, '320000', '2', '苏州市', '215000', '0512', '3'),
	('320505', 1, '320500', '3', '虎丘区', '215000', '0512', '1'),
	('320506', 1, '320500', '3', '吴中区', '215000', '0512', '2'),
	('320507', 1, '320500', '3', '相城区', '215000', '0512', '3'),
	('320508', 1, '320500', '3', '姑苏区', '215000', '0512', '4'),
	('330100', 1, '330000', '2', '杭州市', '310000', '0571', '1'),
	('330102', 1, '330100', '3', '上城区', '310000', '0571', '1'),
	('330105', 1, '330100', '3', '拱墅区', '310000', '0571', '2'),
	('330106', 1, '330100', '3', '西湖区', '310000', '0571', '3'),
	('330108', 1, '330100', '3', '滨江区', '310000', '0571', '4'),
	('330200', 1, '330000', '2', '宁波市', '315000', '0574', '2'),
	('330203', 1, '330200', '3', '海曙区', '315000', '0574', '1'),
	('330205', 1, '330200', '3', '江北区', '315000', '0574', '2'),
	('330206', 1, '330200', '3', '北仑区', '315000', '0574', '3'),
	('330212', 1, '330200', '3', '鄞州区', '315000', '0574', '4'),
	('330300', 1, '330000', '2', '温州市', '325000', '0577', '3'),
	('330302', 1, '330300', '3', '鹿城区', '325000', '0577', '1'),
	('330303', 1, '330300', '3', '龙湾区', '325000', '0577', '2'),
	('330304', 1, '330300', '3', '瓯海区', '325000', '0577', '3'),
	('420100', 1, '420000', '2', '武汉市', '430000', '027', '1'),
	('420102', 1, '420100', '3', '江岸区', '430000', '027', '1'),
	('420103', 1, '420100', '3', '江汉区', '430000', '027', '2'),
	('420104', 1, '420100', '3', '硚口区', '430000', '027', '3'),
	('420105', 1, '420100', '3', '汉阳区', '430000', '027', '4'),
	('420106', 1, '420100', '3', '武昌区', '430000', '027', '5'),
	('420500', 1, '420000', '2', '宜昌市', '443000', '0717', '2'),
	('420502', 1, '420500', '3', '西陵区', '443000', '0717', '1'),
	('420503', 1, '420500', '3', '伍家岗区', '443000', '0717', '2'),
	('440100', 1, '440000', '2', '广州市', '510000', '020', '1'),
	('440103', 1, '440100', '3', '荔湾区', '510000', '020', '1'),
	('440104', 1, '440100', '3', '越秀区', '510000', '020', '2'),
	('440105', 1, '440100', '3', '海珠区', '510000', '020', '3'),
	('440106', 1, '440100', '3', '天河区', '510000', '020', '4'),
	('440111', 1, '440100', '3', '白云区', '510000', '020', '5'),
	('440300', 1, '440000', '2', '深圳市', '518000', '0755', '2'),
	('440303', 1, '440300', '3', '罗湖区', '518000', '0755', '1'),
	('440304', 1, '440300', '3', '福田区', '518000', '0755', '2'),
	('440305', 1, '440300', '3', '南山区', '518000', '0755', '3'),
	('440306', 1, '440300', '3', '宝安区', '518000', '0755', '4'),
	('440400', 1, '440000', '2', '珠海市', '519000', '0756', '3'),
	('440402', 1, '440400', '3', '香洲区', '519000', '0756', '1'),
	('440403', 1, '440400', '3', '斗门区', '519000', '0756', '2'),
	('440404', 1, '440400', '3', '金湾区', '519000', '0756', '3'),
	('510100', 1, '510000', '2', '成都市', '610000', '028', '1'),
	('510104', 1, '510100', '3', '锦江区', '610000', '028', '1'),
	('510105', 1, '510100', '3', '青羊区', '610000', '028', '2'),
	('510106', 1, '510100', '3', '金牛区', '610000', '028', '3'),
	('510107', 1, '510100', '3', '武侯区', '610000', '028', '4'),
	('510108', 1, '510100', '3', '成华区', '610000', '028', '5'),
	('510700', 1, '510000', '2', '绵阳市', '621000', '0816', '2'),
	('510703', 1, '510700', '3', '涪城区', '621000', '0816', '1'),
	('510704', 1, '510700', '3', '游仙区', '621000', '0816', '2'),
	('810001', 1, '810000', '2', '中西区', NULL, '00852', '1'),
	('810002', 1, '810000', '2', '湾仔区', NULL, '00852', '2'),
	('810003', 1, '810000', '2', '东区', NULL, '00852', '3'),
	('810004', 1, '810000', '2', '南区', NULL, '00852', '4');

-- 更新标志：UpdateFlagInfo。F003 是上面地区数据的版本（flag 为核对日期 yyyy-MM-dd，value 为
-- 同步接口的 updatetime），AddressHomeActivity 据此在超过30天时同步地区库。其余行由程序写入。
CREATE TABLE VJF_UPDATEFLAG__INFO (
	infokey VARCHAR NOT NULL,
	flag VARCHAR,
	value VARCHAR,
	PRIMARY KEY (infokey)
);
INSERT INTO VJF_UPDATEFLAG__INFO (infokey, flag, value) VALUES ('F003', '2016-01-01', '2016-01-01 00:00:00');

-- 心仪商品：FavoriteProducts
CREATE TABLE VJF_FAVORITE_PRODUCTS (
	skukey VARCHAR NOT NULL,
	userkey VARCHAR,
	startdate VARCHAR,
	enddate VARCHAR,
	skuname VARCHAR,
	rebatepoints VARCHAR,
	json VARCHAR,
	expired INTEGER NOT NULL,
	listtype VARCHAR,
	sorting INTEGER,
	PRIMARY KEY (skukey)
);

-- 首页返利分页缓存：RebateGoodsInfo
CREATE TABLE VJF_REBATEGOODS_INFO (
	pagenum VARCHAR NOT NULL,
	updatetime VARCHAR,
	dayline VARCHAR,
	json VARCHAR,
	PRIMARY KEY (pagenum)
);

-- 红包：GiftList
CREATE TABLE VJF_REDPACKET_INFO (
	awardsimagepath VARCHAR,
	awardsname VARCHAR,
	awardstype VARCHAR,
	operatestatus VARCHAR,
	ifexpire VARCHAR,
	awardskey VARCHAR PRIMARY KEY,
	presentkey VARCHAR,
	rulekey VARCHAR,
	operatetime VARCHAR,
	receiveuser VARCHAR,
	ifreceived VARCHAR,
	ifconvert VARCHAR,
	sequencenum VARCHAR,
	expdate VARCHAR,
	userkey VARCHAR,
	candonate VARCHAR
);

-- 返利列表缓存：RebateListInfo；按分类的返利缓存：RebateClassifyInfo
CREATE TABLE VJF_REBATELIST_INFO (
	activitykey VARCHAR PRIMARY KEY,
	categorykey VARCHAR,
	listType VARCHAR,
	startdate VARCHAR,
	enddate VARCHAR,
	sorting INTEGER,
	json VARCHAR
);
CREATE TABLE VJF_REBATECLASSIFY_INFO (
	activitykey VARCHAR PRIMARY KEY,
	categorykey VARCHAR,
	listType VARCHAR,
	startdate VARCHAR,
	enddate VARCHAR,
	sorting INTEGER,
	json VARCHAR
);

-- 行为日志：CmmLogM
CREATE TABLE CMM_LOG_M (
	Logkey VARCHAR,
	apn VARCHAR,
	apprunid VARCHAR,
	appversion VARCHAR,
	cid VARCHAR,
	coordinate VARCHAR,
	copid VARCHAR,
	extend VARCHAR,
	fid VARCHAR,
	ispush VARCHAR,
	lastpageid VARCHAR,
	lastruntime VARCHAR,
	latitude VARCHAR,
	longitude VARCHAR,
	nid VARCHAR,
	optype VARCHAR,
	pageloadtime VARCHAR,
	pagename VARCHAR,
	rescode VARCHAR,
	sessionid VARCHAR,
	thirdkey VARCHAR,
	thirdkeyname VARCHAR,
	userkey VARCHAR,
	viip VARCHAR,
	visittime VARCHAR,
	PRIMARY KEY (Logkey)
);

COMMIT;
