/*
 * Runtime annotation on fields or methods; when rule() is true, the field's value is masked as
 * "null" in duplicate comparisons.
 */
package com.dratabex.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不排序验证的字段 带此注解的,不验证重复性
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldMeta
{
       // Defaults to true, so a bare annotation masks the field.
       public boolean rule() default true ;
}
