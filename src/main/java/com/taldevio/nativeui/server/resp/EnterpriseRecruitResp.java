package com.taldevio.nativeui.server.resp;

// 企业招聘列表项
public class EnterpriseRecruitResp {

}
