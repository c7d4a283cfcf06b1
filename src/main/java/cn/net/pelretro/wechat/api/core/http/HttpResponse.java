package cn.net.pelretro.wechat.api.core.http;

public class HttpResponse<T> {
    private final T serviceResponse;

    /**
     * May hold null, as when a client returns no parsed reply.
     */
    public HttpResponse(T serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    /**
     * The JSON reply read into the type the service asked for.
     */
    public T getServiceResponse() {
        return serviceResponse;
    }
}
