/*
 * A mutable holder for the values one request can carry, where each private field is read and
 * written through its own public getter and setter with no validation, conversion or derived
 * state. Almost every field is a String, even those named for counts, amounts or coordinates, so
 * any parsing falls to the code that reads them. The rest hold lists of Receipt or LogUploadItem,
 * a String array, a list of strings, and single AddressInfo, Basis and
 * VpsRebateReceiptsPreselectionInfo objects. A caller builds an instance with the implicit
 * no-argument constructor, sets only the fields a request needs and leaves the rest null. Nothing
 * is copied in or out, so list, array and object values stay shared with whoever supplied or
 * fetched them.
 */
package com.lorlatra.vintegration.bean.homeactivity;

import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.bean.cameraticket.Receipt;
import com.lorlatra.vintegration.bean.request.Basis;
import com.lorlatra.vintegration.bean.ticket.VpsRebateReceiptsPreselectionInfo;
import com.lorlatra.vintegration.log.LogUploadItem;

import java.util.List;

/**
 * 请求实体类
 */
public class CommandInfo {
    /**
     * Starts null like every reference field here. Compare its content with equals, because two
     * equal strings built separately need not be the same object, so == can give false for
     * matching text.
     */
    private String type;
    private String telno;
    /**
     * Kept as plain text and returned unchanged by getLogintoken. It stays until setLogintoken is
     * called again, for example with null.
     */
    private String logintoken;
    private String veritype;
    private String logopath;
    private String nikename;
    private String gender;
    private String vericode;
    private String platformtype;
    private String email;
    private String thirdopenid;
    /**
     * Independent of newpassword, which is declared further down. Setting one never touches the
     * other, so a request carrying both must set each.
     */
    private String password;
    private String thirdtype;
    private String address;
    private String goodstype;
    /**
     * A separate field from selList, though both hold Receipt lists. setList stores the caller's
     * reference, so items the caller adds to that list afterwards also appear through getList.
     */
    private List<Receipt> list;
    /**
     * Held as text, so no scale or sign is enforced: "-5" and "5.000" are both kept as given. new
     * BigDecimal("5.000") keeps three decimal places, where Double.parseDouble would return 5.0.
     */
    private String rechargemoney;
    private String appversion;
    private String applicationtype;
    private String requestType;
    private String devmodel;
    private String requesttime ;
    private String screenresolution ;
    private String screensize;
    private String currentarea ;
    /**
     * username, nikename and appUserId are separate fields with no link between them. Changing one
     * leaves the others as they were.
     */
    private String username ;
    private String sweepstr ;
    private String fraction ;
    private String weixin;
    private String qqno;
    private String precisions ;
    private String xlocation ;
    private String integration ;
    private String clubkey ;
    private String infokey ;
    private String experience ;
    private String sendfilldate ;
    private String presentkey ;
    private String userkey ;
    private String unionid;
    private String companykey;
    private String filepath ;
    private String eventskey ;
    private String dataid ;
    private String updatetime ;
    private String questioncontent;
    private String creditcode ;
    private String thirdkey;
    private String tripartitekey;
    private String ylocation ;
    private String detailsrc ;

    /**
     * city, county and province are loose strings, while addressInfo holds a separate AddressInfo
     * object. The setters never sync them, so a caller filling both must keep them consistent
     * itself.
     */
    private String city ;
    private String county;
    private String content ;
    private String tasktype ;
    private String taskkey ;
    private String period ;
    private String changetype ;
    private String awardskey ;
    private String orderkey ;
    private String receiptkey ;
    private String orderstatus ;
    private String receiveuser ;
    private String qqblog;
    private String month;
    private String visits;

    private String birthday;
    private String occurtype;
    private String pushkey;
    private String goodsort;
    private String province;
    private String addresskey;
    private String mobile;
    private String postcode;
    private String sinablog;
    /**
     * Text, not a number: Integer.parseInt("12") returns 12. parseInt on null or on "12.0" throws
     * NumberFormatException, so readers must handle the unset case.
     */
    private String count;
    /**
     * Stored as text with no bounds check, so "200.5" is accepted as readily as "120.5".
     * Double.parseDouble returns either value unchanged, so any range rule belongs to the caller.
     */
    private String longitude;
    private String latitude;
    private String schedulekey;
    private String shakekey;
    private String cardkey;
    private String goodskey;
    private String categorykey;
    private String brandkey;
    /**
     * The text form keeps exactly what was set. "10" and "10.00" are different strings that equals
     * treats as unequal, even though new BigDecimal("10").compareTo(new BigDecimal("10.00"))
     * returns 0.
     */
    private String amount;
    private String goodscount;
    /**
     * Holds the AddressInfo reference passed to setAddressInfo. No copy is taken, so edits made
     * through getAddressInfo change the object this request refers to.
     */
    private AddressInfo addressInfo;
    /**
     * The brackets after the name make this a String[], exactly like writing String[] dataidList.
     * It may be null, empty or contain null elements, and nothing here checks its length.
     */
    private String dataidList[];
    private List<String> skuKeyArray;
    /**
     * A different field from orderkey: the names differ only in the capital K. setOrderKey and
     * setOrderkey write separate values, and getOrderkey never sees what setOrderKey stored.
     */
    private String orderKey;

    private String appUserId;
    private String appUserPoint;
    /**
     * A single Basis object, null until setBasis is called, so readers that call its methods must
     * check for null first.
     */
    private Basis basis;

    private VpsRebateReceiptsPreselectionInfo vpsRebateReceiptsPreselectionInfo;

    /**
     * runNum and countNum are independent strings, and no code here relates one to the other. A
     * ratio needs both parsed first: "3" and "10" give 3/10 = 0.3 as doubles but 0 with int
     * division.
     */
    private String runNum;
    private String countNum;

    /**
     * Kept as text, so ordering by string compares characters. "10".compareTo("9") is negative,
     * which puts 10 before 9 unless the value is parsed to a number first.
     */
    private String currentPage;
    private String currentmobile;
    /**
     * Any text is accepted. Boolean.parseBoolean returns true only for "true" (case ignored), so
     * "1" or "yes" would read as false if converted that way.
     */
    private String isdfault;
    private String badgeCount;
    private String userbasiskey;
    private String year;
    private String agerange;
    /**
     * The six operGoods fields are set one by one and never checked against each other. Arithmetic
     * across them needs parsing, e.g. new BigDecimal("2.50").multiply(new BigDecimal("3")) yields
     * 7.50.
     */
    private String operGoodsCode;
    private String operGoodsCount;
    private String operGoodsPrice;
    private String operGoodsId;
    private String operGoodsBrand;
    private String operGoodsApply;
    private String goodsname;
    private String goodsno;

    /**
     * Separate from gender. A request may carry either, both or neither, and the two are never
     * reconciled here.
     */
    private String sex;
    /**
     * A second List<Receipt>, independent of list. The same Receipt object may sit in both, and
     * removing it from one leaves the other unchanged.
     */
    private List<Receipt> selList;

    /**
     * Null until setLogList is called, not an empty list. A loop over getLogList without a null
     * check throws NullPointerException on a fresh instance.
     */
    private List<LogUploadItem> logList;

    /**
     * Every getter in this class returns its field directly and every setter assigns its argument
     * directly. Passing null clears a value, and when a setter is called twice the last call wins.
     */
    public String getAwardskey() {
        return awardskey;
    }

    public void setAwardskey(String awardskey) {
        this.awardskey = awardskey;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getReceiveuser() {
        return receiveuser;
    }

    public void setReceiveuser(String receiveuser) {
        this.receiveuser = receiveuser;
    }

    public String getChangetype() {
        return changetype;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public String getTaskkey() {
        return taskkey;
    }

    public void setTaskkey(String taskkey) {
        this.taskkey = taskkey;
    }

    public String getSendfilldate() {
        return sendfilldate;
    }

    public void setSendfilldate(String sendfilldate) {
        this.sendfilldate = sendfilldate;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getCompanykey() {
        return companykey;
    }

    public void setCompanykey(String companykey) {
        this.companykey = companykey;
    }

    public String getPresentkey() {
        return presentkey;
    }

    public void setPresentkey(String presentkey) {
        this.presentkey = presentkey;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public String getClubkey() {
        return clubkey;
    }

    public void setClubkey(String clubkey) {
        this.clubkey = clubkey;
    }

    public String getInfokey() {
        return infokey;
    }

    public void setInfokey(String infokey) {
        this.infokey = infokey;
    }

    public String getXlocation() {
        return xlocation;
    }

    public void setXlocation(String xlocation) {
        this.xlocation = xlocation;
    }

    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getCurrentarea() {
        return currentarea;
    }

    public void setCurrentarea(String currentarea) {
        this.currentarea = currentarea;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getMonth() { return month; }

    public void setMonth(String month) { this.month = month; }

    public String getVisits() { return visits; }

    public void setVisits(String visits) { this.visits = visits; }

    public String getEventskey() {return eventskey;}

    public void setEventskey(String eventskey) { this.eventskey = eventskey; }

    public String getDataid() { return dataid;}

    public void setDataid(String dataid) { this.dataid = dataid; }

    public String getQuestioncontent() { return questioncontent; }

    public void setQuestioncontent(String questioncontent) { this.questioncontent = questioncontent; }

    public String getThirdkey() { return thirdkey; }

    public void setThirdkey(String thirdkey) { this.thirdkey = thirdkey; }

    public String getTripartitekey() { return tripartitekey; }

    public void setTripartitekey(String tripartitekey) { this.tripartitekey = tripartitekey; }

    public String getYlocation() { return ylocation; }

    public void setYlocation(String ylocation) { this.ylocation = ylocation; }

    public String getDetailsrc() { return detailsrc; }

    public void setDetailsrc(String detailsrc) { this.detailsrc = detailsrc; }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getQqblog() {
        return qqblog;
    }

    public void setQqblog(String qqblog) {
        this.qqblog = qqblog;
    }

    public String getSweepstr() {
        return sweepstr;
    }

    public void setSweepstr(String sweepstr) {
        this.sweepstr = sweepstr;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getQqno() {
        return qqno;
    }

    public void setQqno(String qqno) {
        this.qqno = qqno;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getPrecisions() {
        return precisions;
    }

    public void setPrecisions(String precisions) {
        this.precisions = precisions;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getDevmodel() {
        return devmodel;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    public String getScreenresolution() {
        return screenresolution;
    }

    public void setScreenresolution(String screenresolution) {
        this.screenresolution = screenresolution;
    }

    public String getScreensize() {
        return screensize;
    }

    public void setScreensize(String screensize) {
        this.screensize = screensize;
    }


    /**
     * This works even though newpassword is declared below, because Java resolves field names
     * across the whole class body regardless of declaration order.
     */
    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    /**
     * Declared after its accessors, but like every other instance field it starts null whatever
     * its position.
     */
    private String newpassword;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCurrentmobile() {
        return currentmobile;
    }

    public void setCurrentmobile(String currentmobile) {
        this.currentmobile = currentmobile;
    }

    public String getVeritype() {
        return veritype;
    }

    public void setVeritype(String veritype) {
        this.veritype = veritype;
    }

    public String getVericode() {
        return vericode;
    }

    public void setVericode(String vericode) {
        this.vericode = vericode;
    }

    public String getApplicationtype() {
        return applicationtype;
    }

    public void setApplicationtype(String applicationtype) {
        this.applicationtype = applicationtype;
    }

    public String getPlatformtype() {
        return platformtype;
    }

    public void setPlatformtype(String platformtype) {
        this.platformtype = platformtype;
    }

    public String getThirdtype() {
        return thirdtype;
    }

    public void setThirdtype(String thirdtype) {
        this.thirdtype = thirdtype;
    }

    public String getThirdopenid() {
        return thirdopenid;
    }

    public void setThirdopenid(String thirdopenid) {
        this.thirdopenid = thirdopenid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * telno, mobile and currentmobile are three independent fields, and nothing copies one into
     * another. Reading getTelno after only setMobile returns null.
     */
    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getLogintoken() {
        return logintoken;
    }

    public void setLogintoken(String logintoken) {
        this.logintoken = logintoken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the returned list changes what this
     * request holds. The result is null on a fresh instance.
     */
    public List<Receipt> getList() {
        return list;
    }

    /**
     * Passing null clears the field, while passing an empty list keeps a non-null, empty value, so
     * readers can tell the two apart.
     */
    public void setList(List<Receipt> list) {
        this.list = list;
    }

    public String getRechargemoney() {
        return rechargemoney;
    }

    public void setRechargemoney(String rechargemoney) {
        this.rechargemoney = rechargemoney;
    }

    public String getPushkey() {
        return pushkey;
    }

    public void setPushkey(String pushkey) {
        this.pushkey = pushkey;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrderkey() {
        return orderkey;
    }

    public void setOrderkey(String orderkey) {
        this.orderkey = orderkey;
    }

    public String getReceiptkey() {
        return receiptkey;
    }

    public void setReceiptkey(String receiptkey) {
        this.receiptkey = receiptkey;
    }

    public String getCreditcode() {
        return creditcode;
    }

    public void setCreditcode(String creditcode) {
        this.creditcode = creditcode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the text as set. No date format is enforced, so a reader parsing it must handle any
     * layout and null.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOccurtype() {
        return occurtype;
    }

    public void setOccurtype(String occurtype) {
        this.occurtype = occurtype;
    }

    public String getGoodsort() {
        return goodsort;
    }

    public void setGoodsort(String goodsort) {
        this.goodsort = goodsort;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddresskey() {
        return addresskey;
    }

    public void setAddresskey(String addresskey) {
        this.addresskey = addresskey;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSinablog() {
        return sinablog;
    }

    public void setSinablog(String sinablog) {
        this.sinablog = sinablog;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSchedulekey() {
        return schedulekey;
    }

    public void setSchedulekey(String schedulekey) {
        this.schedulekey = schedulekey;
    }

    public String getShakekey() {
        return shakekey;
    }

    public void setShakekey(String shakekey) {
        this.shakekey = shakekey;
    }

    public String getCardkey() {
        return cardkey;
    }

    public void setCardkey(String cardkey) {
        this.cardkey = cardkey;
    }

    public String getGoodskey() {
        return goodskey;
    }

    public void setGoodskey(String goodskey) {
        this.goodskey = goodskey;
    }

    public String getCategorykey() {
        return categorykey;
    }

    public void setCategorykey(String categorykey) {
        this.categorykey = categorykey;
    }

    public String getBrandkey() {
        return brandkey;
    }

    public void setBrandkey(String brandkey) {
        this.brandkey = brandkey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(String goodscount) {
        this.goodscount = goodscount;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * Hands back the array itself, so getDataidList()[0] = "x" rewrites this request's first
     * element. For an empty array, length is 0 and any index access throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] getDataidList() {
        return dataidList;
    }

    /**
     * Stores the caller's array reference, so later writes by the caller to that array change this
     * object's contents too.
     */
    public void setDataidList(String[] dataidList) {
        this.dataidList = dataidList;
    }

    /**
     * Returns the stored list, which may be null. A List allows duplicates, so two equal keys stay
     * as two entries.
     */
    public List<String> getSkuKeyArray() {
        return skuKeyArray;
    }

    public void setSkuKeyArray(List<String> skuKeyArray) {
        this.skuKeyArray = skuKeyArray;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    /**
     * Returns the same object that was stored, so changes made through it are seen by every holder
     * of this request.
     */
    public VpsRebateReceiptsPreselectionInfo getVpsRebateReceiptsPreselectionInfo() {
        return vpsRebateReceiptsPreselectionInfo;
    }

    public void setVpsRebateReceiptsPreselectionInfo(VpsRebateReceiptsPreselectionInfo vpsRebateReceiptsPreselectionInfo) {
        this.vpsRebateReceiptsPreselectionInfo = vpsRebateReceiptsPreselectionInfo;
    }

    public String getRunNum() {
        return runNum;
    }

    public void setRunNum(String runNum) {
        this.runNum = runNum;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public String getAppUserPoint() {
        return appUserPoint;
    }

    public void setAppUserPoint(String appUserPoint) {
        this.appUserPoint = appUserPoint;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getIsdfault() {
        return isdfault;
    }

    public void setIsdfault(String isdfault) {
        this.isdfault = isdfault;
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(String badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getUserbasiskey() {
        return userbasiskey;
    }

    public void setUserbasiskey(String userbasiskey) {
        this.userbasiskey = userbasiskey;
    }

    public String getAgerange() {
        return agerange;
    }

    public void setAgerange(String agerange) {
        this.agerange = agerange;
    }

    public String getOperGoodsCode() {
        return operGoodsCode;
    }

    public void setOperGoodsCode(String operGoodsCode) {
        this.operGoodsCode = operGoodsCode;
    }

    public String getOperGoodsCount() {
        return operGoodsCount;
    }

    public void setOperGoodsCount(String operGoodsCount) {
        this.operGoodsCount = operGoodsCount;
    }

    public String getOperGoodsPrice() {
        return operGoodsPrice;
    }

    public void setOperGoodsPrice(String operGoodsPrice) {
        this.operGoodsPrice = operGoodsPrice;
    }

    public String getOperGoodsId() {
        return operGoodsId;
    }

    public void setOperGoodsId(String operGoodsId) {
        this.operGoodsId = operGoodsId;
    }

    public String getOperGoodsBrand() {
        return operGoodsBrand;
    }

    public void setOperGoodsBrand(String operGoodsBrand) {
        this.operGoodsBrand = operGoodsBrand;
    }

    public String getOperGoodsApply() {
        return operGoodsApply;
    }

    public void setOperGoodsApply(String operGoodsApply) {
        this.operGoodsApply = operGoodsApply;
    }

    public String getGoodsname() {
        return goodsname;
    }

    /**
     * Any string is stored, including an empty one. An empty name is non-null, so a null check
     * alone will not catch it.
     */
    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public List<Receipt> getSelList() {
        return selList;
    }

    public void setSelList(List<Receipt> selList) {
        this.selList = selList;
    }

    public List<LogUploadItem> getLogList() {
        return logList;
    }

    /**
     * Stores the given list without copying, so items the caller appends later show up through
     * getLogList.
     */
    public void setLogList(List<LogUploadItem> logList) {
        this.logList = logList;
    }
}
