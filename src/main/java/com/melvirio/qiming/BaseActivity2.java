/*
 * Empty abstract layer over the framework BaseActivity that this app's screens extend.
 */
package com.melvirio.qiming;

import an.melvirio.appoaframework.activity.BaseActivity;

public abstract class BaseActivity2 extends BaseActivity {
}
