/*
 * Pairs a reflected Field with its FieldMeta annotation. Both are set once in the constructor and
 * have no setters.
 */
package com.dratabex.http;

import java.lang.reflect.Field;

/**
 * 带 FieldMeta 注解的属性和它的注解
 */
public class SortableField {

	private FieldMeta meta;
	private Field field;

	public SortableField(FieldMeta meta, Field field) {
		this.meta = meta;
		this.field = field;
	}

	public FieldMeta getMeta() {
		return meta;
	}

	public Field getField() {
		return field;
	}
}
