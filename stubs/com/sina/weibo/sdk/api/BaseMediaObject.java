// Stand-in for the Weibo SDK's BaseMediaObject: something a Weibo post carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
