package com.vellevio.osgi;

/**
 *@说明：提供供接 必须继承IService
 *@项目名：osgi
 *@包名:com.vellevio.osgi
 *@文件名:IService_code
 */

public interface IService_code extends IService {

    /**
     * Implementers must also provide start and addIPlugListen inherited from IService.
     */
    void getTemp(String code);
}
