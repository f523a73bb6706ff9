package com.belrofen.utils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * FIFO queue that keeps at most limit elements: offering to a full queue drops the oldest one.
 */
public class LimitQueue<E> {

    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized void offer(E e) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(e);
    }

    /**
     * A snapshot of the elements, oldest first.
     */
    public synchronized ArrayList<E> getArrayList() {
        return new ArrayList<>(queue);
    }
}
