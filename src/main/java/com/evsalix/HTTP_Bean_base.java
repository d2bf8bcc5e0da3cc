/*
 * Empty serializable base type; it declares no fields or methods.
 */
package com.evsalix;

import java.io.Serializable;

public class HTTP_Bean_base implements Serializable {

}
