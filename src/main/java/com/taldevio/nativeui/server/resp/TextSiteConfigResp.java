/*
 * Holds display strings that Gson fills from a JSON object whose members are named by numeric
 * strings, with each @SerializedName binding one member to one private field. The class has no
 * setters and no explicit constructor, so values arrive only through Gson's reflective
 * deserialization and leave only through the getters. Most getters return the stored string
 * unchanged. The rest pass it through MultiLanguageHelper.getFormatText on every call, and
 * getTextReadNum also maps null to an empty string. Gson binds fields by name, not by position, so
 * fields and getters are interleaved without any ordering rule.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import com.taldevio.function.helper.MultiLanguageHelper;

// Localized UI texts, keyed by numeric ids in the site config response.
public class TextSiteConfigResp {

    /**
     * Gson fills this field from the member named "50", and the match is on the exact string:
     * "050" or " 50" would not bind here. A JSON number is accepted and stored as text, so {"50":
     * 18} leaves "18" in textAge. An object or array value makes Gson throw JsonSyntaxException,
     * and that fails the whole response, not just this one field.
     */
    @SerializedName("50")
    private String textAge;
    /**
     * Members "90" and "91" are read only through plain getters, so whatever the JSON carries
     * reaches the caller unchanged, including an empty string. A member that is absent and one
     * that is an explicit JSON null both leave the field null, and the getter then returns null.
     */
    @SerializedName("90")
    private String initHint;
    @SerializedName("91")
    private String networkErrorHint;
    /**
     * Fields here and below are not declared in key order. Each field is bound by its serialized
     * name, so "88" and "89" could sit anywhere in the class and a response like {"89": "v", "88":
     * "s"} would still put "s" in skip and "v" in newestVersion.
     */
    @SerializedName("88")
    private String skip;
    /**
     * getNewestVersion hands this text to MultiLanguageHelper.getFormatText before returning it.
     * The string stored here and the string the getter returns can therefore differ, and the
     * stored value itself is never rewritten.
     */
    @SerializedName("89")
    private String newestVersion;
    /**
     * Each JSON name may appear on only one field in this class. If a second field were annotated
     * with "33", Gson would throw IllegalArgumentException when it builds the adapter, before any
     * member of any response is read.
     */
    @SerializedName("33")
    private String textOutOfSale;
    @SerializedName("34")
    private String textEndSale;
    @SerializedName("35")
    private String textResoldHouse;
    @SerializedName("36")
    private String textRentHouse;
    @SerializedName("37")
    private String textNewHouse;
    /**
     * "38" and "40" are declared ahead of "39", which has no effect because lookup is by name. A
     * response containing only {"39": "x"} sets textManager to "x" and leaves textHouseInfo and
     * textHouseMap null.
     */
    @SerializedName("38")
    private String textHouseInfo;
    @SerializedName("40")
    private String textHouseMap;
    @SerializedName("39")
    private String textManager;
    /**
     * The getters for "17" and "18" return the field with no null guard. A response without "17"
     * therefore makes getTextNoData return null, whereas getTextReadNum substitutes an empty
     * string in the same situation.
     */
    @SerializedName("17")
    private String textNoData;
    @SerializedName("18")
    private String textViewMore;
    /**
     * Key "287" is declared among the two-digit keys, which changes nothing because only the name
     * matters. getTextMediaNum returns the stored value as-is, without the helper call.
     */
    @SerializedName("287")
    private String textMediaNum;
    @SerializedName("19")
    private String textLifeInfo;
    /**
     * The getters for "20" and "21" call MultiLanguageHelper.getFormatText on each read and store
     * nothing back. Two calls to getTextInfoCommentNum therefore run the helper twice on the same
     * unchanged field.
     */
    @SerializedName("20")
    private String textInfoCommentNum;
    @SerializedName("21")
    private String textInfoPublishTime;
    @SerializedName("22")
    private String textConTool;
    @SerializedName("23")
    private String textCityResold;
    @SerializedName("24")
    private String textYellowBook;
    @SerializedName("25")
    private String textRecommendEstate;
    /**
     * Keys "26" and "27" have formatting getters, while "28" through "32" are returned raw. The
     * choice between the two styles is made in each getter, so a new key needs its getter written
     * in whichever style its text requires.
     */
    @SerializedName("26")
    private String textEstatePriceUnit;
    @SerializedName("27")
    private String textEstateSize;
    @SerializedName("28")
    private String textPhone;
    @SerializedName("29")
    private String textFullView;
    @SerializedName("30")
    private String textSandTable;
    @SerializedName("31")
    private String textForSale;
    @SerializedName("32")
    private String textOnSale;
    /**
     * "195" is declared among the sale texts, but its getter, getTextSendMsgPermission, is grouped
     * with the permission getters further down. Gson ignores where either one is placed.
     */
    @SerializedName("195")
    private String textSendMsgPermission;
    /**
     * All four of "41" to "44" pass through the helper in their getters. No accessor exposes the
     * untouched server text for these keys.
     */
    @SerializedName("41")
    private String textEstateTotalPrice;
    @SerializedName("42")
    private String textEstateAvgPrice;
    @SerializedName("43")
    private String textMonthRental;
    @SerializedName("44")
    private String textRentSize;
    @SerializedName("45")
    private String textRecruitApply;
    @SerializedName("46")
    private String textJobHunting;
    @SerializedName("47")
    private String textPeopleHunting;
    /**
     * "48" and "49" are plain. The key "50", which falls between them numerically, is bound to
     * textAge at the top of the class.
     */
    @SerializedName("48")
    private String textTop;
    @SerializedName("49")
    private String textHurry;
    /**
     * Among "51" to "55", the getters for "51", "52" and "55" format through the helper, while
     * those for "53" and "54" return the raw text. For example, a response with {"53": "n"} yields
     * "n" from getTextNewestEnterprise exactly as sent.
     */
    @SerializedName("51")
    private String textExpectPosition;
    @SerializedName("52")
    private String textExcpectLocation;
    @SerializedName("53")
    private String textNewestEnterprise;
    @SerializedName("54")
    private String textCareerNews;
    @SerializedName("55")
    private String textReruitPositionNum;
    @SerializedName("56")
    private String textRecommendBusiness;
    /**
     * Gson's reflective adapter skips any JSON member whose name matches no field. A response that
     * adds keys not declared here still parses, and those extra values are dropped.
     */
    @SerializedName("57")
    private String textVideo;
    @SerializedName("58")
    private String textSearch;
    @SerializedName("59")
    private String textSearchHint;
    @SerializedName("60")
    private String textHistorySearch;
    @SerializedName("61")
    private String textHotSearch;
    /**
     * Keys "62" through "68" are plain. A boolean JSON value is also turned into text by Gson's
     * string adapter, so {"68": true} leaves "true" in textMore.
     */
    @SerializedName("62")
    private String textDating;
    @SerializedName("63")
    private String textNearbyDynamic;
    @SerializedName("64")
    private String textDatingAds;
    @SerializedName("65")
    private String textFlashSale;
    @SerializedName("66")
    private String textJobRecruit;
    @SerializedName("67")
    private String textLookForJob;
    @SerializedName("68")
    private String textMore;
    /**
     * Only "70" in this run, textSignNum, is formatted by its getter. The neighbouring texts
     * through "76" are returned exactly as stored.
     */
    @SerializedName("69")
    private String textCityAtivity;
    @SerializedName("70")
    private String textSignNum;
    @SerializedName("71")
    private String textRentHouseRes;
    @SerializedName("72")
    private String textRentHouseResAds;
    @SerializedName("73")
    private String textViewMoreHouseRes;
    @SerializedName("74")
    private String textClassifiedInfo;
    @SerializedName("75")
    private String textClassifiedInfoAds;
    @SerializedName("76")
    private String textViewMoreInfo;
    /**
     * Among "77" to "79", the getters for "77" and "79" go through the helper and the getter for
     * "78" returns the raw text. A caller that needs a price label and a negotiate label therefore
     * gets one transformed string and one verbatim string.
     */
    @SerializedName("77")
    private String textItemPrice;
    @SerializedName("78")
    private String textPriceNegotiate;
    @SerializedName("79")
    private String textImgNum;
    @SerializedName("80")
    private String textRecommendBusinessAds;
    @SerializedName("81")
    private String textViewMoreBusiness;
    @SerializedName("82")
    private String textJobApplyRecruit;
    @SerializedName("83")
    private String textJobApplyRecruitAds;
    @SerializedName("84")
    private String textViewMoreJobs;
    /**
     * Key "86" feeds getTextFlashSaleHourField, which formats it. Key "353" feeds
     * textFlashSalesHour with its own formatting getter, and the two fields stay independent even
     * if the server sends the same text for both.
     */
    @SerializedName("85")
    private String textDelivered;
    @SerializedName("86")
    private String textFlashSaleHourField;
    @SerializedName("87")
    private String textForFree;
    /**
     * Keys "92" to "95" are plain. An empty JSON string is stored as "" and returned as "", which
     * is distinct from the null left by a missing key.
     */
    @SerializedName("92")
    private String textChooseAlbumStyle;
    @SerializedName("93")
    private String textAlbum;
    @SerializedName("94")
    private String textCapture;
    @SerializedName("95")
    private String textFile;
    /**
     * City-selection texts "96" to "100" are plain. Because the fields are only written during
     * deserialization, a city text that changes on the server shows up only in a newly parsed
     * instance, not in one already held.
     */
    @SerializedName("96")
    private String textSelectCity;
    @SerializedName("97")
    private String textTypeSearchCity;
    @SerializedName("98")
    private String textCurrentLocCity;
    @SerializedName("99")
    private String textLocRetry;
    @SerializedName("100")
    private String textInLocate;

    /**
     * The hint and progress texts from "101" to "115" all have plain getters. None of them
     * substitutes a default, so a caller that shows one of these as a toast receives null whenever
     * the key is absent from the response.
     */
    @SerializedName("101")
    private String textRecordTimeTooShort;
    @SerializedName("102")
    private String textLoginFirstHint;
    @SerializedName("103")
    private String textChooseCategoryHint;
    @SerializedName("104")
    private String textChooseAddressHint;
    @SerializedName("105")
    private String textChooseCityHint;
    @SerializedName("106")
    private String textFillInTitle;
    @SerializedName("107")
    private String textFillInPostContent;
    @SerializedName("108")
    private String textInUploadVideo;
    @SerializedName("109")
    private String textUploadFailed;
    @SerializedName("110")
    private String textInParse;
    @SerializedName("111")
    private String textParseFailed;
    @SerializedName("112")
    private String textInUploadPic;
    @SerializedName("113")
    private String textInUploadVoice;
    @SerializedName("114")
    private String textDataException;
    @SerializedName("115")
    private String textInLocateHint;

    /**
     * "116" is bound like its neighbours. The blank line around it has no effect on parsing.
     */
    @SerializedName("116")
    private String textDownloadMapHint;

    /**
     * Key "117" is formatted by getTextNaviSomeWhere, while "118" to "121" in this run return raw
     * text.
     */
    @SerializedName("117")
    private String textNaviSomeWhere;
    @SerializedName("118")
    private String textWriteATitle;
    @SerializedName("119")
    private String textPublish;
    @SerializedName("120")
    private String textSaveToAlbum;
    @SerializedName("121")
    private String textFilter;
    /**
     * Keys "122" to "126" are five independent strings. Nothing in this class ties them together
     * or orders them, so any ordering of these labels has to come from the caller.
     */
    @SerializedName("122")
    private String textQuiteSlow;
    @SerializedName("123")
    private String textSlow;
    @SerializedName("124")
    private String textNormal;
    @SerializedName("125")
    private String textFast;
    @SerializedName("126")
    private String textQuiteFast;
    @SerializedName("127")
    private String textPleaseWait;
    @SerializedName("128")
    private String textAllPics;
    /**
     * Keys "129" to "136" are plain. The getters keep the field names exactly as spelled, so a
     * lookup by reflection or search has to use these spellings.
     */
    @SerializedName("129")
    private String textUpgradeVIPHint;
    @SerializedName("130")
    private String textTapAndSpeak;
    @SerializedName("131")
    private String textTypeSomething;
    @SerializedName("132")
    private String textImage;
    @SerializedName("133")
    private String textLikeOperateHint;
    @SerializedName("134")
    private String textOnTheDirectionalStealth;
    @SerializedName("135")
    private String textRefuseToOpenDynamic;
    @SerializedName("136")
    private String textRefuseToOpemAlbum;
    @SerializedName("137")
    private String textPublishPost;
    /**
     * Keys "137" to "148" are all returned raw. A JSON null for one of them is read by Gson as
     * null and does not raise an error.
     */
    @SerializedName("138")
    private String textPost;
    @SerializedName("139")
    private String textPostTitleHint;
    @SerializedName("140")
    private String textPostContentHint;
    @SerializedName("141")
    private String textSelectAddress;
    @SerializedName("143")
    private String textBack;
    @SerializedName("144")
    private String textOnlineVideoAddress;
    @SerializedName("145")
    private String textPasteVideoUrl;
    @SerializedName("146")
    private String textUpload;
    @SerializedName("147")
    private String textCancel;
    @SerializedName("148")
    private String textConfirm;
    /**
     * Keys "149" to "157" are plain. These are mapped to instance fields that are neither static
     * nor transient, which is what lets Gson bind them; marking one transient would leave it null
     * after parsing.
     */
    @SerializedName("149")
    private String textFillInBounty;
    @SerializedName("150")
    private String textPleaseFillIn;
    @SerializedName("151")
    private String textBountyAnswerHint;
    @SerializedName("152")
    private String textRecordAgaign;
    @SerializedName("153")
    private String textFinish;
    @SerializedName("154")
    private String textTap;
    @SerializedName("155")
    private String textRecord;
    @SerializedName("156")
    private String textTapAndStartRecord;
    @SerializedName("157")
    private String textClickAndStartRecord;

    /**
     * In this run only "161", read through getTextFinishPicNum, is formatted by the helper.
     */
    @SerializedName("158")
    private String textSearchAround;
    @SerializedName("159")
    private String textPostCategory;
    @SerializedName("160")
    private String textTypeTitle;
    @SerializedName("161")
    private String textFinishPicNum;
    @SerializedName("162")
    private String textNoLocation;
    @SerializedName("163")
    private String textChooseVideo;
    @SerializedName("164")
    private String textPostSuccess;
    @SerializedName("165")
    private String textVideoTooLarge;
    @SerializedName("166")
    private String textVideoPathNoEmpty;
    /**
     * The getters for "167" to "170" all format their text. The getters for "171" to "173" return
     * the text unchanged.
     */
    @SerializedName("167")
    private String textInLiveDuration;
    @SerializedName("168")
    private String textOnLineNum;

    @SerializedName("169")
    private String textViewNum;

    @SerializedName("170")
    private String textLiveTimeExpired;

    @SerializedName("171")
    private String textLiveExitHint;

    @SerializedName("172")
    private String textSaySomething;

    @SerializedName("173")
    private String textHot;

    /**
     * Keys "174" to "182" are nine separate plain strings bound one-to-one. Adding another would
     * need both a new field and a new getter, since no collection here holds them.
     */
    @SerializedName("174")
    private String textImgOriginal;
    @SerializedName("175")
    private String textChiHuang;
    @SerializedName("176")
    private String textFenTao;
    @SerializedName("177")
    private String textHaiLan;
    @SerializedName("178")
    private String textHongRun;
    @SerializedName("179")
    private String textHuiBai;
    @SerializedName("180")
    private String textJingDian;
    @SerializedName("181")
    private String textMaiCha;
    @SerializedName("182")
    private String textNongLie;
    /**
     * "183" to "185" are plain labels. No code in this class picks among them, so any selection
     * between these three happens in the caller.
     */
    @SerializedName("183")
    private String textBaiduMap;
    @SerializedName("184")
    private String textGaodeMap;
    @SerializedName("185")
    private String textGoogleMap;

    /**
     * Permission and update texts "186" to "194" are plain, and so are "219" to "221", which are
     * declared with this group even though their keys come later than "218".
     */
    @SerializedName("186")
    private String textCheckAndUpdate;
    @SerializedName("187")
    private String textInDownload;
    @SerializedName("188")
    private String textRequestPermission;
    @SerializedName("189")
    private String textGoSetting;
    @SerializedName("190")
    private String textRecordPermisson;
    @SerializedName("191")
    private String textLocationPermission;
    @SerializedName("192")
    private String textCallPhonePermission;
    @SerializedName("193")
    private String textRecordAndCameraPermission;
    @SerializedName("194")
    private String textCameraPermission;
    @SerializedName("219")
    private String textWriteStoragePermission;
    @SerializedName("220")
    private String textHasSaveImageToAlbum;
    @SerializedName("221")
    private String textSaveImage;
    /**
     * Key "196" is declared here, but its getter, getTextFindCommunity, is the first getter in the
     * class. Neither position affects Gson.
     */
    @SerializedName("196")
    private String textFindCommunity;
    /**
     * "222" to "226" return raw text. Gson reads each member once per parse, so a duplicate member
     * name inside the JSON itself does not produce two values in one field.
     */
    @SerializedName("222")
    private String textRecruitSearchHint;
    @SerializedName("223")
    private String textNewestRecommendEnterprise;
    @SerializedName("224")
    private String textNewestRecruitPosition;
    @SerializedName("225")
    private String textShowMore;
    @SerializedName("226")
    private String textDial;
    /**
     * Keys "197" through "214" are all plain. Their getters open the getter section and return
     * each field directly.
     */
    @SerializedName("197")
    private String textEstateNews;
    @SerializedName("198")
    private String textMortgageCalculation;
    @SerializedName("199")
    private String textCustomerPhone;
    @SerializedName("200")
    private String textBuySellRentRental;
    @SerializedName("201")
    private String textFindManager;
    @SerializedName("202")
    private String textSaveTimeAndConvenient;
    @SerializedName("203")
    private String textViewAllManager;
    @SerializedName("204")
    private String textDelegateDirectly;
    @SerializedName("205")
    private String textHouseActivity;
    @SerializedName("206")
    private String textSign;
    @SerializedName("207")
    private String textSpecialEstate;
    @SerializedName("208")
    private String textIntermediaryStore;
    @SerializedName("209")
    private String textEnterStore;
    @SerializedName("210")
    private String textRent;
    @SerializedName("211")
    private String textSell;
    @SerializedName("212")
    private String textTeam;
    @SerializedName("213")
    private String textDeal;
    @SerializedName("214")
    private String textEstateMarketNews;
    /**
     * "216" and "217" are declared here, while "215" and "218" are declared further down, next to
     * their getters. Gson collects every instance field regardless of where it sits.
     */
    @SerializedName("216")
    private String textPricePending;
    @SerializedName("217")
    private String textPending;
    /**
     * Keys "227" to "237" are plain. None of their getters calls the helper, so these values pass
     * straight from the JSON to the caller.
     */
    @SerializedName("227")
    private String textInLoading;
    @SerializedName("228")
    private String textFullTimeJob;
    @SerializedName("229")
    private String textPartTimeJob;
    @SerializedName("230")
    private String textTemporaryJob;
    @SerializedName("231")
    private String textPractiseJob;
    @SerializedName("232")
    private String textResoldSearchHint;
    @SerializedName("233")
    private String textNewestSettleStore;
    @SerializedName("234")
    private String textBusiness;
    @SerializedName("235")
    private String textPerson;
    @SerializedName("236")
    private String textRecommendInfo;
    @SerializedName("237")
    private String textRecommendStore;
    @SerializedName("238")
    private String textCameraStoragePermission;
    /**
     * Keys "239", "240" and "241" go through the helper in their getters. The neighbouring "238"
     * and "242" do not.
     */
    @SerializedName("239")
    private String textPostUserCount;
    @SerializedName("240")
    private String textPostViewCount;
    @SerializedName("241")
    private String textTodayPostCount;
    @SerializedName("242")
    private String textPostSearchHint;
    @SerializedName("243")
    private String textCheckIn;
    /**
     * In this run only "244" is formatted by its getter. "243" and "245" to "251" return the
     * stored text.
     */
    @SerializedName("244")
    private String textPersonReadNum;
    @SerializedName("245")
    private String textRecommendTop;
    @SerializedName("246")
    private String textNewestPost;
    @SerializedName("247")
    private String textImagePost;
    @SerializedName("248")
    private String textVideoPost;
    @SerializedName("249")
    private String textSpecialArea;
    @SerializedName("250")
    private String textGoodChoiceForYou;
    @SerializedName("251")
    private String textTakeOutSearchHint;
    /**
     * All seven keys from "252" to "258" have formatting getters. For example, if the response
     * omits "253", textStartPrice is null and getTextStartPrice passes that null to the helper;
     * there is no guard here as there is in getTextReadNum.
     */
    @SerializedName("252")
    private String textMonthSales;
    @SerializedName("253")
    private String textStartPrice;
    @SerializedName("254")
    private String textDeliveryPrice;
    @SerializedName("255")
    private String textFullReduction;
    @SerializedName("256")
    private String textDeliveryDuration;
    @SerializedName("257")
    private String textFirstDiscountInfo;
    @SerializedName("258")
    private String textDiscountInfo;
    /**
     * Among "259" to "272", only "262", read through getTextSendToSomeOne, is formatted. The rest
     * are returned as stored.
     */
    @SerializedName("259")
    private String textApplyAddFriend;
    @SerializedName("260")
    private String textAddFriend;
    @SerializedName("261")
    private String textAgree;
    @SerializedName("262")
    private String textSendToSomeOne;
    @SerializedName("263")
    private String textSend;
    @SerializedName("264")
    private String textSearchFriend;
    @SerializedName("265")
    private String textSendLocation;
    @SerializedName("266")
    private String textSearchLocation;
    @SerializedName("267")
    private String textApplyMsg;
    @SerializedName("268")
    private String textLocation;
    @SerializedName("269")
    private String textCaptureAndShot;
    @SerializedName("270")
    private String textRecommendFriend;
    @SerializedName("271")
    private String textAddFriendSuccess;
    @SerializedName("272")
    private String textAddFriendFailed;
    /**
     * Navigation texts "273" to "278" are plain. A numeric JSON value for any of them would be
     * stored as its text form, for example {"274": 1} gives "1".
     */
    @SerializedName("273")
    private String textOverallNav;
    @SerializedName("274")
    private String textHomepage;
    @SerializedName("275")
    private String textMessage;
    @SerializedName("276")
    private String textVipCenter;
    @SerializedName("277")
    private String textMyPage;
    @SerializedName("278")
    private String textToastAccountOffline;
    /**
     * Keys "279" to "286" are plain. "287" is not in this run; it is declared near the top as
     * textMediaNum.
     */
    @SerializedName("279")
    private String textSticky;
    @SerializedName("280")
    private String textSpecific;
    @SerializedName("281")
    private String textGoSpecific;
    @SerializedName("282")
    private String textEveryonesConcern;
    @SerializedName("283")
    private String textConcern;
    @SerializedName("284")
    private String textHasConcern;
    @SerializedName("285")
    private String textAllChannel;
    @SerializedName("286")
    private String textNews;
    /**
     * Keys "288" to "297" are returned raw by their getters.
     */
    @SerializedName("288")
    private String textMy;
    @SerializedName("289")
    private String textAd;
    @SerializedName("290")
    private String textClickStart;
    @SerializedName("291")
    private String textContinueLive;
    @SerializedName("292")
    private String textLiveCharsLimit;
    @SerializedName("293")
    private String textShare;
    @SerializedName("294")
    private String textLongAndRecord;
    @SerializedName("295")
    private String textPublishVideoHint;
    @SerializedName("296")
    private String textFollowSuccess;
    @SerializedName("297")
    private String textRewards;

    /**
     * "298" is plain, while "299" is formatted by getTextReportSomeOneVideo.
     */
    @SerializedName("298")
    private String textReport;

    @SerializedName("299")
    private String textReportSomeOneVideo;

    @SerializedName("300")
    private String textFillInContactPhone;

    @SerializedName("301")
    private String textSelectReportCategory;
    @SerializedName("302")
    private String textFillInReportHint;
    @SerializedName("303")
    private String textSubmit;
    /**
     * Keys "304" to "307" and "309" are all formatted by their getters, while "308" is returned
     * raw. For example, getTextSpeakYourOpinion gives back exactly what "308" carried.
     */
    @SerializedName("304")
    private String textNumberOfComment;
    @SerializedName("305")
    private String textViewComment;
    @SerializedName("306")
    private String textNumberOfReply;
    @SerializedName("307")
    private String textNumberOfSameCommodity;
    @SerializedName("308")
    private String textSpeakYourOpinion;
    @SerializedName("309")
    private String textReplySomeone;

    /**
     * "310" is plain, and "311" goes through the helper in getTextNumberOfPhotos.
     */
    @SerializedName("310")
    private String textMyAlbum;
    @SerializedName("311")
    private String textNumberOfPhotos;

    @SerializedName("312")
    private String textPreview;

    @SerializedName("313")
    private String textCannotSelectVideoInPic;

    @SerializedName("314")
    private String textCannotSelectPicInVideo;

    @SerializedName("315")
    private String textSelectVideo;

    @SerializedName("316")
    private String textFrontCamera;

    @SerializedName("317")
    private String textBackCamera;

    @SerializedName("318")
    private String textBeauty;

    @SerializedName("319")
    private String textFlashLight;
    @SerializedName("320")
    private String textCapture15Seconds;
    @SerializedName("321")
    private String textCapture60Seconds;
    @SerializedName("322")
    private String textCaptureRetry;
    @SerializedName("323")
    private String textConfirmDeleteLastVideoPart;
    @SerializedName("324")
    private String textDelete;
    @SerializedName("325")
    private String textExit;
    @SerializedName("326")
    private String textCaptureVideoRetry;
    @SerializedName("327")
    private String textVideoTooFullToDelete;
    @SerializedName("328")
    private String textInUpload;

    /**
     * Keys "329" to "331" are plain.
     */
    @SerializedName("329")
    private String textStandard;
    @SerializedName("330")
    private String textCheckCurrentCity;
    @SerializedName("331")
    private String textToggleCity;
    /**
     * Among "332" to "338", the getters for "332" and "336" format their text, while the others
     * are returned raw. For instance, getTextPrivacyTip2 returns "337" unchanged while
     * getTextPrivacyTip1 hands "336" to the helper.
     */
    @SerializedName("332")
    private String textRewardsToSomeone;

    @SerializedName("333")
    private String textOtherMoneyRewards;
    @SerializedName("334")
    private String textMaxRewardsLimit;
    @SerializedName("335")
    private String textPrivacyGuide;
    @SerializedName("336")
    private String textPrivacyTip1;
    @SerializedName("337")
    private String textPrivacyTip2;
    @SerializedName("338")
    private String textIKnow;
    /**
     * Of the live-message keys "339" to "342", only "341" and "342" are formatted by their
     * getters.
     */
    @SerializedName("339")
    private String textLiveImageMsg;
    @SerializedName("340")
    private String textLiveRedPacketMsg;
    @SerializedName("341")
    private String textLiveGiftMsg;
    @SerializedName("342")
    private String textLiveRewardMsg;

    /**
     * Keys "343" to "345" are plain. Their getters appear in a different order from these fields,
     * which has no effect.
     */
    @SerializedName("343")
    private String textCopyLink;

    @SerializedName("344")
    private String textCopySuccess;
    @SerializedName("345")
    private String textDisagree;
    /**
     * Mall texts "346" to "352" are plain.
     */
    @SerializedName("346")
    private String textMall;
    @SerializedName("347")
    private String textCategory;

    @SerializedName("348")
    private String textShoppingCart;

    @SerializedName("349")
    private String textCommodity;
    @SerializedName("350")
    private String textShop;
    @SerializedName("351")
    private String textTypeCommodityKeywords;
    @SerializedName("352")
    private String textSelectionActivity;
    /**
     * Key "353" is formatted in getTextFlashSalesHour. Keys "354" to "360" are plain, and that
     * includes "355", so getTextNumberOfCommodity returns its text unchanged.
     */
    @SerializedName("353")
    private String textFlashSalesHour;
    @SerializedName("354")
    private String textSecKill;
    @SerializedName("355")
    private String textNumberOfCommodity;
    @SerializedName("356")
    private String textSalesRank;
    @SerializedName("357")
    private String textSpecialRank;
    @SerializedName("358")
    private String textHotRank;
    @SerializedName("359")
    private String textPopularRank;

    @SerializedName("360")
    private String textUpdateEvery12Clock;
    /**
     * Key "361" is formatted by getTextNumberOfCommoditySales. Keys "362" to "365" are plain.
     */
    @SerializedName("361")
    private String textNumberOfCommoditySales;

    @SerializedName("362")
    private String textSelectionCommodity;
    @SerializedName("363")
    private String textToBeStart;
    @SerializedName("364")
    private String textFlashSecKill;
    @SerializedName("365")
    private String textFromTheEndOfField;

    /**
     * In the group-purchase keys from "366" to "377", the getters for "366", "373" and "375" call
     * the helper and the rest return raw text.
     */
    @SerializedName("366")
    private String textTuanCount;
    @SerializedName("367")
    private String textTicket;

    @SerializedName("368")
    private String textNewestBusiness;

    @SerializedName("369")
    private String textHotGroupTuan;
    @SerializedName("370")
    private String textGroupTuanAd;
    @SerializedName("371")
    private String textGroupTuanSuccess;

    @SerializedName("372")
    private String textOpenTuan;
    @SerializedName("373")
    private String textBeingTuanCount;
    @SerializedName("374")
    private String textGoPurchase;
    @SerializedName("375")
    private String textHasTuanCount;

    @SerializedName("376")
    private String textRecommendTuan;
    @SerializedName("377")
    private String textRecommendTuanAd;

    /**
     * Tag and topic keys "378" to "383" are plain. Because they are bound by name, a response
     * containing only some of them leaves the others null without affecting the ones present.
     */
    @SerializedName("378")
    private String textTagRec;

    @SerializedName("379")
    private String textTagHot;

    @SerializedName("380")
    private String textHotTopic;
    @SerializedName("381")
    private String textInteractiveDating;
    @SerializedName("382")
    private String textRecVIP;
    @SerializedName("383")
    private String textProfessionalMatcher;

    /**
     * "384" is plain, while "385" is formatted in getTextCountOfParticipateDiscuss.
     */
    @SerializedName("384")
    private String textHotDiscussPost;
    @SerializedName("385")
    private String textCountOfParticipateDiscuss;

    /**
     * Keys "386" to "395" are returned raw.
     */
    @SerializedName("386")
    private String textRecruitCampaign;
    @SerializedName("387")
    private String textFindEnterprise;
    @SerializedName("388")
    private String textFindTalents;
    @SerializedName("389")
    private String textViewMoreRecruitJob;

    @SerializedName("390")
    private String textSelectionHouse;
    @SerializedName("391")
    private String textResoldInfo;

    @SerializedName("392")
    private String textLifeService;

    @SerializedName("393")
    private String textLocalBusiness;

    @SerializedName("394")
    private String textTieba;
    @SerializedName("395")
    private String textGoAndSee;

    /**
     * All three of "396", "397" and "398" pass through the helper in their getters.
     */
    @SerializedName("396")
    private String textCountOfJia;
    @SerializedName("397")
    private String textCountOfTiao;
    @SerializedName("398")
    private String textTimeOfStart;

    /**
     * Keys "399" to "404" are plain.
     */
    @SerializedName("399")
    private String textSelectionBusiness;
    @SerializedName("400")
    private String textTiebaCommunity;
    @SerializedName("401")
    private String textOfficeBuilding;
    @SerializedName("402")
    private String textFactory;
    @SerializedName("403")
    private String textWareHouse;
    @SerializedName("404")
    private String textGarage;

    /**
     * "405" is plain, while "406" is formatted by getTextCountOfInLive, the last getter in the
     * class.
     */
    @SerializedName("405")
    private String textVideoLive;

    @SerializedName("406")
    private String textCountOfInLive;

    /**
     * Plain getters like this one only read the field. They do no formatting, apply no null
     * substitution and have no side effect, so repeated calls return the same reference.
     */
    public String getTextFindCommunity() {
        return textFindCommunity;
    }

    public String getTextEstateNews() {
        return textEstateNews;
    }

    public String getTextMortgageCalculation() {
        return textMortgageCalculation;
    }

    public String getTextCustomerPhone() {
        return textCustomerPhone;
    }

    public String getTextBuySellRentRental() {
        return textBuySellRentRental;
    }

    public String getTextFindManager() {
        return textFindManager;
    }

    public String getTextSaveTimeAndConvenient() {
        return textSaveTimeAndConvenient;
    }

    public String getTextViewAllManager() {
        return textViewAllManager;
    }

    public String getTextDelegateDirectly() {
        return textDelegateDirectly;
    }

    public String getTextHouseActivity() {
        return textHouseActivity;
    }

    public String getTextSign() {
        return textSign;
    }

    public String getTextSpecialEstate() {
        return textSpecialEstate;
    }

    public String getTextIntermediaryStore() {
        return textIntermediaryStore;
    }

    public String getTextEnterStore() {
        return textEnterStore;
    }

    public String getTextRent() {
        return textRent;
    }

    public String getTextSell() {
        return textSell;
    }

    public String getTextTeam() {
        return textTeam;
    }

    public String getTextDeal() {
        return textDeal;
    }

    public String getTextEstateMarketNews() {
        return textEstateMarketNews;
    }

    /**
     * The getter references a field declared just below it, which Java allows inside a method
     * body. The stored text goes to the helper on every call, including when it is null.
     */
    public String getTextAveragePriceUnitEN() {
        return MultiLanguageHelper.getFormatText(textAveragePriceUnitEN);
    }

    /**
     * Declared after its getter. Gson still collects it with every other instance field, because
     * the reflective adapter reads all declared fields regardless of position.
     */
    @SerializedName("215")
    private String textAveragePriceUnitEN;

    public String getTextPricePending() {
        return textPricePending;
    }

    public String getTextPending() {
        return textPending;
    }

    /**
     * This is the one getter that guards against null. When "218" is absent or null it returns ""
     * and does not call the helper; any other value, including "", is passed to
     * MultiLanguageHelper.getFormatText.
     */
    public String getTextReadNum() {
        return (textReadNum == null ? "" : MultiLanguageHelper.getFormatText(textReadNum));
    }

    /**
     * Bound to "218" like the other fields. Only its getter treats a missing value differently.
     */
    @SerializedName("218")
    private String textReadNum;

    /**
     * The conTool getters return their fields raw, so a missing key among "0" to "9" comes back as
     * null.
     */
    public String getConToolMarket() {
        return conToolMarket;
    }

    public String getConToolHospital() {
        return conToolHospital;
    }

    public String getConToolBusStation() {
        return conToolBusStation;
    }

    public String getConToolBookStore() {
        return conToolBookStore;
    }

    public String getConToolGym() {
        return conToolGym;
    }

    public String getConToolServiceHall() {
        return conToolServiceHall;
    }

    public String getConToolGasStation() {
        return conToolGasStation;
    }

    public String getConToolPoliceStation() {
        return conToolPoliceStation;
    }

    public String getConToolPark() {
        return conToolPark;
    }

    public String getConToolAll() {
        return conToolAll;
    }

    /**
     * Keys "0" to "9" are bound here, below their getters. As elsewhere, the JSON member name must
     * be the exact digit string, and order in the response does not matter.
     */
    @SerializedName("0")
    private String conToolMarket;
    @SerializedName("1")
    private String conToolHospital;
    @SerializedName("2")
    private String conToolBusStation;
    @SerializedName("3")
    private String conToolBookStore;
    @SerializedName("4")
    private String conToolGym;
    @SerializedName("5")
    private String conToolServiceHall;
    @SerializedName("6")
    private String conToolGasStation;
    @SerializedName("7")
    private String conToolPoliceStation;
    @SerializedName("8")
    private String conToolPark;
    @SerializedName("9")
    private String conToolAll;

    /**
     * Tab texts use keys "10" to "16". Each is separate, so a response carrying only "10" fills
     * tabEstateRecommend and leaves the other six null.
     */
    @SerializedName("10")
    private String tabEstateRecommend;
    @SerializedName("11")
    private String tabEstateResold;
    @SerializedName("12")
    private String tabEstateRent;
    @SerializedName("13")
    private String tabEnterpriseRecruit;
    @SerializedName("14")
    private String tabShortRecruit;
    @SerializedName("15")
    private String tabShortApply;
    @SerializedName("16")
    private String tabNewestResume;

    /**
     * The tab getters are plain reads of the fields above.
     */
    public String getTabEstateRecommend() {
        return tabEstateRecommend;
    }

    public String getTabEstateResold() {
        return tabEstateResold;
    }

    public String getTabEstateRent() {
        return tabEstateRent;
    }

    public String getTabEnterpriseRecruit() {
        return tabEnterpriseRecruit;
    }

    public String getTabShortRecruit() {
        return tabShortRecruit;
    }

    public String getTabShortApply() {
        return tabShortApply;
    }

    public String getTabNewestResume() {
        return tabNewestResume;
    }

    public String getTextNoData() {
        return textNoData;
    }

    public String getTextViewMore() {
        return textViewMore;
    }

    public String getTextLifeInfo() {
        return textLifeInfo;
    }

    /**
     * These two getters run the helper on "20" and "21" at each call. Nothing is cached, so the
     * result follows whatever the helper returns at that moment for the stored text.
     */
    public String getTextInfoCommentNum() {
        return MultiLanguageHelper.getFormatText(textInfoCommentNum);
    }

    public String getTextInfoPublishTime() {
        return MultiLanguageHelper.getFormatText(textInfoPublishTime);
    }

    public String getTextConTool() {
        return textConTool;
    }

    public String getTextCityResold() {
        return textCityResold;
    }

    public String getTextYellowBook() {
        return textYellowBook;
    }

    public String getTextRecommendEstate() {
        return textRecommendEstate;
    }

    /**
     * Keys "26" and "27" are formatted here. The getters that follow, for "28" through "40",
     * return raw text.
     */
    public String getTextEstatePriceUnit() {
        return MultiLanguageHelper.getFormatText(textEstatePriceUnit);
    }

    public String getTextEstateSize() {
        return MultiLanguageHelper.getFormatText(textEstateSize);
    }

    public String getTextPhone() {
        return textPhone;
    }

    public String getTextFullView() {
        return textFullView;
    }

    public String getTextSandTable() {
        return textSandTable;
    }

    public String getTextForSale() {
        return textForSale;
    }

    public String getTextOnSale() {
        return textOnSale;
    }

    public String getTextOutOfSale() {
        return textOutOfSale;
    }

    public String getTextEndSale() {
        return textEndSale;
    }

    public String getTextResoldHouse() {
        return textResoldHouse;
    }

    public String getTextRentHouse() {
        return textRentHouse;
    }

    public String getTextNewHouse() {
        return textNewHouse;
    }

    public String getTextHouseInfo() {
        return textHouseInfo;
    }

    public String getTextManager() {
        return textManager;
    }

    public String getTextHouseMap() {
        return textHouseMap;
    }

    /**
     * The four getters from here through getTextRentSize each format their own field
     * independently.
     */
    public String getTextEstateTotalPrice() {
        return MultiLanguageHelper.getFormatText(textEstateTotalPrice);
    }

    public String getTextEstateAvgPrice() {
        return MultiLanguageHelper.getFormatText(textEstateAvgPrice);
    }

    public String getTextMonthRental() {
        return MultiLanguageHelper.getFormatText(textMonthRental);
    }

    public String getTextRentSize() {
        return MultiLanguageHelper.getFormatText(textRentSize);
    }

    public String getTextRecruitApply() {
        return textRecruitApply;
    }

    public String getTextJobHunting() {
        return textJobHunting;
    }

    public String getTextPeopleHunting() {
        return textPeopleHunting;
    }

    public String getTextTop() {
        return textTop;
    }

    public String getTextHurry() {
        return textHurry;
    }

    /**
     * textAge is declared first in the class, but its getter sits among the recruitment getters.
     * It is formatted like the neighbouring "51" and "52".
     */
    public String getTextAge() {
        return MultiLanguageHelper.getFormatText(textAge);
    }

    public String getTextExpectPosition() {
        return MultiLanguageHelper.getFormatText(textExpectPosition);
    }

    public String getTextExcpectLocation() {
        return MultiLanguageHelper.getFormatText(textExcpectLocation);
    }

    public String getTextNewestEnterprise() {
        return textNewestEnterprise;
    }

    public String getTextCareerNews() {
        return textCareerNews;
    }

    /**
     * Formatted, whereas the getters just before and after it return their fields raw.
     */
    public String getTextReruitPositionNum() {
        return MultiLanguageHelper.getFormatText(textReruitPositionNum);
    }

    public String getTextRecommendBusiness() {
        return textRecommendBusiness;
    }

    public String getTextVideo() {
        return textVideo;
    }

    public String getTextSearch() {
        return textSearch;
    }

    public String getTextSearchHint() {
        return textSearchHint;
    }

    public String getTextHistorySearch() {
        return textHistorySearch;
    }

    public String getTextHotSearch() {
        return textHotSearch;
    }

    public String getTextDating() {
        return textDating;
    }

    public String getTextNearbyDynamic() {
        return textNearbyDynamic;
    }

    public String getTextDatingAds() {
        return textDatingAds;
    }

    public String getTextFlashSale() {
        return textFlashSale;
    }

    public String getTextJobRecruit() {
        return textJobRecruit;
    }

    public String getTextLookForJob() {
        return textLookForJob;
    }

    public String getTextMore() {
        return textMore;
    }

    public String getTextCityAtivity() {
        return textCityAtivity;
    }

    /**
     * The only getter in the "69" to "76" run that calls the helper.
     */
    public String getTextSignNum() {
        return MultiLanguageHelper.getFormatText(textSignNum);
    }

    public String getTextRentHouseRes() {
        return textRentHouseRes;
    }

    public String getTextRentHouseResAds() {
        return textRentHouseResAds;
    }

    public String getTextViewMoreHouseRes() {
        return textViewMoreHouseRes;
    }

    public String getTextClassifiedInfo() {
        return textClassifiedInfo;
    }

    public String getTextClassifiedInfoAds() {
        return textClassifiedInfoAds;
    }

    public String getTextViewMoreInfo() {
        return textViewMoreInfo;
    }

    /**
     * Formats "77". The next getter returns "78" raw, and the one after formats "79".
     */
    public String getTextItemPrice() {
        return MultiLanguageHelper.getFormatText(textItemPrice);
    }

    public String getTextPriceNegotiate() {
        return textPriceNegotiate;
    }

    public String getTextImgNum() {
        return MultiLanguageHelper.getFormatText(textImgNum);
    }

    public String getTextRecommendBusinessAds() {
        return textRecommendBusinessAds;
    }

    public String getTextViewMoreBusiness() {
        return textViewMoreBusiness;
    }

    public String getTextJobApplyRecruit() {
        return textJobApplyRecruit;
    }

    public String getTextJobApplyRecruitAds() {
        return textJobApplyRecruitAds;
    }

    public String getTextViewMoreJobs() {
        return textViewMoreJobs;
    }

    public String getTextDelivered() {
        return textDelivered;
    }

    /**
     * Formats "86". This field is unrelated to textFlashSalesHour, which has its own key and its
     * own getter.
     */
    public String getTextFlashSaleHourField() {
        return MultiLanguageHelper.getFormatText(textFlashSaleHourField);
    }

    public String getTextForFree() {
        return textForFree;
    }

    /**
     * Returns "88" raw. The getter names for "88" to "91" drop the text prefix used by most
     * others, but the annotations bind them the same way.
     */
    public String getSkip() {
        return skip;
    }

    /**
     * Formats "89" through the helper. Its neighbours getSkip, getInitHint and getNetworkErrorHint
     * do not.
     */
    public String getNewestVersion() {
        return MultiLanguageHelper.getFormatText(newestVersion);
    }

    public String getInitHint() {
        return initHint;
    }

    public String getNetworkErrorHint() {
        return networkErrorHint;
    }

    public String getTextChooseAlbumStyle() {
        return textChooseAlbumStyle;
    }

    public String getTextAlbum() {
        return textAlbum;
    }

    public String getTextCapture() {
        return textCapture;
    }

    public String getTextFile() {
        return textFile;
    }

    public String getTextSelectCity() {
        return textSelectCity;
    }

    public String getTextTypeSearchCity() {
        return textTypeSearchCity;
    }

    public String getTextCurrentLocCity() {
        return textCurrentLocCity;
    }

    public String getTextLocRetry() {
        return textLocRetry;
    }

    public String getTextInLocate() {
        return textInLocate;
    }

    public String getTextRecordTimeTooShort() {
        return textRecordTimeTooShort;
    }

    public String getTextLoginFirstHint() {
        return textLoginFirstHint;
    }

    public String getTextChooseCategoryHint() {
        return textChooseCategoryHint;
    }

    public String getTextChooseAddressHint() {
        return textChooseAddressHint;
    }

    public String getTextChooseCityHint() {
        return textChooseCityHint;
    }

    public String getTextFillInTitle() {
        return textFillInTitle;
    }

    public String getTextFillInPostContent() {
        return textFillInPostContent;
    }

    public String getTextInUploadVideo() {
        return textInUploadVideo;
    }

    public String getTextUploadFailed() {
        return textUploadFailed;
    }

    public String getTextInParse() {
        return textInParse;
    }

    public String getTextParseFailed() {
        return textParseFailed;
    }

    public String getTextInUploadPic() {
        return textInUploadPic;
    }

    public String getTextInUploadVoice() {
        return textInUploadVoice;
    }

    public String getTextDataException() {
        return textDataException;
    }

    public String getTextInLocateHint() {
        return textInLocateHint;
    }

    public String getTextDownloadMapHint() {
        return textDownloadMapHint;
    }

    /**
     * Formats "117". The surrounding editing and upload getters return their text raw.
     */
    public String getTextNaviSomeWhere() {
        return MultiLanguageHelper.getFormatText(textNaviSomeWhere);
    }

    public String getTextWriteATitle() {
        return textWriteATitle;
    }

    public String getTextPublish() {
        return textPublish;
    }

    public String getTextSaveToAlbum() {
        return textSaveToAlbum;
    }

    public String getTextFilter() {
        return textFilter;
    }

    public String getTextQuiteSlow() {
        return textQuiteSlow;
    }

    public String getTextSlow() {
        return textSlow;
    }

    public String getTextNormal() {
        return textNormal;
    }

    public String getTextFast() {
        return textFast;
    }

    public String getTextQuiteFast() {
        return textQuiteFast;
    }

    public String getTextPleaseWait() {
        return textPleaseWait;
    }

    public String getTextAllPics() {
        return textAllPics;
    }

    public String getTextUpgradeVIPHint() {
        return textUpgradeVIPHint;
    }

    public String getTextTapAndSpeak() {
        return textTapAndSpeak;
    }

    public String getTextTypeSomething() {
        return textTypeSomething;
    }

    public String getTextImage() {
        return textImage;
    }

    public String getTextLikeOperateHint() {
        return textLikeOperateHint;
    }

    public String getTextOnTheDirectionalStealth() {
        return textOnTheDirectionalStealth;
    }

    public String getTextRefuseToOpenDynamic() {
        return textRefuseToOpenDynamic;
    }

    public String getTextRefuseToOpemAlbum() {
        return textRefuseToOpemAlbum;
    }

    public String getTextPublishPost() {
        return textPublishPost;
    }

    public String getTextPost() {
        return textPost;
    }

    public String getTextPostTitleHint() {
        return textPostTitleHint;
    }

    public String getTextPostContentHint() {
        return textPostContentHint;
    }

    public String getTextSelectAddress() {
        return textSelectAddress;
    }

    public String getTextBack() {
        return textBack;
    }

    public String getTextOnlineVideoAddress() {
        return textOnlineVideoAddress;
    }

    public String getTextPasteVideoUrl() {
        return textPasteVideoUrl;
    }

    public String getTextUpload() {
        return textUpload;
    }

    public String getTextCancel() {
        return textCancel;
    }

    public String getTextConfirm() {
        return textConfirm;
    }

    public String getTextFillInBounty() {
        return textFillInBounty;
    }

    public String getTextPleaseFillIn() {
        return textPleaseFillIn;
    }

    public String getTextBountyAnswerHint() {
        return textBountyAnswerHint;
    }

    public String getTextRecordAgaign() {
        return textRecordAgaign;
    }

    public String getTextFinish() {
        return textFinish;
    }

    public String getTextTap() {
        return textTap;
    }

    public String getTextRecord() {
        return textRecord;
    }

    public String getTextTapAndStartRecord() {
        return textTapAndStartRecord;
    }

    public String getTextClickAndStartRecord() {
        return textClickAndStartRecord;
    }

    public String getTextSearchAround() {
        return textSearchAround;
    }

    public String getTextPostCategory() {
        return textPostCategory;
    }

    public String getTextTypeTitle() {
        return textTypeTitle;
    }

    /**
     * Formats "161". The other post-editing getters around it are plain.
     */
    public String getTextFinishPicNum() {
        return MultiLanguageHelper.getFormatText(textFinishPicNum);
    }

    public String getTextNoLocation() {
        return textNoLocation;
    }

    public String getTextChooseVideo() {
        return textChooseVideo;
    }

    public String getTextPostSuccess() {
        return textPostSuccess;
    }

    public String getTextVideoTooLarge() {
        return textVideoTooLarge;
    }

    public String getTextVideoPathNoEmpty() {
        return textVideoPathNoEmpty;
    }

    /**
     * The four live-stream getters from here through getTextLiveTimeExpired all call the helper on
     * each read.
     */
    public String getTextInLiveDuration() {
        return MultiLanguageHelper.getFormatText(textInLiveDuration);
    }

    public String getTextOnLineNum() {
        return MultiLanguageHelper.getFormatText(textOnLineNum);
    }

    public String getTextViewNum() {
        return MultiLanguageHelper.getFormatText(textViewNum);
    }

    public String getTextLiveTimeExpired() {
        return MultiLanguageHelper.getFormatText(textLiveTimeExpired);
    }

    public String getTextLiveExitHint() {
        return textLiveExitHint;
    }

    public String getTextSaySomething() {
        return textSaySomething;
    }

    public String getTextHot() {
        return textHot;
    }

    public String getTextImgOriginal() {
        return textImgOriginal;
    }

    public String getTextChiHuang() {
        return textChiHuang;
    }

    public String getTextFenTao() {
        return textFenTao;
    }

    public String getTextHaiLan() {
        return textHaiLan;
    }

    public String getTextHongRun() {
        return textHongRun;
    }

    public String getTextHuiBai() {
        return textHuiBai;
    }

    public String getTextJingDian() {
        return textJingDian;
    }

    public String getTextMaiCha() {
        return textMaiCha;
    }

    public String getTextNongLie() {
        return textNongLie;
    }

    public String getTextBaiduMap() {
        return textBaiduMap;
    }

    public String getTextGaodeMap() {
        return textGaodeMap;
    }

    public String getTextGoogleMap() {
        return textGoogleMap;
    }

    public String getTextCheckAndUpdate() {
        return textCheckAndUpdate;
    }

    public String getTextInDownload() {
        return textInDownload;
    }

    public String getTextRequestPermission() {
        return textRequestPermission;
    }

    public String getTextGoSetting() {
        return textGoSetting;
    }

    public String getTextRecordPermisson() {
        return textRecordPermisson;
    }

    public String getTextLocationPermission() {
        return textLocationPermission;
    }

    public String getTextCallPhonePermission() {
        return textCallPhonePermission;
    }

    public String getTextRecordAndCameraPermission() {
        return textRecordAndCameraPermission;
    }

    public String getTextCameraPermission() {
        return textCameraPermission;
    }

    public String getTextSendMsgPermission() {
        return textSendMsgPermission;
    }

    public String getTextWriteStoragePermission() {
        return textWriteStoragePermission;
    }

    public String getTextHasSaveImageToAlbum() {
        return textHasSaveImageToAlbum;
    }

    public String getTextSaveImage() {
        return textSaveImage;
    }

    public String getTextRecruitSearchHint() {
        return textRecruitSearchHint;
    }

    public String getTextNewestRecommendEnterprise() {
        return textNewestRecommendEnterprise;
    }

    public String getTextNewestRecruitPosition() {
        return textNewestRecruitPosition;
    }

    public String getTextShowMore() {
        return textShowMore;
    }

    public String getTextDial() {
        return textDial;
    }

    public String getTextInLoading() {
        return textInLoading;
    }

    public String getTextFullTimeJob() {
        return textFullTimeJob;
    }

    public String getTextPartTimeJob() {
        return textPartTimeJob;
    }

    public String getTextTemporaryJob() {
        return textTemporaryJob;
    }

    public String getTextPractiseJob() {
        return textPractiseJob;
    }

    public String getTextResoldSearchHint() {
        return textResoldSearchHint;
    }

    public String getTextNewestSettleStore() {
        return textNewestSettleStore;
    }

    public String getTextBusiness() {
        return textBusiness;
    }

    public String getTextPerson() {
        return textPerson;
    }

    public String getTextRecommendInfo() {
        return textRecommendInfo;
    }

    public String getTextRecommendStore() {
        return textRecommendStore;
    }

    public String getTextCameraStoragePermission() {
        return textCameraStoragePermission;
    }

    /**
     * Formats "239". The two getters after it format "240" and "241" in the same way.
     */
    public String getTextPostUserCount() {
        return MultiLanguageHelper.getFormatText(textPostUserCount);
    }

    public String getTextPostViewCount() {
        return MultiLanguageHelper.getFormatText(textPostViewCount);
    }

    public String getTextTodayPostCount() {
        return MultiLanguageHelper.getFormatText(textTodayPostCount);
    }

    public String getTextPostSearchHint() {
        return textPostSearchHint;
    }

    public String getTextCheckIn() {
        return textCheckIn;
    }

    public String getTextPersonReadNum() {
        return MultiLanguageHelper.getFormatText(textPersonReadNum);
    }

    public String getTextRecommendTop() {
        return textRecommendTop;
    }

    public String getTextNewestPost() {
        return textNewestPost;
    }

    public String getTextImagePost() {
        return textImagePost;
    }

    public String getTextVideoPost() {
        return textVideoPost;
    }

    public String getTextSpecialArea() {
        return textSpecialArea;
    }

    public String getTextGoodChoiceForYou() {
        return textGoodChoiceForYou;
    }

    public String getTextTakeOutSearchHint() {
        return textTakeOutSearchHint;
    }

    /**
     * Start of seven consecutive formatting getters, for "252" through "258".
     */
    public String getTextMonthSales() {
        return MultiLanguageHelper.getFormatText(textMonthSales);
    }

    public String getTextStartPrice() {
        return MultiLanguageHelper.getFormatText(textStartPrice);
    }

    public String getTextDeliveryPrice() {
        return MultiLanguageHelper.getFormatText(textDeliveryPrice);
    }

    public String getTextFullReduction() {
        return MultiLanguageHelper.getFormatText(textFullReduction);
    }

    public String getTextDeliveryDuration() {
        return MultiLanguageHelper.getFormatText(textDeliveryDuration);
    }

    public String getTextFirstDiscountInfo() {
        return MultiLanguageHelper.getFormatText(textFirstDiscountInfo);
    }

    public String getTextDiscountInfo() {
        return MultiLanguageHelper.getFormatText(textDiscountInfo);
    }

    public String getTextApplyAddFriend() {
        return textApplyAddFriend;
    }

    public String getTextAddFriend() {
        return textAddFriend;
    }

    public String getTextAgree() {
        return textAgree;
    }

    /**
     * Formats "262". The other friend and messaging getters return raw text.
     */
    public String getTextSendToSomeOne() {
        return MultiLanguageHelper.getFormatText(textSendToSomeOne);
    }

    public String getTextSend() {
        return textSend;
    }

    public String getTextSearchFriend() {
        return textSearchFriend;
    }

    public String getTextSendLocation() {
        return textSendLocation;
    }

    public String getTextSearchLocation() {
        return textSearchLocation;
    }

    public String getTextApplyMsg() {
        return textApplyMsg;
    }

    public String getTextLocation() {
        return textLocation;
    }

    public String getTextCaptureAndShot() {
        return textCaptureAndShot;
    }

    public String getTextRecommendFriend() {
        return textRecommendFriend;
    }

    public String getTextAddFriendSuccess() {
        return textAddFriendSuccess;
    }

    public String getTextAddFriendFailed() {
        return textAddFriendFailed;
    }

    public String getTextOverallNav() {
        return textOverallNav;
    }

    public String getTextHomepage() {
        return textHomepage;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getTextVipCenter() {
        return textVipCenter;
    }

    public String getTextMyPage() {
        return textMyPage;
    }

    public String getTextToastAccountOffline() {
        return textToastAccountOffline;
    }

    public String getTextSticky() {
        return textSticky;
    }

    public String getTextSpecific() {
        return textSpecific;
    }

    public String getTextGoSpecific() {
        return textGoSpecific;
    }

    public String getTextEveryonesConcern() {
        return textEveryonesConcern;
    }

    public String getTextConcern() {
        return textConcern;
    }

    public String getTextHasConcern() {
        return textHasConcern;
    }

    public String getTextAllChannel() {
        return textAllChannel;
    }

    public String getTextNews() {
        return textNews;
    }

    public String getTextMediaNum() {
        return textMediaNum;
    }

    public String getTextMy() {
        return textMy;
    }

    public String getTextAd() {
        return textAd;
    }

    public String getTextClickStart() {
        return textClickStart;
    }

    public String getTextContinueLive() {
        return textContinueLive;
    }

    public String getTextLiveCharsLimit() {
        return textLiveCharsLimit;
    }

    public String getTextShare() {
        return textShare;
    }

    public String getTextLongAndRecord() {
        return textLongAndRecord;
    }

    public String getTextPublishVideoHint() {
        return textPublishVideoHint;
    }

    public String getTextFollowSuccess() {
        return textFollowSuccess;
    }

    public String getTextRewards() {
        return textRewards;
    }

    public String getTextReport() {
        return textReport;
    }

    /**
     * Formats "299". getTextReport just above returns "298" unchanged.
     */
    public String getTextReportSomeOneVideo() {
        return MultiLanguageHelper.getFormatText(textReportSomeOneVideo);
    }

    public String getTextFillInContactPhone() {
        return textFillInContactPhone;
    }

    public String getTextSelectReportCategory() {
        return textSelectReportCategory;
    }

    public String getTextFillInReportHint() {
        return textFillInReportHint;
    }

    public String getTextSubmit() {
        return textSubmit;
    }

    /**
     * The comment and reply counters from here through getTextNumberOfSameCommodity all format
     * their text. getTextSpeakYourOpinion, right after them, does not.
     */
    public String getTextNumberOfComment() {
        return MultiLanguageHelper.getFormatText(textNumberOfComment);
    }

    public String getTextViewComment() {
        return MultiLanguageHelper.getFormatText(textViewComment);
    }

    public String getTextNumberOfReply() {
        return MultiLanguageHelper.getFormatText(textNumberOfReply);
    }

    public String getTextReplySomeone() {
        return MultiLanguageHelper.getFormatText(textReplySomeone);
    }

    public String getTextNumberOfSameCommodity() {
        return MultiLanguageHelper.getFormatText(textNumberOfSameCommodity);
    }

    public String getTextSpeakYourOpinion() {
        return textSpeakYourOpinion;
    }

    public String getTextMyAlbum() {
        return textMyAlbum;
    }

    /**
     * Formats "311". The album and camera getters that follow are plain.
     */
    public String getTextNumberOfPhotos() {
        return MultiLanguageHelper.getFormatText(textNumberOfPhotos);
    }

    public String getTextPreview() {
        return textPreview;
    }

    public String getTextCannotSelectVideoInPic() {
        return textCannotSelectVideoInPic;
    }

    public String getTextCannotSelectPicInVideo() {
        return textCannotSelectPicInVideo;
    }

    public String getTextSelectVideo() {
        return textSelectVideo;
    }

    public String getTextFrontCamera() {
        return textFrontCamera;
    }

    public String getTextBackCamera() {
        return textBackCamera;
    }

    public String getTextBeauty() {
        return textBeauty;
    }

    public String getTextFlashLight() {
        return textFlashLight;
    }

    public String getTextCapture15Seconds() {
        return textCapture15Seconds;
    }

    public String getTextCapture60Seconds() {
        return textCapture60Seconds;
    }

    public String getTextCaptureRetry() {
        return textCaptureRetry;
    }

    public String getTextConfirmDeleteLastVideoPart() {
        return textConfirmDeleteLastVideoPart;
    }

    public String getTextDelete() {
        return textDelete;
    }

    public String getTextExit() {
        return textExit;
    }

    public String getTextCaptureVideoRetry() {
        return textCaptureVideoRetry;
    }

    public String getTextVideoTooFullToDelete() {
        return textVideoTooFullToDelete;
    }

    public String getTextInUpload() {
        return textInUpload;
    }

    public String getTextStandard() {
        return textStandard;
    }

    public String getTextCheckCurrentCity() {
        return textCheckCurrentCity;
    }

    public String getTextToggleCity() {
        return textToggleCity;
    }

    /**
     * Formats "332". The next two reward getters return raw text.
     */
    public String getTextRewardsToSomeone() {
        return MultiLanguageHelper.getFormatText(textRewardsToSomeone);
    }

    public String getTextOtherMoneyRewards() {
        return textOtherMoneyRewards;
    }

    public String getTextMaxRewardsLimit() {
        return textMaxRewardsLimit;
    }

    public String getTextPrivacyGuide() {
        return textPrivacyGuide;
    }

    /**
     * Formats "336". getTextPrivacyTip2 just below returns "337" as stored.
     */
    public String getTextPrivacyTip1() {
        return MultiLanguageHelper.getFormatText(textPrivacyTip1);
    }

    public String getTextPrivacyTip2() {
        return textPrivacyTip2;
    }

    public String getTextIKnow() {
        return textIKnow;
    }

    public String getTextLiveImageMsg() {
        return textLiveImageMsg;
    }

    public String getTextLiveRedPacketMsg() {
        return textLiveRedPacketMsg;
    }

    /**
     * This getter and getTextLiveRewardMsg format "341" and "342". The image and red-packet
     * messages above them do not.
     */
    public String getTextLiveGiftMsg() {
        return MultiLanguageHelper.getFormatText(textLiveGiftMsg);
    }

    public String getTextLiveRewardMsg() {
        return MultiLanguageHelper.getFormatText(textLiveRewardMsg);
    }

    public String getTextCopySuccess() {
        return textCopySuccess;
    }

    public String getTextCopyLink() {
        return textCopyLink;
    }

    public String getTextDisagree() {
        return textDisagree;
    }

    public String getTextMall() {
        return textMall;
    }

    public String getTextCategory() {
        return textCategory;
    }

    public String getTextShoppingCart() {
        return textShoppingCart;
    }

    public String getTextCommodity() {
        return textCommodity;
    }

    public String getTextShop() {
        return textShop;
    }

    public String getTextTypeCommodityKeywords() {
        return textTypeCommodityKeywords;
    }

    public String getTextSelectionActivity() {
        return textSelectionActivity;
    }

    /**
     * Formats "353". getTextSecKill and getTextNumberOfCommodity after it are plain.
     */
    public String getTextFlashSalesHour() {
        return MultiLanguageHelper.getFormatText(textFlashSalesHour);
    }

    public String getTextSecKill() {
        return textSecKill;
    }

    public String getTextNumberOfCommodity() {
        return textNumberOfCommodity;
    }

    public String getTextSalesRank() {
        return textSalesRank;
    }

    public String getTextSpecialRank() {
        return textSpecialRank;
    }

    public String getTextHotRank() {
        return textHotRank;
    }

    public String getTextPopularRank() {
        return textPopularRank;
    }

    public String getTextUpdateEvery12Clock() {
        return textUpdateEvery12Clock;
    }

    /**
     * Formats "361".
     */
    public String getTextNumberOfCommoditySales() {
        return MultiLanguageHelper.getFormatText(textNumberOfCommoditySales);
    }

    public String getTextToBeStart() {
        return textToBeStart;
    }

    public String getTextSelectionCommodity() {
        return textSelectionCommodity;
    }

    public String getTextFlashSecKill() {
        return textFlashSecKill;
    }

    public String getTextFromTheEndOfField() {
        return textFromTheEndOfField;
    }

    /**
     * Formats "366". Of the group-purchase getters that follow, only getTextBeingTuanCount and
     * getTextHasTuanCount do the same.
     */
    public String getTextTuanCount() {
        return MultiLanguageHelper.getFormatText(textTuanCount);
    }

    public String getTextTicket() {
        return textTicket;
    }

    public String getTextNewestBusiness() {
        return textNewestBusiness;
    }

    public String getTextHotGroupTuan() {
        return textHotGroupTuan;
    }

    public String getTextGroupTuanAd() {
        return textGroupTuanAd;
    }

    public String getTextGroupTuanSuccess() {
        return textGroupTuanSuccess;
    }

    public String getTextOpenTuan() {
        return textOpenTuan;
    }

    public String getTextBeingTuanCount() {
        return MultiLanguageHelper.getFormatText(textBeingTuanCount);
    }

    public String getTextGoPurchase() {
        return textGoPurchase;
    }

    public String getTextHasTuanCount() {
        return MultiLanguageHelper.getFormatText(textHasTuanCount);
    }

    public String getTextRecommendTuan() {
        return textRecommendTuan;
    }

    public String getTextRecommendTuanAd() {
        return textRecommendTuanAd;
    }

    public String getTextTagRec() {
        return textTagRec;
    }

    public String getTextTagHot() {
        return textTagHot;
    }

    public String getTextHotTopic() {
        return textHotTopic;
    }

    public String getTextInteractiveDating() {
        return textInteractiveDating;
    }

    public String getTextRecVIP() {
        return textRecVIP;
    }

    public String getTextProfessionalMatcher() {
        return textProfessionalMatcher;
    }

    public String getTextHotDiscussPost() {
        return textHotDiscussPost;
    }

    /**
     * Formats "385". The recruitment getters after it return raw text.
     */
    public String getTextCountOfParticipateDiscuss() {
        return MultiLanguageHelper.getFormatText(textCountOfParticipateDiscuss);
    }

    public String getTextRecruitCampaign() {
        return textRecruitCampaign;
    }

    public String getTextFindEnterprise() {
        return textFindEnterprise;
    }

    public String getTextFindTalents() {
        return textFindTalents;
    }

    public String getTextViewMoreRecruitJob() {
        return textViewMoreRecruitJob;
    }

    public String getTextSelectionHouse() {
        return textSelectionHouse;
    }

    public String getTextResoldInfo() {
        return textResoldInfo;
    }

    public String getTextLifeService() {
        return textLifeService;
    }

    public String getTextLocalBusiness(){
        return textLocalBusiness;
    }

    public String getTextTieba() {
        return textTieba;
    }

    public String getTextGoAndSee() {
        return textGoAndSee;
    }

    /**
     * This getter and the next two format "396", "397" and "398". The property-type getters that
     * follow are plain.
     */
    public String getTextCountOfJia() {
        return MultiLanguageHelper.getFormatText(textCountOfJia);
    }

    public String getTextCountOfTiao() {
        return MultiLanguageHelper.getFormatText(textCountOfTiao);
    }

    public String getTextTimeOfStart() {
        return MultiLanguageHelper.getFormatText(textTimeOfStart);
    }

    public String getTextSelectionBusiness() {
        return textSelectionBusiness;
    }

    public String getTextTiebaCommunity() {
        return textTiebaCommunity;
    }

    public String getTextOfficeBuilding() {
        return textOfficeBuilding;
    }

    public String getTextFactory() {
        return textFactory;
    }

    public String getTextWareHouse() {
        return textWareHouse;
    }

    public String getTextGarage() {
        return textGarage;
    }

    public String getTextVideoLive() {
        return textVideoLive;
    }

    /**
     * Formats "406". It is the last getter, and a missing "406" reaches the helper as null.
     */
    public String getTextCountOfInLive() {
        return MultiLanguageHelper.getFormatText(textCountOfInLive);
    }
}
