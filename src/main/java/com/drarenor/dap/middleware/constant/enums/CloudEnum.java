/*
 * Cloud names that DeployAreaEnum pairs with an AreaEnum stage.
 */
package com.drarenor.dap.middleware.constant.enums;

public enum CloudEnum {
    Aliyun,
    Huawei,
    Azure,
    Develop,
    Google
}
