package com.taldevio.nativeui.server.resp;

public class YellowBookResp {

}
