package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * Reply of the register and reset-password requests; the callers only read the status the
 * handler gets, so it has no fields.
 */
@SuppressWarnings("serial")
public class Bean_login extends HTTP_Bean_base {

}
