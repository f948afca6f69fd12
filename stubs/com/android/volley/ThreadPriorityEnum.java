/*
 * Stand-in for the maker's fork of Volley (not available here): the priority of the queue's threads.
 */
package com.android.volley;

public enum ThreadPriorityEnum {
    NORMAL(Thread.NORM_PRIORITY),
    SLIGHT_HIGH(Thread.NORM_PRIORITY + 1);

    final int javaPriority;

    ThreadPriorityEnum(int javaPriority) {
        this.javaPriority = javaPriority;
    }
}
