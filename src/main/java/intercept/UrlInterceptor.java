package intercept;

// 链接拦截: shouldIntercept 返回 true 时由拦截方处理该链接
public interface UrlInterceptor {
    boolean shouldIntercept(Object data);

    void onIntercepted(Object data);
}
