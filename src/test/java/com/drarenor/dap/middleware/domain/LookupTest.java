/*
 * Checks the lookups on deploy areas, product codes and algorithms, chiefly how each treats letter
 * case and unknown input.
 */
package com.drarenor.dap.middleware.domain;

import com.drarenor.dap.middleware.commons.crypto.constant.AlgorithmEnum;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LookupTest {

    @Test
    void deployAreas() {
        // Two-part get ignores case in both parts and gives null for an unknown cloud; one-part
        // get does the same for whole names.
        assertEquals(DeployAreaEnum.HuaweiTest, DeployAreaEnum.get("huawei", "TEST"));
        assertEquals(DeployAreaEnum.AzureProd, DeployAreaEnum.get("azureprod"));
        assertNull(DeployAreaEnum.get("mars", "prod"));
        assertNull(DeployAreaEnum.get("nowhere"));

        assertTrue(DeployAreaEnum.isProd("googleprod"));
        assertFalse(DeployAreaEnum.isProd("GoogleTest"));
        assertTrue(DeployAreaEnum.isTest("AliyunTest"));
        assertFalse(DeployAreaEnum.isTest(null));
        assertTrue(DeployAreaEnum.isAliyun("ALIYUNPROD"));
        // A Paas area fails its cloud check yet counts as dev below.
        assertFalse(DeployAreaEnum.isAliyun("AliyunPaas"));
        assertTrue(DeployAreaEnum.isAzure("azuretest"));
        assertTrue(DeployAreaEnum.isHuawei("HuaweiPressure"));
        assertFalse(DeployAreaEnum.isHuawei("AzureProd"));
        assertTrue(DeployAreaEnum.isGoogle("GoogleProd"));
        assertTrue(DeployAreaEnum.isDev("AliyunPaas"));
        assertTrue(DeployAreaEnum.isDev("DevelopDev"));
        // isDev matches DevelopDev but not developdev, so unlike the other checks shown here it
        // respects case.
        assertFalse(DeployAreaEnum.isDev("developdev"));
    }

    @Test
    void productCodesAndAlgorithms() {
        assertEquals(CommonCode.DMC, CommonCode.ofName("dmc"));
        // Unknown product names fall back to COMMON instead of null.
        assertEquals(CommonCode.COMMON, CommonCode.ofName("unknown"));
        assertEquals(AlgorithmEnum.RSA, AlgorithmEnum.getByValue("RSA"));
        // getByValue needs the exact case and gives null otherwise.
        assertNull(AlgorithmEnum.getByValue("rsa"));
    }
}
