/*
 * Runnable task with a mutable priority, comparable so tasks can be ordered.
 */
package com.belrofen.Message;

public interface ITask extends Comparable<ITask> {
    void run();
    Priority getPriority();
    void setPriority(Priority priority);
    enum Priority {
        LOW, DEFAULT, HIGH, Immediately
    }
}
