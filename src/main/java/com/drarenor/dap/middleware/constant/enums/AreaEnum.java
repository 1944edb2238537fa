/*
 * Deployment stage names that DeployAreaEnum pairs with a CloudEnum value.
 */
package com.drarenor.dap.middleware.constant.enums;

public enum AreaEnum {
    dev,
    paas,
    test,
    prod,
    pressure,
    autotest,
    local,
    ground
}
