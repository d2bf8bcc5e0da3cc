/*
 * Text message template; adds no members to Bean_lxf_message_template.
 */
package com.dratabex.bean;

@SuppressWarnings("serial")
public class Bean_lxf_message_template_text extends
        Bean_lxf_message_template {


}
