/*
 * Lists the supported cipher algorithms, each with a flag saying whether it is symmetric and its
 * name string; getByValue maps a name string back to its constant.
 */
package com.drarenor.dap.middleware.commons.crypto.constant;

import java.util.Objects;

public enum AlgorithmEnum {

    AES(true,"AES"),
    RSA(false,"RSA"),
    ;

    private final Boolean symmetry;
    private final String value;

    AlgorithmEnum(Boolean symmetry, String value) {
        this.symmetry = symmetry;
        this.value = value;
    }

    public Boolean getSymmetry() {
        return symmetry;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches exactly, so case matters; an unknown or null name returns null.
     */
    public static AlgorithmEnum getByValue(String value){
        for(AlgorithmEnum algorithmEnum : AlgorithmEnum.values()){
            if(Objects.equals(value,algorithmEnum.getValue())){
                return algorithmEnum;
            }
        }
        return null;
    }
}
