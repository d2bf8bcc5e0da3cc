package com.vellevio.osgi;

import android.content.Intent;

/**
 *@说明：提供接口，回调数据
 *@项目名：osgi
 *@包名：com.vellevio.osgi
 *@文件名:IPlugListen
 */

public interface IPlugListen {

    /**
     * 回调数据Intent
     *
     * @param intent
     */
    void getData(Intent intent);
}
