/*
 * Holds one selectable entry: an integer value, its display text and a selection flag; toString
 * prints all three.
 */
package com.dratabex.tool.view.select;

public class BeanShow {
	int value;
	String message;
	boolean select;

	public BeanShow(int value, String message, boolean select) {
		super();
		this.value = value;
		this.message = message;
		this.select = select;
	}

	@Override
	public String toString() {
		return "BeanShow [value=" + value + ", message=" + message + ", select=" + select + "]";
	}
}
