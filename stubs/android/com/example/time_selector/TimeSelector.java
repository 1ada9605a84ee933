// Stand-in for com.example.time_selector.TimeSelector, the date-time picker library. CreatOrder2
// only declares a field of this type and never uses it, so the class is empty.
package com.example.time_selector;

public class TimeSelector {
}
