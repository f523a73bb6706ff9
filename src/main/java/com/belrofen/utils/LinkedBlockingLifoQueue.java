package com.belrofen.utils;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Blocking queue that inserts at the head, so the newest element is taken first.
 */
public class LinkedBlockingLifoQueue<E> extends LinkedBlockingDeque<E> {

    @Override
    public void put(E e) throws InterruptedException {
        super.putFirst(e);
    }

    @Override
    public boolean add(E e) {
        super.addFirst(e);
        return true;
    }

    @Override
    public boolean offer(E e) {
        // addFirst throws IllegalStateException when full, so this never returns false.
        super.addFirst(e);
        return true;
    }
}
