/*
 * Names each deployment target as a pair of a CloudEnum and an AreaEnum plus a suffix string, and
 * classifies deployment-area strings. Most is* checks resolve the string with get(String), which
 * matches constant names ignoring case, then test the cloud or area. Optional turns an unknown or
 * null name into false. isAliyun and isDev instead compare directly against fixed constant names.
 */
package com.drarenor.dap.middleware.domain;

import com.drarenor.dap.middleware.constant.enums.AreaEnum;
import com.drarenor.dap.middleware.constant.enums.CloudEnum;

import java.util.Optional;

public enum DeployAreaEnum {
    DevelopLocal(CloudEnum.Develop, AreaEnum.local, ""),
    DevelopDev(CloudEnum.Develop, AreaEnum.dev, ""),
    DevelopGround(CloudEnum.Develop, AreaEnum.ground, ""),
    AliyunPaas(CloudEnum.Aliyun, AreaEnum.paas, "-paas.digiwincloud.com.cn"),
    AliyunTest(CloudEnum.Aliyun, AreaEnum.test, "-test.digiwincloud.com.cn"),
    HuaweiPressure(CloudEnum.Huawei, AreaEnum.pressure, "-pressure.digiwincloud.com.cn"),
    AliyunAutotest(CloudEnum.Aliyun, AreaEnum.autotest, "-autotest.digiwincloud.com.cn"),
    AzureTest(CloudEnum.Azure, AreaEnum.test, "-test.digiwincloud.com"),
    HuaweiTest(CloudEnum.Huawei, AreaEnum.test, "-hw-test.digiwincloud.com"),
    AliyunProd(CloudEnum.Aliyun, AreaEnum.prod, ".digiwincloud.com.cn"),
    AzureProd(CloudEnum.Azure, AreaEnum.prod, ".digiwincloud.com"),
    HuaweiProd(CloudEnum.Huawei, AreaEnum.prod, "-hw.digiwincloud.com.cn"),
    GoogleTest(CloudEnum.Google, AreaEnum.test, "-test.digiwincloud.com"),
    GoogleProd(CloudEnum.Google, AreaEnum.prod, ".digiwincloud.com"),
    ;

    private final CloudEnum cloud;
    private final AreaEnum area;
    private final String suffix;

    DeployAreaEnum(CloudEnum cloud, AreaEnum area, String suffix) {
        this.cloud = cloud;
        this.area = area;
        this.suffix = suffix;
    }

    /**
     * True for AliyunProd, AzureProd, HuaweiProd and GoogleProd in any letter case; for example
     * "aliyunprod" gives true and "AliyunPaas" gives false.
     */
    public static boolean isProd(String deployArea) {
        return Optional.ofNullable(DeployAreaEnum.get(deployArea))
                .map(x -> x.getArea().equals(AreaEnum.prod))
                .orElse(false);
    }

    /**
     * Only the area test counts, so AliyunAutotest and HuaweiPressure give false, while AzureTest
     * and HuaweiTest give true.
     */
    public static boolean isTest(String deployArea) {
        return Optional.ofNullable(DeployAreaEnum.get(deployArea))
                .map(x -> x.getArea().equals(AreaEnum.test))
                .orElse(false);
    }

    /**
     * True only for the names AliyunProd and AliyunTest, ignoring case; null gives false.
     */
    public static boolean isAliyun(String deployArea) {
        return AliyunProd.name().equalsIgnoreCase(deployArea) || AliyunTest.name().equalsIgnoreCase(deployArea);
    }

    public static boolean isAzure(String deployArea) {
        return Optional.ofNullable(DeployAreaEnum.get(deployArea))
                .map(x -> x.getCloud().equals(CloudEnum.Azure))
                .orElse(false);
    }

    public static boolean isHuawei(String deployArea) {
        return Optional.ofNullable(DeployAreaEnum.get(deployArea))
                .map(x -> x.getCloud().equals(CloudEnum.Huawei))
                .orElse(false);
    }

    public static boolean isGoogle(String deployArea) {
        return Optional.ofNullable(DeployAreaEnum.get(deployArea))
                .map(x -> x.getCloud().equals(CloudEnum.Google))
                .orElse(false);
    }

    /**
     * Case-sensitive: only the exact names AliyunPaas and DevelopDev give true, so "developdev"
     * gives false.
     */
    public static boolean isDev(String deployArea) {
        return AliyunPaas.name().equals(deployArea) || DevelopDev.name().equals(deployArea);
    }

    /**
     * Both names must match ignoring case. Each cloud and area pair appears once, so ("aliyun",
     * "test") gives AliyunTest and ("azure", "paas") gives null.
     */
    public static DeployAreaEnum get(String cloud, String area) {
        for (DeployAreaEnum anEnum : DeployAreaEnum.values()) {
            if (anEnum.getCloud().name().equalsIgnoreCase(cloud) && anEnum.getArea().name().equalsIgnoreCase(area)) {
                return anEnum;
            }
        }
        return null;
    }

    /**
     * Scans the constant names in order, ignoring case; null or unknown input returns null, which
     * the is* helpers turn into false.
     */
    public static DeployAreaEnum get(String deployArea) {
        for (DeployAreaEnum anEnum : DeployAreaEnum.values()) {
            if (anEnum.name().equalsIgnoreCase(deployArea)) {
                return anEnum;
            }
        }
        return null;
    }

    public CloudEnum getCloud() {
        return cloud;
    }

    public AreaEnum getArea() {
        return area;
    }

    /**
     * Empty for the three Develop constants.
     */
    public String getSuffix() {
        return suffix;
    }

    public String getCloudName() {
        return cloud.name();
    }

    public String getAreaName() {
        return area.name();
    }
}
