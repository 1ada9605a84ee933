/*
 * Holds one custom permission name in a nested permission class, shaped like Android's
 * Manifest.permission.
 */
package com.melvirio.qiming;

/**
 自定义权限可以用于认证指定应用或者跨应用并将他们区分开来。
 声明新的权限使用<permission>元素标签。
 协议类通常会有一个应用的包名，这样可以把不同用途的权限进行独立区分
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melvirio.qiming.permission.JPUSH_MESSAGE";
    }
}
