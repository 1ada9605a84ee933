/*
 * Holds one key and value pair, both set once in the constructor.
 */
package com.melvirio.qiming.TextBean;

public class TextBean {

	public String key;
	public String value;
	
	public TextBean(String key,String value){
		this.key=key;
		this.value=value;
	}
}
