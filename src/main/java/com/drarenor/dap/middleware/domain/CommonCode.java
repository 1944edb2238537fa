/*
 * Fixed table of products, each with a two-character code, a path name and a port; ofName resolves
 * a name to its entry and never returns null.
 */
package com.drarenor.dap.middleware.domain;

/**
 * 各产品的编码、路径及端口
 */
public enum CommonCode {
    COMMON("20", "common", 80),
    IAM("21", "iam", 22611),
    EMC("22", "emc", 22612),
    CMC("23", "cmc", 22613),
    OMC("24", "omc", 22614),
    GMC("25", "gmc", 22615),
    BOSS("26", "bossiam", 22616),
    PMC("27", "pmc", 22620),
    DMC("28", "dmc", 31725),
    CAC("29", "cac", 22619),
    EOC("2A", "eoc", 22621),
    MSC("2B", "msc", 22622),
    LMC("2C", "lmc", 22623),
    CAM("2D", "cam", 22625),
    CBM("2E", "cbm", 22626),
    LDMC("2F", "ldmc", 22627),
    CAS("2G", "cas", 22628),
    GSC("2H", "gsc", 22629),
    DWPAY("2I", "dwpay", 22630),
    RAM("2Z", "ram", 22601),
    ;

    private final String code;
    private final String path;
    private final Integer port;

    CommonCode(String code, String path, int port) {
        this.code = code;
        this.path = path;
        this.port = port;
    }

    /**
     * Matches the constant name ignoring case, so "emc" gives EMC; null or an unknown name such as
     * "xyz" falls back to COMMON instead of failing.
     */
    public static CommonCode ofName(String name){
        for(CommonCode value : CommonCode.values()){
            if(value.name().equalsIgnoreCase(name)){
                return value;
            }
        }
        return COMMON;
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the boxed port; unlike the other accessors, this one has no get prefix.
     */
    public Integer port() {
        return port;
    }
}
