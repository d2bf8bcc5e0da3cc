/*
 * Holds a single mutable static version number, currently 24.
 */
package com.dratabex.page.chat;

public class ChatConfig {

    public static int version = 24;

}
