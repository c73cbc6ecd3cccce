/*
 * Holds one ContractApi for the process. The holder class is loaded on the first getApi call, and
 * that load creates the instance once.
 */
package com.wm.wmcommon.util;

import com.renronix.lib.net.RetrofitClientProxy;

public class ContractClient {

    private static class SingletonHolder {
        private static final ContractClient INSTANCE = new ContractClient();
    }

    public static ContractApi getApi(){
        return SingletonHolder.INSTANCE.mApi;
    }

    public ContractApi mApi;

    public ContractClient() {
        mApi = RetrofitClientProxy.getProxy().create(ContractApi.class);
    }

}
