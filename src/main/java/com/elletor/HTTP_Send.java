/*
 * Concrete AbsHTTP_Send whose getInstance returns a new instance on each call, not a shared one.
 */
package com.elletor;

public class HTTP_Send extends AbsHTTP_Send<HTTP_Send> {

	public final static HTTP_Send getInstance() {
		return new HTTP_Send();
	}

}
