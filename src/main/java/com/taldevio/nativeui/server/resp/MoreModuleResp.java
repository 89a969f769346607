package com.taldevio.nativeui.server.resp;

/**
 * “更多”里的模块：和功能导航的模块字段相同
 */
public class MoreModuleResp extends FuncResp {
}
