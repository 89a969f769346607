package com.taldevio.nativeui.server.resp;

// 城市爆款列表项
public class CityResoldItemResp {

}
