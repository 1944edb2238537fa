/*
 * Generates time-ordered long ids and unpacks them again. A single lazily created instance keeps
 * the counter and the last timestamp. newId is synchronized, so concurrent callers on that
 * instance get distinct ids, and decode reverses the packing with the same shift and mask
 * constants.
 */
package com.drarenor.dap.middleware.util;

import com.drarenor.dap.middleware.exception.CommonException;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

/**
 * Twitter_Snowflake<br>
 * ID结构：(当前时间截 - 开始时间截) 左移13位 | 3位机器标识 | 10位序列号<br>
 * 时间截部分存储的是与开始时间截的差值（毫秒级）<br>
 * 机器标识取自环境变量MACHINE_ID，取值0~7，无效时为0<br>
 * 序列号为毫秒内的计数，每个节点每毫秒可产生1024个ID序号<br>
 */
public class SnowFlake {

    /**
     * A missing MACHINE_ID gives 0; non-numeric text, or a value outside 0 to 7, throws, and the
     * catch falls back to machine 0.
     */
    private SnowFlake() {
        try {
            String number = System.getenv().getOrDefault(MACHINE_ID_ENV, "0");
            init(Integer.parseInt(number));
        }catch (Exception e){
            this.machineId = 0;
        }
    }

    /**
     * The holder class defers construction until getInstance first runs, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final SnowFlake INSTANCE = new SnowFlake();
    }

    public static SnowFlake getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 解码snowflake id
     *
     * @param id
     *            输入id
     * @return id包含的时间、机器编号和序列号
     */
  public static String decode(final Long id) {
    // Worked example: for 44034 the sequence is 44034 & 1023 = 2, the machine is (44034 >> 10) & 7
    // = 3, and 44034 >> 13 = 5 ms after START_STAMP, shown in the system zone. A null id fails on
    // unboxing.
    long sequence = id & MAX_SEQUENCE;
    long machineId = (id >> MACHINE_LEFT) & MAX_MACHINE_NUM;
    LocalDateTime dateTime = new Date((id >> TIMESTAMP_LEFT) + START_STAMP).toInstant().atZone(ZoneId.systemDefault())
        .toLocalDateTime();
    return Arrays.asList(dateTime, machineId, sequence).toString();
  }

    // *************************静态常量****************************

    private static final String MACHINE_ID_ENV = "MACHINE_ID";

    /**
     * 开始时间截
     */
    private static final long START_STAMP = 1613590487000L;

    /**
     * 序列号10bit
     */
    private static final long SEQUENCE_BIT = 10L;

    /**
     * 机器标识3bit
     */
    private static final long MACHINE_BIT = 3L;

    /**
     * 序列mask，用于与运算，生成序列号 只允许10位二进制，即序列号最大值为1023，大于1023之后再跟1023进行&运算就会得到0
     */
    private static final long MAX_SEQUENCE = ~(-1L << SEQUENCE_BIT);

    /**
     * 机器标识最大值
     */
    private static final long MAX_MACHINE_NUM = ~(-1L << MACHINE_BIT);

    /**
     * 机器标识偏移量
     */
    private static final long MACHINE_LEFT = SEQUENCE_BIT;

    /**
     * 时间戳偏移量
     */
    private static final long TIMESTAMP_LEFT = SEQUENCE_BIT + MACHINE_BIT;

    // *************************静态常量****************************

    /**
     * 当前机器标识
     */
    private long machineId;

    /**
     * 序列
     */
    private long sequence = 0L;

    /**
     * 上一次时间戳
     */
    private long lastStamp = -1L;

    /**
     * 初始化
     *
     * @param machineId
     *            机器标识
     */
    public void init(long machineId) {
        // Range 0 to 7, so the value fits its 3 bits without spilling into the timestamp part.
        if (machineId > MAX_MACHINE_NUM || machineId < 0) {
            throw new IllegalArgumentException("machineId can't be greater than MAX_MACHINE_NUM or less than 0");
        }
        this.machineId = machineId;
    }

    /**
     * 产生下一个ID
     */
    public synchronized long newId() {
        long currStamp = getNewStamp();
        // Refuses rather than risk repeating ids already issued for a later millisecond.
        if (currStamp < lastStamp) {
            throw new CommonException("Clock moved backwards. Refusing to generate id");
        }

        if (currStamp == lastStamp) {
            // 相同毫秒内，序列号自增
            sequence = (sequence + 1) & MAX_SEQUENCE;
            // 同一毫秒的序列数已经达到最大
            if (sequence == 0L) {
                // After 1024 ids in one millisecond the counter has wrapped to 0, so the id moves
                // to the next millisecond with sequence 0.
                currStamp = getNextMill();
            }
        } else {
            // 不同毫秒内，序列号置为0
            sequence = 0L;
        }

        // Stored after any wait, so the next call compares against the millisecond actually used.
        lastStamp = currStamp;

        // Shifts bind tighter than |, so each part is placed before the OR; for example 5 ms,
        // machine 3 and sequence 2 give 40960 | 3072 | 2 = 44034.
        return (currStamp - START_STAMP) << TIMESTAMP_LEFT // 时间戳部分
            | machineId << MACHINE_LEFT // 机器标识部分
            | sequence; // 序列号部分
    }

    // *************************辅助方法****************************

    /**
     * 获取下一毫秒时间戳
     */
    private long getNextMill() {
        long mill = getNewStamp();
        // Busy-waits without sleeping until the clock passes lastStamp.
        while (mill <= lastStamp) {
            mill = getNewStamp();
        }
        return mill;
    }

    /**
     * 获取当前时间戳
     */
    private long getNewStamp() {
        return System.currentTimeMillis();
    }
}
