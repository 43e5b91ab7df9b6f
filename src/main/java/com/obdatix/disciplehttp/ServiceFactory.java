package com.obdatix.disciplehttp;

/**
 * Another name under which callers reach the one client: hands on to DiscipleHttp.create.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <S> S create(Class<S> service) {
        return DiscipleHttp.create(service);
    }
}
