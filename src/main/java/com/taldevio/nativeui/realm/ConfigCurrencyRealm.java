/*
 * Realm model for one currency entry: five string fields stored as columns and exposed through
 * plain getters and setters with no validation.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

/**
 * Description 后台配置的货币
 */

public class ConfigCurrencyRealm extends RealmObject {

    private String name;
    private String shortName;
    private String symbol;
    private String code;
    /**
     * The rate is kept as a String, so callers must parse it before any arithmetic; for example,
     * "6.5" must first become 6.5.
     */
    private String rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
