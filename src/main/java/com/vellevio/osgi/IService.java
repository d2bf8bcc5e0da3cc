package com.vellevio.osgi;

import android.content.Intent;

/**
 *@说明：提供供接 注意文件名要和INTERFACE名一致
 *@项目名：osgi
 *@包名:com.vellevio.osgi
 *@文件名:IService
 */

public interface IService {

    /**
     * 注入 方法
     *
     * @param intent
     */
    void start(Intent intent);

    /**
     * 注入监听
     *
     * @param iPlugListen
     */
    void addIPlugListen(IPlugListen iPlugListen);
}
