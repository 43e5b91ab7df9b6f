package n;

import retrofit2.Response;

/**
 * The app's wrapper around a Retrofit response: a service method may return Observable<r<X>>
 * and gets the HTTP status together with the parsed body X (DiscipleHttp adapts such methods).
 */
public class r<T> {

    private final Response<T> response;

    public r(Response<T> response) {
        this.response = response;
    }

    public T body() {
        return response.body();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }
}
