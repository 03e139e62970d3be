/*
 * Base for asynchronous fetchers: a subclass's request takes a typed parameter object and reports
 * either a result or a Throwable to the single listener set beforehand.
 */
package sticker.naver.com.nsticker.repository;

import sticker.naver.com.nsticker.repository.request.RequestParam;

public abstract class Repository<T extends RequestParam, V> {

    protected OnFetchListener<V> onFetchListener;

    public void setOnFetchListener(OnFetchListener<V> onFetchListener) {
        this.onFetchListener = onFetchListener;
    }

    public interface OnFetchListener<V> {
        void fetch(V v);

        void fail(Throwable t);
    }

    public abstract void request(T requestParam);
}
