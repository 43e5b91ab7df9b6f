package com.obdatix.disciplehttp;

/**
 * Another name under which callers reach the one client: hands on to DiscipleHttp.create.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static <S> S create(Class<S> service) {
        return DiscipleHttp.create(service);
    }
}
