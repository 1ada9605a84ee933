/*
 * Data holder for one carousel entry: id, image URL and price, all strings.
 */
package com.melvirio.qiming;

/** 轮播条目 */
public class Ad {
	public String id;
	public String url;
	public String price;
}
