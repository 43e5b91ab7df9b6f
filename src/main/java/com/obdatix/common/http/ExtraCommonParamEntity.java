package com.obdatix.common.http;

/**
 * Extra parameters that go with every request once known (ApiGatewayInterceptor adds them).
 */
public class ExtraCommonParamEntity {

    /** The device id from the Getui SDK. */
    public String gtcid;
}
