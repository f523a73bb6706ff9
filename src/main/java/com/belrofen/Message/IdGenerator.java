/*
 * Snowflake-style 64-bit ID generator shared as a process-wide singleton. Each ID packs the
 * milliseconds since a fixed epoch, a 5-bit data center id, a 5-bit worker id and a 12-bit
 * per-millisecond sequence. nextId keeps the last timestamp and the sequence as shared state and
 * holds the instance lock while it updates them.
 */
package com.belrofen.Message;

public class IdGenerator {

    private static volatile IdGenerator idGenerator;
    // 时间起始标记点，作为基准，一般取系统的最近时间
    private final long twepoch = 1489111610226L;
    // 机器标识位数
    private final long workerIdBits = 5L;
    private final long dataCenterIdBits = 5L;
    // 机器id枚举
    private final long maxWorkerId = -1L ^ (-1L << workerIdBits);
    /**
     * Five bits give a maximum of 31 for both ids, since -1 ^ (-1 << 5) leaves only the low five
     * bits set.
     */
    private final long maxDataCenterId = -1L ^ (-1L << dataCenterIdBits);
    // 5位的机器id
    private long workerId;
    // 5位的数据中心id
    private long dataCenterId;
    // 0，并发控制
    private long sequence = 0L;
    //一毫秒内最大并发
    private final long sequenceBits = 12L;
    // 代表worker的位移
    private final long workerIdShift = sequenceBits;
    // data Center的位移
    private final long dataCenterIdShift = sequenceBits + workerIdBits;
    // timestamp的位移
    private final long timestampLeftShift = sequenceBits + workerIdBits + dataCenterIdBits;
    /**
     * Equals 4095, so at most 4096 IDs fit in one millisecond; the timestamp starts at bit 22.
     */
    private final long sequenceMask = -1L ^ (-1L << sequenceBits);
    private long lastTimestamp = -1L;

    //单例模式:把构造函数私有化
    private IdGenerator(long workerId, long dataCenterId) {
        if (workerId > maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format("workerId can't be greater than %d or less than 0", maxWorkerId));
        }
        if (dataCenterId > maxDataCenterId || dataCenterId < 0) {
            throw new IllegalArgumentException(String.format("dataCenterId can't be greater than %d or less than 0", maxDataCenterId));
        }
        this.workerId = workerId;
        this.dataCenterId = dataCenterId;
    }
    /**
     * Double-checked locking on a volatile field builds the single instance, always with worker 1
     * and data center 1.
     */
    public static IdGenerator getInstance() {
        if (idGenerator == null) {
            synchronized (IdGenerator.class) {
                if (idGenerator == null) {
                    idGenerator = new IdGenerator(1, 1);
                }
            }
        }
        return idGenerator;
    }
    public synchronized long nextId() {
        long timestamp = timeGen();
        // A clock that moved backwards could repeat IDs, so generation fails with an exception
        // instead.
        if (timestamp < lastTimestamp) {
            throw new RuntimeException(String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds", lastTimestamp - timestamp));
        }

        if (lastTimestamp == timestamp) {
            // Same millisecond: bump the sequence; after 4095 the mask wraps it to 0 and the call
            // spins until the next millisecond.
            sequence = (sequence + 1) & sequenceMask;
            if (sequence == 0) {
                timestamp = tilNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        System.out.println(((timestamp - twepoch) << timestampLeftShift) | (dataCenterId << dataCenterIdShift) | (workerId << workerIdShift) | sequence);
        // Example: 1000 ms after the epoch with sequence 3 gives (1000 << 22) | (1 << 17) | (1 <<
        // 12) | 3 = 4194439171.
        return ((timestamp - twepoch) << timestampLeftShift) | (dataCenterId << dataCenterIdShift) | (workerId << workerIdShift) | sequence;
    }

    /**
     * Busy-waits, polling the clock until it passes the given millisecond.
     */
    protected long tilNextMillis(long lastTimestamp) {
        long timestamp = timeGen();
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    protected long timeGen() {
        return System.currentTimeMillis();
    }

    public static long getId(){
        return getInstance().nextId();
    }

    /**
     * Times generating 50,000 IDs from a separate instance, printing each one.
     */
    public static void main(String[] args) {
        System.out.println(System.currentTimeMillis());
        IdGenerator snowflakeIdWorker = new IdGenerator(1, 1);
        //模糊的打印时间戳
        long start= System.nanoTime();
        for (int i = 0; i < 50000; i++) {
            long id = snowflakeIdWorker.nextId();
            System.out.println(id);
        }
        System.out.println((System.nanoTime() - start) / 1000000 + "ms");
    }
}
